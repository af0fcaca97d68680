package com.cx.customer.util;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Finds a row's views once and keeps them in the row's tag.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            convertView.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public static void setText(View convertView, int id, String text) {
        TextView textView = get(convertView, id);
        textView.setText(text);
    }
}
