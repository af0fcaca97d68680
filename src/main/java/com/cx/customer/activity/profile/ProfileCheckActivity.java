/*
 * Lets the user pick one of two options, for gender or for the is_zener flag, and returns the
 * choice as an int under "value". The "type" extra chooses the labels and the value each button
 * stands for, and the incoming "value" preselects a button. back() turns the checked button into
 * the result that ProfileActivity reads.
 */
package com.cx.customer.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cx.customer.R;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.view.TitleBar;

/**
 * 选择性别 选择是否归一
 */
public class ProfileCheckActivity extends BaseActivity {

    /**
     * A missing or 0 type closes the screen at once in initDatas.
     */
    private int fromType = 0;// 1,性别；2,是否归一；
    private int valueInt;

    private RadioButton rdo1;
    private RadioButton rdo2;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_profile_check);
    }

    @Override
    public void findViews() {
        rdo1 = (RadioButton) findView(R.id.rdo1);
        rdo2 = (RadioButton) findView(R.id.rdo2);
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

        fromType = getIntent().getIntExtra("type", 0);
        valueInt = getIntent().getIntExtra("value", 0);

        if (fromType == 0) {
            finish();
            return;
        }

        if (fromType == 1) {// 性别
            rdo1.setText("男");
            rdo2.setText("女");

            // Gender 1 checks the first button and 2 the second; 0 or any other value leaves both
            // unchecked.
            if (valueInt == 1) {
                rdo1.setChecked(true);
            } else if (valueInt == 2) {
                rdo2.setChecked(true);
            }
        } else if (fromType == 2) {// 是否归一
            rdo1.setText("否");
            rdo2.setText("是");

            // For is_zener the first button stands for 0 (否) and the second for 1 (是).
            if (valueInt == 0) {
                rdo1.setChecked(true);
            } else if (valueInt == 1) {
                rdo2.setChecked(true);
            }
        }

    }

    @Override
    public void setEvents() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rdoGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Moves the check icon to the right side of the selected button and clears it from
                // the other one.
                switch (checkedId) {
                    case R.id.rdo1:
                        rdo1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
                        rdo2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    case R.id.rdo2:
                        rdo2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
                        rdo1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        break;
                    default:
                        break;
                }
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
    protected void back() {
        // Stays 0 when no button is checked; ProfileActivity reads 0 as gender not chosen, or as
        // is_zener off.
        int result = 0;
        if (rdo1.isChecked()) {
            if (fromType == 1) {// 性别
                result = 1;
            } else if (fromType == 2) {// 是否归一
                result = 0;
            }
        } else if (rdo2.isChecked()) {
            if (fromType == 1) {// 性别
                result = 2;
            } else if (fromType == 2) {// 是否归一
                result = 1;
            }
        }

        Intent intent = new Intent();
        intent.putExtra("value", result);
        setResult(Activity.RESULT_OK, intent);

        super.back();
    }
}
