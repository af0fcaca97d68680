/*
 * Shows hot search terms as text rows. The first row is bold and blue, the rest are plain and
 * grey, and entries with no text hide their divider.
 */
package com.cx.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.util.ViewHolder;

/**
 * 搜索热门adapter
 */
public class SearchHotAdapter extends ArrayAdapter<String> {

    private Context context;
    public SearchHotAdapter(Context context) {
        super(context,0);
        this.context=context;
    }



    @Override
    @SuppressLint("InflateParams")
    public View getView( int position, View convertView, ViewGroup parent) {
        if (convertView==null) {
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_search_hot_item,null);
        }

        String text= getItem(position);

        TextView tv_name=  ViewHolder.get(convertView,R.id.tv_name);

        // Bold and colour are set in both branches because a row recycled from position 0 would
        // otherwise keep its bold blue look.
        if (position==0) {
            tv_name.getPaint().setFakeBoldText(true);
            tv_name.setTextColor(context.getResources().getColor(R.color.sea_blue));
        } else {
            tv_name.getPaint().setFakeBoldText(false);
            tv_name.setTextColor(context.getResources().getColor(R.color.gray));
        }
        // An empty or null term clears the text and makes the divider INVISIBLE, which keeps its
        // space, so the row still fills its slot as a blank cell.
        if (TextUtils.isEmpty(text)) {
            ViewHolder.get(convertView, R.id.line).setVisibility(View.INVISIBLE);
            tv_name.setText("");
        } else {
            ViewHolder.get(convertView, R.id.line).setVisibility(View.VISIBLE);
            tv_name.setText(text);
        }
        return convertView;
    }
}
