/*
 * Supplies one TextView row for each array element. The wheel calls getItem for each visible index
 * and passes back the view it cached for that slot. An index out of range yields null, and the
 * wheel leaves that row blank.
 */
package com.cx.customer.view.wheel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The items of a wheel, one text row each.
 */
public class ArrayWheelAdapter<T> {

    protected Context context;
    private T[] items;
    private int itemResourceId;
    private int textSize = 24;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        // Uses String.valueOf, so a null element shows as the text "null". Indices outside the
        // array give null.
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
    }

    /**
     * Runs on every getItem call, so a setTextSize change also reaches reused rows. Subclasses can
     * override it to restyle the rows.
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(0xFF585858);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        view.setLines(1);
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (cachedView == null) {
            // Without a layout resource a plain TextView is made. Otherwise the inflated layout's
            // root must be a TextView, because the next line casts it.
            cachedView = itemResourceId == 0 ? new TextView(context)
                    : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        TextView textView = (TextView) cachedView;
        textView.setText(getItemText(index));
        configureTextView(textView);
        return cachedView;
    }
}
