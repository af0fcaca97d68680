/*
 * Lists temples as rows showing name, province and distance, plus a cover image whose height is
 * fixed from the screen width and which is loaded through Glide with a default drawable.
 */
package com.cx.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cx.customer.CXApplication;
import com.cx.customer.R;
import com.cx.customer.model.response.TempleListResponse;
import com.cx.customer.util.DisplayUtil;
import com.cx.customer.util.ViewHolder;

public class TempleAdapter extends ArrayAdapter<TempleListResponse.TempleModel> {


    private Context context;
    public TempleAdapter(Context context) {
        super(context,0);
        this.context=context;
        // Height is screen width times 11/18 in integer arithmetic, multiplied first, so a
        // 1080-pixel width gives 660 and a 720-pixel width gives 440.
        imageH= DisplayUtil.getScreenW(CXApplication.getInstance())*11/18;
    }

    private int imageH;
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView==null ) {
           convertView= LayoutInflater.from(context).inflate(R.layout.adapter_temple_item,null);
        }


        TempleListResponse.TempleModel model= getItem(position);

        ViewHolder.setText(convertView,R.id.tv_temple_name,model.name);
        ViewHolder.setText(convertView,R.id.tv_address,model.province);
        ViewHolder.setText(convertView,R.id.tv_distance,model.distance);
        // The divider is shown only on the last row and hidden with GONE on all others.
        ViewHolder.get(convertView,R.id.line).setVisibility(position==getCount()-1?View.VISIBLE:View.GONE);

        ImageView imageView= ViewHolder.get(convertView,R.id.imageView);
        // Written into the view's existing layout params on each bind, so every recycled row gets
        // the same image height.
        imageView.getLayoutParams().height=imageH;
        // An empty cover clears Glide's pending request for this recycled view before showing the
        // default, so an earlier row's load cannot land here.
        if (TextUtils.isEmpty(model.cover_image)) {
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.ic_default_660);
        } else {
            Glide.with(context).load(model.cover_image)
                    .placeholder(R.drawable.ic_default_660)
                    .error(R.drawable.ic_default_660)
                    .into(imageView);
        }

        return convertView;
   }


}
