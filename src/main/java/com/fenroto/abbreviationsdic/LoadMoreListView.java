/*
 * Registers itself as its own scroll listener and calls onLoadMore once the last row is in view.
 * The isLoadingMore latch then blocks further calls until the owner calls onLoadMoreComplete. The
 * owner must therefore call it after every page arrives, even an empty one, or loading stops for
 * good.
 */
package com.fenroto.abbreviationsdic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for more rows once its last row comes into view. It asks
 * again only after onLoadMoreComplete.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoadingMore = false;

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void onLoadMoreComplete() {
        isLoadingMore = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, rows 20 to 24 visible out of 25 gives 20 + 5 >= 25, so a load fires; a list
        // with no rows never fires.
        if (onLoadMoreListener != null && !isLoadingMore && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            isLoadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
