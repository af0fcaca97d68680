/*
 * Binds each of the user's suzhai records into a list row. Each row shows the order date, temple
 * name, head count and status date as text, plus a status colour scheme, a meal-period icon chosen
 * by the record's type, an unread dot and a rounded temple cover loaded through Glide. Rows are
 * recycled through convertView and ViewHolder caches the child lookups, so getView sets every view
 * it touches on each call to keep a reused row from showing an earlier record's state. The corner
 * radius is read once from resources in the constructor and reused for every image load.
 */
package com.cx.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.cx.customer.R;
import com.cx.customer.common.Contants;
import com.cx.customer.model.response.MySuzhaiListResponse;
import com.cx.customer.util.ViewHolder;
import com.cx.customer.view.transformations.RoundedCornersTransformation;

/**
 * 我的随斋adapter
 */

public class MySuzhaiAdapter extends ArrayAdapter<MySuzhaiListResponse.MySuzhaiModel> {


    /**
     * Kept for resource colour lookups, and for Glide's request binding and bitmap pool in
     * getView.
     */
    private Context mContext;
    public MySuzhaiAdapter(Context context) {
        super(context,0);
        this.mContext=context;
        img_radius=(int) context.getResources().getDimension(R.dimen.img_radius);

    }
    /**
     * Corner radius in pixels for cover images; getDimension returns a float and the cast
     * truncates it, so 8.6 becomes 8.
     */
    private int img_radius;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_suzhai_item,null);
        }

        MySuzhaiListResponse.MySuzhaiModel model=getItem(position);

        ViewHolder.setText(convertView,R.id.tv_odertime,model.date);
        ViewHolder.setText(convertView,R.id.tv_temple,model.temple_info.name);
        // totals is concatenated with an empty string so it reaches the text setter as a String
        // rather than an int.
        ViewHolder.setText(convertView,R.id.tv_person,model.totals+"");
        ViewHolder.setText(convertView,R.id.tv_time,model.status_date);
        TextView tv_status=  ViewHolder.get(convertView,R.id.tv_status);
        tv_status.setText(model.status_text);
        View mainLayout=ViewHolder.get(convertView,R.id.mainLayout);
        // Cancelled orders get grey text on a grey row. Otherwise a status of zero or below still
        // gets grey text but on a white row, and any positive status gets blue text, so status 2
        // shows blue on white.
        if (Contants.isOrderCancel(model.status)) {
            tv_status.setTextColor(mContext.getResources().getColor(R.color.gray_hint));
            mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_gray));
        } else {
            if (model.status<=0) {
                tv_status.setTextColor(mContext.getResources().getColor(R.color.gray_hint));
            } else {
                tv_status.setTextColor(mContext.getResources().getColor(R.color.sea_blue));
            }

            mainLayout.setBackgroundColor(mContext.getResources().getColor(R.color.cx_white));
        }

        ImageView iv_odertime_status= (ImageView) ViewHolder.get(convertView,R.id.iv_odertime_status);

        if (model.type.equals("zao")) {
            iv_odertime_status.setBackgroundResource(R.drawable.ic_zao);
        } else if (model.type.equals("zhong")) {
            iv_odertime_status.setBackgroundResource(R.drawable.ic_zhong);
        } else if (model.type.equals("wan")) {
            iv_odertime_status.setBackgroundResource(R.drawable.ic_wan);
        } else {
            // Any other type clears the background instead of leaving the recycled row's icon.
            iv_odertime_status.setBackgroundResource(0);
        }
        // Visibility is reset on every bind, so the icon view is always shown whatever state the
        // recycled row had.
        iv_odertime_status.setVisibility(View.VISIBLE);

        View pointView=ViewHolder.get(convertView,R.id.pointView);
        //0：未读
        if (model.is_read==0) {
            pointView.setVisibility(View.VISIBLE);
        } else {
            pointView.setVisibility(View.GONE);
        }

        ImageView icon=ViewHolder.get(convertView,R.id.icon);
        // An empty or null cover URL first clears any Glide request still attached to this
        // recycled view, so a late load for an earlier row cannot replace the default image set
        // next.
        if (TextUtils.isEmpty(model.temple_info.cover_image)) {
            Glide.clear(icon);
            icon.setImageResource(R.drawable.ic_default_temple);
        } else {
            // The shared bitmap pool lets the rounded-corner transformation reuse bitmaps; the
            // same default drawable is shown while loading and on failure.
            BitmapPool bitmapPool= Glide.get(mContext).getBitmapPool();
            Glide.with(mContext)
                    .load(model.temple_info.cover_image)
                    .bitmapTransform(new RoundedCornersTransformation(bitmapPool,img_radius,0))
                    .placeholder(R.drawable.ic_default_temple)
                    .error(R.drawable.ic_default_temple)
                    .into(icon);
        }
        return convertView;
    }
}
