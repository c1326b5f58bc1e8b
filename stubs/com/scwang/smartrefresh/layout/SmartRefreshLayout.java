// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a layout
// around a list. A pull down while the list is at its top calls onRefresh; the list scrolled to its
// last item (or a pull up there) calls onLoadMore while load-more is on and has not run out of data.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Shows and hides the header and footer at once, with no drag offset or animation, unlike
 * SmartRefreshLayout, which moves them with the finger as the list is pulled.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private OnRefreshLoadMoreListener listener;
    private View header, footer;
    private boolean enableLoadMore = true, autoLoadMore = true, loadMoreWhenContentNotFull = true;
    private boolean refreshing, loading, noMoreData;
    private float downY;
    /** 1 while a pull down is tracked, -1 for a pull up, 0 otherwise. */
    private int pull;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView list, int dx, int dy) {
            // Scrolled (not merely laid out) to the end of the list.
            if (autoLoadMore && (dy > 0 || list.canScrollVertically(-1)) && !list.canScrollVertically(1)) {
                loadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshHeader(View view) {
        // Takes any View, where the library's setRefreshHeader takes a RefreshHeader.
        header = swap(header, view, Gravity.TOP, refreshing);
    }

    public void setRefreshFooter(View view) {
        footer = swap(footer, view, Gravity.BOTTOM, loading);
    }

    private View swap(View old, View view, int gravity, boolean shown) {
        if (old != null) {
            removeView(old);
        }
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        view.setVisibility(shown ? VISIBLE : GONE);
        return view;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        loadMoreWhenContentNotFull = enabled;
    }

    /** Ends the refresh; a refreshed list may load more again (no refresh running: nothing changes). */
    public void finishRefresh() {
        noMoreData = noMoreData && !refreshing;
        refreshing = false;
        show(header, false);
    }

    public void finishLoadMore() {
        loading = false;
        show(footer, false);
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    private void show(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    private void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        show(header, true);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void loadMore() {
        View content = content();
        if (!enableLoadMore || noMoreData || loading || refreshing || content == null
                || (!loadMoreWhenContentNotFull && !content.canScrollVertically(-1) && !content.canScrollVertically(1))) {
            return;
        }
        loading = true;
        show(footer, true);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    /** The list inside (the first RecyclerView), else the first child that is not header or footer. */
    private View content() {
        View first = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                RecyclerView list = findList(child);
                if (list != null) {
                    return list;
                }
                if (first == null) {
                    first = child;
                }
            }
        }
        return first;
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View content = content();
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).removeOnScrollListener(scrollListener);
            ((RecyclerView) content).addOnScrollListener(scrollListener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    private void track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                View content = content();
                if (pull != 0 || content == null) {
                    break;
                }
                // Any pull past the touch slop counts, and the refresh starts as soon as the
                // finger lifts; the library needs the header pulled out past its trigger height,
                // and an earlier release cancels it.
                if (dy > touchSlop && !content.canScrollVertically(-1)) {
                    pull = 1;
                } else if (dy < -touchSlop && !content.canScrollVertically(1) && enableLoadMore && !noMoreData) {
                    pull = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pull == 1) {
                    refresh();
                } else if (pull == -1) {
                    loadMore();
                }
                pull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                break;
        }
    }
}
