/*
 * Edits one free-text profile value: the incoming "value" extra is placed in the field with the
 * keyboard opened, and back() returns the trimmed text as "value" with RESULT_OK. A delete button
 * clears the field and is visible only while the field holds text.
 */
package com.cx.customer.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.cx.customer.R;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.util.InputMethodUtil;
import com.cx.customer.view.TitleBar;

/**
 * 编辑信息
 */
public class ProfileEditActivity extends BaseActivity {

    private EditText et;
    private View delLayout;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_profile_edit);
    }

    @Override
    public void findViews() {
        et = (EditText) findView(R.id.et);
        delLayout = findView(R.id.delLayout);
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

        if (getIntent().hasExtra("value")) {
            et.setText(getIntent().getStringExtra("value"));
            // The cursor goes to the trimmed length, so for "abc  " it lands at 3, before the
            // trailing spaces.
            et.setSelection(et.getText().toString().trim().length());
        }

        InputMethodUtil.openKeybord(et);
    }

    @Override
    public void setEvents() {
        delLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");
            }
        });

        et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE, so the delete area keeps its space in the layout.
                if (s.length() == 0) {
                    delLayout.setVisibility(View.INVISIBLE);
                } else {
                    delLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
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
        Intent intent = new Intent();
        // Because of the trim, a value of only spaces comes back as "", which ProfileActivity's
        // checks treat as empty.
        intent.putExtra("value", et.getText().toString().trim());
        setResult(Activity.RESULT_OK, intent);

        // Closes the keyboard that initDatas opened before the screen goes.
        InputMethodUtil.closeKeybord(et);
        super.back();
    }
}
