package com.cx.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cx.customer.R;

/**
 * A ListView with a pull-to-refresh header (always the one header row, position 0) and a
 * load-more footer; neither is a clickable item.
 */
public class CommonListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int RATIO = 2;

    private View headView, footView;
    private TextView headTips, footText;
    private ProgressBar headProgress, footProgress;
    private int headHeight;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean canRefresh, canLoadMore, autoLoadMore;
    private boolean refreshing, loading;
    private float startY = -1;

    public CommonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        headView = inflater.inflate(R.layout.pull_to_refresh_head, this, false);
        headTips = (TextView) headView.findViewById(R.id.head_tipsTextView);
        headProgress = (ProgressBar) headView.findViewById(R.id.head_progressBar);
        headView.measure(0, 0);
        headHeight = headView.getMeasuredHeight();
        setHeadPadding(-headHeight);
        addHeaderView(headView, null, false);

        footView = inflater.inflate(R.layout.pull_to_refresh_load_more, this, false);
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
        setOnScrollListener(this);
    }

    private void setHeadPadding(int top) {
        headView.setPadding(0, top, 0, 0);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public void setOnLoadListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        footView.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
        footText.setText(autoLoadMore ? R.string.circlerefresh_doing_end_refresh : R.string.circlerefresh_head_load_more);
        footProgress.setVisibility(View.GONE);
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * Shows the refreshing header and starts a refresh, as if the user had pulled the list.
     */
    public void pull2RefreshManually() {
        refreshing = true;
        setHeadPadding(0);
        headTips.setText(R.string.circlerefresh_doing_head_refresh);
        headProgress.setVisibility(View.VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        setHeadPadding(-headHeight);
        headTips.setText(R.string.circlerefresh_pull_to_refresh);
        headProgress.setVisibility(View.GONE);
    }

    public void onLoadMoreComplete() {
        loading = false;
        footProgress.setVisibility(View.GONE);
    }

    private void loadMore() {
        if (canLoadMore && !loading && !refreshing && onLoadMoreListener != null) {
            loading = true;
            footText.setText(R.string.circlerefresh_doing_end_refresh);
            footProgress.setVisibility(View.VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (autoLoadMore && totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canRefresh && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (startY < 0 && getFirstVisiblePosition() == 0) {
                        startY = ev.getY();
                    }
                    if (startY >= 0) {
                        int pull = (int) (ev.getY() - startY) / RATIO;
                        if (pull > 0) {
                            setHeadPadding(pull - headHeight);
                            headTips.setText(pull >= headHeight ? R.string.circlerefresh_release_refresh
                                    : R.string.circlerefresh_pull_to_refresh);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (startY >= 0 && (ev.getY() - startY) / RATIO >= headHeight) {
                        pull2RefreshManually();
                    } else {
                        setHeadPadding(-headHeight);
                    }
                    startY = -1;
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
