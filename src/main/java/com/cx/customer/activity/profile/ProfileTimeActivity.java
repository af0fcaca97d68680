/*
 * Shows the birthday as text, opens DateWheelActivity to change it, and returns the shown text as
 * "value". The current value, kept in time, is split into year, month and day to start the picker.
 * The picker's result is formatted back into time and tv_time, so opening the picker again starts
 * at the last pick.
 */
package com.cx.customer.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.activity.DateWheelActivity;
import com.cx.customer.view.TitleBar;

import java.util.Calendar;

/**
 * 选择出生时间
 */
public class ProfileTimeActivity extends BaseActivity {

    private TextView tv_time;
    private String time;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_profile_time);
    }

    @Override
    public void findViews() {
        tv_time = (TextView) findView(R.id.tv_time);
    }

    @Override
    protected void initDatas() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setLayout(getIntent().getStringExtra("title"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // May be null or empty; the picker then starts from a default date.
        time = getIntent().getStringExtra("value");
        tv_time.setText(time);
    }

    @Override
    public void setEvents() {
        findView(R.id.timeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileTimeActivity.this, DateWheelActivity.class);
                // An empty value starts the picker at 1990-01-01.
                if (TextUtils.isEmpty(time)) {
                    time = "1990-01-01";
                }
                if (!TextUtils.isEmpty(time)) {
                    // time needs three dash-separated numeric parts; otherwise parseInt or the
                    // array index throws.
                    String[] str = time.split("-");
                    Calendar cal = Calendar.getInstance();
                    // 最晚可选年份为当前年份减12
                    int YEAR = cal.get(Calendar.YEAR) - 12;
                    int year = Integer.parseInt(str[0]);
                    if (year > YEAR) {
                        year = YEAR;
                    }
                    // The year is sent as it is, capped at the current year minus 12. Month and day
                    // are sent zero-based, so 1990-03-05 becomes month 2 and day 4.
                    intent.putExtra("YEAR", year);
                    intent.putExtra("MONTH", Integer.parseInt(str[1]) - 1);
                    intent.putExtra("DAY", Integer.parseInt(str[2]) - 1);
                    // The picker gets the same cap as its upper limit, so it cannot go past the
                    // current year minus 12.
                    intent.putExtra("MAX_YEAR", YEAR);
                }
                startActivityForResult(intent, DateWheelActivity.DATE_REQUESTCODE);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == DateWheelActivity.DATE_REQUESTCODE) {
                // Missing extras default to 0.
                int year = data.getIntExtra("YEAR", 0);
                int month = data.getIntExtra("MONTH", 0);
                int day = data.getIntExtra("DAY", 0);

                // Month and day are padded to two digits, so year 1990, month 3 and day 5 become
                // "1990-03-05".
                String m = month + "";
                if (month < 10) {
                    m = "0" + m;
                }

                String d = day + "";
                if (day < 10) {
                    d = "0" + d;
                }

                String value = year + "-" + m + "-" + d;

                tv_time.setText(value);
                time = value;
            }
        }
    }

    @Override
    protected void back() {
        Intent intent = new Intent();
        // Returns whatever tv_time shows, trimmed, which is the incoming value if no date was
        // picked.
        intent.putExtra("value", tv_time.getText().toString().trim());
        setResult(Activity.RESULT_OK, intent);
        super.back();
    }
}
