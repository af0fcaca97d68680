/*
 * Shows the URLs from the "images" string-array extra as a swipeable gallery, one picture a page,
 * each page as tall as the screen. A counter in the form "current/total" is kept in step with the
 * page by a page-change listener. initDatas relies on viewPager and tv_page having been bound by
 * findViews.
 */
package com.cx.customer.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.adapter.BannerImagesAdapter;

import java.util.Arrays;

/**
 * The pictures of the "images" extra, one a page, with the page number.
 */
public class ImagePagerActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView tv_page;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_pics);
    }

    @Override
    public void findViews() {
        viewPager = findView(R.id.viewPager);
        tv_page = findView(R.id.tv_page);
    }

    @Override
    public void setEvents() {
    }

    @Override
    protected void initDatas() {
        // The listener below captures this array, so the counter's total is always this array's
        // length.
        final String[] images = getIntent().getStringArrayExtra("images");
        viewPager.setAdapter(new BannerImagesAdapter(this, Arrays.asList(images), getResources().getDisplayMetrics().heightPixels));
        // Set here for the first page, before any swipe. Positions are 0-based, so onPageSelected
        // adds 1: position 2 of 5 pictures shows "3/5".
        tv_page.setText("1/" + images.length);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_page.setText((position + 1) + "/" + images.length);
            }
        });
    }
}
