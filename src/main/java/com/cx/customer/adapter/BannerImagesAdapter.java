/*
 * Pages for a ViewPager gallery. A new ImageView is made for each page the pager requests and
 * loaded from its URL with Glide, with a placeholder showing meanwhile. The view is removed when
 * its page is destroyed, and the view itself serves as the page key.
 */
package com.cx.customer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cx.customer.R;

import java.util.List;

/**
 * The pages of a picture gallery, each picture at the given height.
 */
public class BannerImagesAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;
    private int height;

    public BannerImagesAdapter(Context context, List<String> urls, int height) {
        this.context = context;
        this.urls = urls;
        this.height = height;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the ImageView itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The width fills the container and the height is the fixed value given to the
        // constructor, such as the screen height in ImagePagerActivity. CENTER_CROP fills that box
        // and cuts off the overflow.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        Glide.with(context).load(urls.get(position)).placeholder(R.drawable.ic_default_action).into(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // There is no recycling: each destroyed page's view is simply dropped.
        container.removeView((View) object);
    }
}
