package com.zallezo.japistore.app.util;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * PaginationScrollListener whose users override either its own three methods or
 * isEndReached/isLoadingMore/onLoadMore, which the defaults here call.
 */
public abstract class SimplePaginationScrollListener extends PaginationScrollListener {

    public SimplePaginationScrollListener(LinearLayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public boolean isLastPage() {
        return isEndReached();
    }

    @Override
    public boolean isLoading() {
        return isLoadingMore();
    }

    @Override
    protected void loadMore() {
        onLoadMore();
    }

    public boolean isEndReached() {
        return false;
    }

    public boolean isLoadingMore() {
        return false;
    }

    protected void onLoadMore() {
    }
}
