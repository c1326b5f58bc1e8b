package com.zenvafen.app.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * :findViewById工具类
 */
public class ViewFindUtils {
    /**
     *
     * @param target 查找视图的参照视图
     * @param id    需要查找的视图 id
     * @param <T> 通配泛型可以代表 android 中的任意一种 widget
     * @return 需要查找的视图
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T hold(View target,int id){
        // The target's tag is used as a per-view cache. A tag of any other type makes this cast
        // throw.
        SparseArray<View> viewSparseArray = (SparseArray) target.getTag();
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray<View>();
            target.setTag(viewSparseArray);
        }
        View view = viewSparseArray.get(id);
        // A missing view is cached as null, so it is searched for again on every call.
        if (view == null) {
            view = target.findViewById(id);
            viewSparseArray.put(id, view);
        }
        return (T) view;
    }
    /**
     *
     * @param target 查找视图的参照视图
     * @param id    需要查找的视图 id
     * @param <T> 通配泛型可以代表 android 中的任意一种 widget
     * @return 需要查找的视图
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View target,int id){
        return (T) target.findViewById(id);
    }
}
