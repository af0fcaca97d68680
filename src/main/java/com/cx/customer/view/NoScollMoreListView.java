package com.cx.customer.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cx.customer.R;

/**
 * A list as tall as all its rows, for use inside a ScrollView, with a load-more footer that loads
 * when it is tapped or, with auto load, when it comes into sight.
 */
public class NoScollMoreListView extends NoScrollListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private View footView;
    private TextView footText;
    private ProgressBar footProgress;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean canLoadMore, autoLoadMore, loading;

    public NoScollMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_load_more, this, false);
        footText = (TextView) footView.findViewById(R.id.load_more);
        footProgress = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
        footView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footView, null, false);
        footView.setVisibility(View.GONE);
    }

    public void setOnLoadListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        footView.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
        footText.setText(R.string.circlerefresh_head_load_more);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void onRefreshComplete() {
        loading = false;
    }

    public void onLoadMoreComplete() {
        loading = false;
        footProgress.setVisibility(View.GONE);
    }

    public void removeFooter() {
        canLoadMore = false;
        removeFooterView(footView);
    }

    private void loadMore() {
        if (canLoadMore && !loading && onLoadMoreListener != null) {
            loading = true;
            footText.setText(R.string.circlerefresh_doing_end_refresh);
            footProgress.setVisibility(View.VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
        if (autoLoadMore && canLoadMore && footView.getGlobalVisibleRect(new Rect())) {
            post(new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            });
        }
    }
}
