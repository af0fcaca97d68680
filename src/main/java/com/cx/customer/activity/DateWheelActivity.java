/*
 * Shows a year, month and day picker pinned to the bottom of the screen and returns the chosen
 * date. Starting values come from the YEAR, MONTH and DAY extras, defaulting to today, and the
 * year range from "MIN_YEAR" and "MAX_YEAR". Changing the year or month rebuilds the day wheel
 * through updateDays so it holds exactly the days of that month. Pressing done converts wheel
 * positions back to a year, a 1-based month and a 1-based day and finishes with RESULT_OK.
 */
package com.cx.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.view.wheel.OnWheelChangedListener;
import com.cx.customer.view.wheel.WheelView;
import com.cx.customer.view.wheel.adapter.ArrayWheelAdapter;
import com.cx.customer.view.wheel.adapter.NumericWheelAdapter;

import java.util.Calendar;

public class DateWheelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys used both for the starting values and for the result.
     */
    public static final String YEAR = "YEAR", MONTH = "MONTH", DAY = "DAY";

    /**
     * The static block below replaces 1949 with the current year minus 100 when the class loads.
     */
    public static int MIN_YEAR = 1949;// 定义时间轴最小值
    public static final int DATE_REQUESTCODE = 3000;

    static {
        // 默认最小年份为当前年份往前一百年
        MIN_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 100;
    }

    private WheelView yearView, monthView, dayView;
    /**
     * Year shown at wheel index 0; every year index is an offset from it.
     */
    private int minYear;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_date);
        // Copying the current attributes first keeps the window's other settings while the width
        // becomes full-screen and the height fits the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
    }

    @Override
    public void findViews() {


    }

    @Override
    protected void initDatas() {
        Calendar calendar = Calendar.getInstance();

        monthView = (WheelView) findViewById(R.id.month);
        monthView.setDrawShadows(false);
        monthView.setBackgroundColor(getResources().getColor(android.R.color.white));
        monthView.setWheelBackground(R.color.white);
        monthView.setWheelForeground(R.drawable.wheel_val1);
        monthView.setCenterDrawable(R.drawable.under_over_line1);

        yearView = (WheelView) findViewById(R.id.year);
        yearView.setDrawShadows(false);
        yearView.setBackgroundColor(getResources().getColor(android.R.color.white));
        yearView.setWheelBackground(R.color.white);
        yearView.setWheelForeground(R.drawable.wheel_val1);
        yearView.setCenterDrawable(R.drawable.under_over_line1);

        dayView = (WheelView) findViewById(R.id.day);
        dayView.setDrawShadows(false);
        dayView.setBackgroundColor(getResources().getColor(android.R.color.white));
        dayView.setWheelBackground(R.color.cx_white);
        dayView.setWheelForeground(R.drawable.wheel_val1);
        dayView.setCenterDrawable(R.drawable.under_over_line1);

        // month
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(yearView, monthView, dayView);
            }
        };
        // The MONTH extra is read as a 0-based wheel index, the same numbering Calendar.MONTH
        // uses, whereas the result sends index + 1.
        int curMonth = getIntent().getIntExtra(MONTH, calendar.get(Calendar.MONTH));
        String months[] = getResources().getStringArray(R.array.month_array);
        DateArrayAdapter monthViewAdapter = new DateArrayAdapter(this, months, curMonth);
        monthViewAdapter.setItemResource(R.layout.wheel_text_item4);
        monthView.setViewAdapter(monthViewAdapter);
        monthView.setCurrentItem(curMonth);
        monthView.addChangingListener(listener);

        // year

        minYear = getIntent().getIntExtra("MIN_YEAR", MIN_YEAR);

        int curYear = getIntent().getIntExtra(YEAR, calendar.get(Calendar.YEAR));
        // A MAX_YEAR of 0 or less, or a missing one, keeps the current year as the upper bound.
        int _max_year = getIntent().getIntExtra("MAX_YEAR", 0);
        int maxYear = calendar.get(Calendar.YEAR);
        if (_max_year > 0) {
            maxYear = _max_year;
        }
        // The highlight value 0 is compared with item indexes, so only the first year, minYear, is
        // highlighted.
        DateNumericAdapter yearViewAdapter = new DateNumericAdapter(this, minYear, maxYear, 0);
        yearViewAdapter.setItemResource(R.layout.wheel_text_item4);
        yearViewAdapter.setItem_desc_suffix(getString(R.string.year));
        yearView.setViewAdapter(yearViewAdapter);
        // The wheel index is the offset from minYear; with the default minYear 100 years back and
        // the default year, the index is 100.
        yearView.setCurrentItem(curYear - minYear);
        yearView.addChangingListener(listener);

        // day
        updateDays(yearView, monthView, dayView);
        // The DAY extra is also a 0-based index; the default is today's day of month minus one.
        int curDay = getIntent().getIntExtra(DAY, calendar.get(Calendar.DATE) - 1);
        dayView.setCurrentItem(curDay);

    }

    @Override
    public void setEvents() {
        findViewById(R.id.done).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.done) {
            // Example: year index 100 with minYear 100 years before the current year gives the
            // current year; month index 0 gives 1; day index 14 gives 15.
            int year_item = yearView.getCurrentItem() + minYear;
            int month_item = monthView.getCurrentItem() + 1;
            int day_item = dayView.getCurrentItem() + 1;
            Intent intent = new Intent();
            intent.putExtra(YEAR, year_item);
            intent.putExtra(MONTH, month_item);
            intent.putExtra(DAY, day_item);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Updates day wheel. Sets maximum days according to month and year
     */
    void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based like the month wheel, so its index is passed straight in;
        // fixing the day at 1 avoids rolling into the next month when today's day is past the
        // chosen month's end.
        calendar.set(minYear + year.getCurrentItem(), month.getCurrentItem(), 1);

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Highlight index today - 1 marks today's day number in whichever month is shown.
        DateNumericAdapter dateViewAdapter = new DateNumericAdapter(this, 1, maxDays,
                today - 1);
        dateViewAdapter.setItemResource(R.layout.wheel_text_item4);
        dateViewAdapter.setItem_desc_suffix(getString(R.string.day));
        day.setViewAdapter(dateViewAdapter);

        // Keeps the selected day within the new month: moving from day 31 to February of a leap
        // year gives min(29, 31) = 29, so index 28 is selected.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }

    /**
     * Adapter for numeric wheels. Highlights the current value.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        /**
         * Index of the item being built, set in getItem and read in configureTextView.
         */
        int currentItem;
        /**
         * Index to highlight, given as current in the constructor.
         */
        int currentValue;
        private String item_desc_suffix;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            setTextSize(16);
        }

        @Override
        public CharSequence getItemText(int index) {
            // Non-empty text gets item_desc_suffix appended when one is set, such as the year or
            // day label; empty text becomes null.
            String text = super.getItemText(index).toString();

            if (!TextUtils.isEmpty(text)) {
                if (TextUtils.isEmpty(item_desc_suffix)) {

                } else {
                    text += item_desc_suffix;
                }
            } else {
                text = null;
            }

            return text;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the index before delegating so configureTextView can compare it with
            // currentValue.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

        public void setItem_desc_suffix(String item_desc_suffix) {
            this.item_desc_suffix = item_desc_suffix;
        }
    }


    /**
     * Adapter for string based wheel. Highlights the current value.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        int currentItem;
        int currentValue;
        /**
         * Colour resource used for the highlighted month text.
         */
        private int currentItemcolor = R.color.darkgray;

        /**
         * Constructor
         */
        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(getResources().getColor(currentItemcolor));
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

}
