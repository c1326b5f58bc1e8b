/*
 * Loads a province, city and district tree from the asset province.json on a worker thread, keeps
 * it in provinceList and shows it in a three-column linked options picker. The chosen names and
 * codes go to an OnRegionSelectListener. show() drives the flow: the first call starts loadData,
 * whose outcome is posted back to the main thread through mainHandler, and success opens
 * showRegionPicker; later calls reuse the loaded list. showRegionPicker flattens the tree into
 * parallel nested name and code lists that share indexes, so the picker's three indexes select
 * both names and codes. Errors from loading, parsing or building all reach the listener's onError.
 */
package com.zenvafen.app.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zenvafen.app.bean.AreaBean;
import com.zenvafen.app.bean.CityBean;
import com.zenvafen.app.bean.ProvinceBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市区三级联动选择器工具类
 */
public class RegionPickerUtil {
    private static final String TAG = "RegionPickerUtil";

    // 数据类
    public static class ProvinceRootBean {
        /**
         * Gson fills these fields by name from a root JSON object; only children is read, as the
         * province list.
         */
        private String code;
        private String name;
        private List<ProvinceBean> children;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ProvinceBean> getChildren() {
            return children;
        }

        public void setChildren(List<ProvinceBean> children) {
            this.children = children;
        }
    }

    // 成员变量
    private Context context;
    /**
     * Read when a result or error arrives, not when show() is called; while null, selections and
     * errors are dropped.
     */
    private OnRegionSelectListener listener;
    /**
     * Replaced as a whole by loadData on the worker thread; it can end up null when the JSON
     * parses to null, which showRegionPicker treats as empty.
     */
    private List<ProvinceBean> provinceList = new ArrayList<>();
    /**
     * Tied to the main looper so worker results and picker setup run on the UI thread, whichever
     * thread built this object.
     */
    private Handler mainHandler;
    /**
     * Set once a parse succeeds and never cleared, so later show() calls skip reading the asset
     * again.
     */
    private boolean isDataLoaded = false;
    /**
     * True while a load started by show() runs, so a second show() meanwhile starts no second one.
     */
    private boolean isLoading = false;

    // 回调接口
    public interface OnRegionSelectListener {
        /**
         * Each name comes with the code found at the same picker index.
         */
        void onRegionSelected(String province, String provinceCode,
                              String city, String cityCode,
                              String area, String areaCode);
        /**
         * Called on the main thread with a message for an unreadable or empty file, a parse
         * failure, empty data or a picker that could not be built.
         */
        void onError(String error);
    }

    /**
     * Bridge from loadData back to show(); both methods run on the main thread because loadData
     * posts them through mainHandler.
     */
    private interface DataLoadCallback {
        void onSuccess();
        void onError(String error);
    }

