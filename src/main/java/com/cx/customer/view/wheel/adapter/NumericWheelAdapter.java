/*
 * Builds the consecutive integers from minValue to maxValue inclusive and passes them to
 * ArrayWheelAdapter, one number per row.
 */
package com.cx.customer.view.wheel.adapter;

import android.content.Context;

/**
 * The whole numbers from minValue to maxValue.
 */
public class NumericWheelAdapter extends ArrayWheelAdapter<Integer> {

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context, range(minValue, maxValue));
    }

    private static Integer[] range(int minValue, int maxValue) {
        // Example: 1990 to 1995 gives 6 values, and a maxValue below minValue gives an empty
        // array.
        Integer[] values = new Integer[Math.max(0, maxValue - minValue + 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = minValue + i;
        }
        return values;
    }
}
