/*
 * Lists past search terms, one text row each, with a divider under every row except the last.
 */
package com.cx.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.util.ViewHolder;

/**
 * 搜索历史adapter
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {

    private Context context;
    public SearchHistoryAdapter(Context context) {
        super(context,0);
        this.context=context;

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_search_history_item,null);

        }
        TextView tv_name=  ViewHolder.get(convertView,R.id.tv_name);
        ViewHolder.get(convertView,  R.id.line);

        tv_name.setText(getItem(position));
        // position+1 equals getCount only on the last row, so with three terms the divider at
        // position 2 is hidden. The else branch restores the divider on recycled rows.
        if(position+1==getCount()) {
            ViewHolder.get(convertView,  R.id.line).setVisibility(View.GONE);
        } else {
            ViewHolder.get(convertView,  R.id.line).setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