    /**
     * 构造函数
     */
    public RegionPickerUtil(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置选择监听器
     */
    public void setOnRegionSelectListener(OnRegionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 显示省市区三级联动选择器
     */
    public void show() {
        // Three cases: loaded data opens the picker at once; no data and no running load starts
        // one; a call while a load runs does nothing, and the picker opens once when that load
        // succeeds. A failed load clears isLoading, so the next show() retries.
        if (isDataLoaded) {
            // 数据已加载，直接显示
            showRegionPicker();
        } else if (!isLoading) {
            // 数据未加载，先加载
            isLoading = true;
            loadData(new DataLoadCallback() {
                @Override
                public void onSuccess() {
                    isLoading = false;
                    showRegionPicker();
                }

                @Override
                public void onError(String error) {
                    isLoading = false;
                    if (listener != null) {
                        listener.onError(error);
                    }
                }
            });
        }
    }

    /**
     * 异步加载省市区数据
     */
    private void loadData(DataLoadCallback callback) {
        // Each call starts a new thread; every outcome, success or failure, is posted to
        // mainHandler rather than called on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 从assets读取JSON文件
                    String json = CommonUtils.getStringFromAssets(context, "province.json");

                    // Logs at most the first 100 characters; Math.min keeps substring in range for
                    // shorter text.
                    Log.d(TAG, "Loaded JSON: " + (json != null ? json.substring(0, Math.min(100, json.length())) : "null"));

                    // Null or empty text ends the load with an error and leaves isDataLoaded
                    // false.
                    if (TextUtils.isEmpty(json)) {
                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onError("JSON文件为空或读取失败");
                                }
                            });
                        }
                        return;
                    }

                    // Text starting with '[' skips the object parse, since Gson cannot map an
                    // array onto ProvinceRootBean.
                    Gson gson = new Gson();

                    // 尝试解析为ProvinceRootBean
                    ProvinceRootBean rootBean = json.trim().startsWith("[") ? null : gson.fromJson(json, ProvinceRootBean.class);

                    // A root object carrying children is used first. Otherwise, and for text that
                    // is a bare array, the same text is parsed as a province list.
                    if (rootBean != null && rootBean.getChildren() != null) {
                        // 成功解析为ProvinceRootBean
                        provinceList = rootBean.getChildren();
                        // Set before the success is posted, so a show() after this load skips
                        // loadData.
                        isDataLoaded = true;

                        if (callback != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess();
                                }
                            });
                        }
                    } else {
                        // 尝试解析为List<ProvinceBean>
                        try {
                            Type type = new TypeToken<List<ProvinceBean>>() {}.getType();
                            // Object text without children fails here and lands in the catch
                            // below; text such as null yields a null list that still counts as
                            // loaded.
                            provinceList = gson.fromJson(json, type);
                            isDataLoaded = true;

                            if (callback != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onSuccess();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "解析JSON失败: " + e.getMessage());
                            if (callback != null) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onError("数据解析失败: " + e.getMessage());
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    // Catches failures outside the list parse, such as reading the asset or an
                    // object parse that Gson rejects.
                    Log.e(TAG, "加载数据异常: " + e.getMessage(), e);
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError("数据加载异常: " + e.getMessage());
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * 显示省市区三级联动选择器
     */
    private void showRegionPicker() {
        // Reposts itself to the main thread when called elsewhere, since the picker's views must
        // be built and shown on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showRegionPicker();
                }
            });
            return;
        }

        // 检查数据
        if (provinceList == null || provinceList.isEmpty()) {
            // A null or empty list, including one parsed from null text, reports an error and
            // shows nothing.
            if (listener != null) {
                listener.onError("省份数据为空");
            }
            return;
        }

        try {
            // 级联选择器数据
            final List<String> options1Items = new ArrayList<>(); // 省
            // Names and codes form parallel nested lists: index i is a province, [i][j] its j-th
            // city and [i][j][k] that city's k-th district. A province with two cities, the first
            // holding three districts, gives options2Items.get(0).size() == 2 and
            // options3Items.get(0).get(0).size() == 3.
            final List<List<String>> options2Items = new ArrayList<>(); // 市
            final List<List<List<String>>> options3Items = new ArrayList<>(); // 区

            // 编码数据（用于回调）
            final List<String> options1Codes = new ArrayList<>(); // 省编码
            final List<List<String>> options2Codes = new ArrayList<>(); // 市编码
            final List<List<List<String>>> options3Codes = new ArrayList<>(); // 区编码

            // 构建数据
            for (ProvinceBean province : provinceList) {
                // 添加省份
                options1Items.add(province.getName());
                options1Codes.add(province.getCode());

                // Built even for a province without children, so an empty entry still lands in the
                // lower lists and later provinces keep their indexes.
                List<String> cityNames = new ArrayList<>();
                List<String> cityCodes = new ArrayList<>();
                List<List<String>> areaNames = new ArrayList<>();
                List<List<String>> areaCodes = new ArrayList<>();

                if (province.getChildren() != null) {
                    for (CityBean city : province.getChildren()) {
                        // 添加城市
                        cityNames.add(city.getName());
                        cityCodes.add(city.getCode());

                        // Likewise a city with no districts still adds empty lists, keeping the
                        // district lists aligned with the city lists.
                        List<String> areaNameList = new ArrayList<>();
                        List<String> areaCodeList = new ArrayList<>();

                        if (city.getChildren() != null) {
                            for (AreaBean area : city.getChildren()) {
                                // 添加区县
                                areaNameList.add(area.getName());
                                areaCodeList.add(area.getCode());
                            }
                        }

                        areaNames.add(areaNameList);
                        areaCodes.add(areaCodeList);
                    }
                }

                options2Items.add(cityNames);
                options2Codes.add(cityCodes);
                options3Items.add(areaNames);
                options3Codes.add(areaCodes);
            }

            // 创建选择器
            OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
                // The bounds checks run left to right and stop at the first that fails, so a
                // province with no cities, or a city with no districts, reports no selection. With
                // an empty city list, options2 = 0 fails 0 < 0 before the district lookup runs.
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // 检查索引有效性
                    if (listener != null &&
                            options1 < options1Items.size() &&
                            options2 < options2Items.get(options1).size() &&
                            options3 < options3Items.get(options1).get(options2).size()) {

                        // The picker holds only names; codes are read from the parallel code lists
                        // with the same three indexes.
                        String province = options1Items.get(options1);
                        String provinceCode = options1Codes.get(options1);
                        String city = options2Items.get(options1).get(options2);
                        String cityCode = options2Codes.get(options1).get(options2);
                        String area = options3Items.get(options1).get(options2).get(options3);
                        String areaCode = options3Codes.get(options1).get(options2).get(options3);

                        listener.onRegionSelected(province, provinceCode, city, cityCode, area, areaCode);
                    }
                }
            })
                    .setTitleText("选择省市区")
                    .setContentTextSize(18)
                    .setOutSideCancelable(true)
                    .setTitleSize(16)
                    .setTitleColor(0xFF333333)
                    .setSubmitColor(0xFF0099FF)
                    .setCancelColor(0xFF0099FF)
                    .setTextColorCenter(0xFF333333)
                    .setTextColorOut(0xFF999999)
                    .isCenterLabel(false)
                    .build();

            // 设置数据
            pvOptions.setPicker(options1Items, options2Items, options3Items);
            pvOptions.show();

        } catch (Exception e) {
            // Any exception while building the lists or the picker goes to onError instead of
            // propagating.
            Log.e(TAG, "显示选择器异常: " + e.getMessage(), e);
            if (listener != null) {
                listener.onError("显示选择器失败: " + e.getMessage());
            }
        }
    }
}
