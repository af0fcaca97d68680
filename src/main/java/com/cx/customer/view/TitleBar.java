package com.cx.customer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.customer.R;

/**
 * The title bar of a screen: a back button, the title and an optional right button. With no left
 * listener the back button closes the host activity.
 */
public class TitleBar extends RelativeLayout {

    private View backView;
    private TextView titleView, rightView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        backView = findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightView = (TextView) findViewById(R.id.tv_right);
    }

    public void setLayout(String title) {
        setLayout(title, null);
    }

    public void setLayout(String title, OnClickListener left) {
        setLayout(title, left, null, null);
    }

    public void setLayout(String title, OnClickListener left, String rightText, OnClickListener right) {
        setLayout(title, left, rightText, null, right);
    }

    public void setLayout(String title, OnClickListener left, String rightText, Drawable rightIcon, OnClickListener right) {
        titleView.setText(title);
        if (left == null) {
            left = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            };
        }
        backView.setOnClickListener(left);
        if (TextUtils.isEmpty(rightText) && rightIcon == null) {
            rightView.setVisibility(View.GONE);
        } else {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText(rightText);
            rightView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
            rightView.setOnClickListener(right);
        }
    }

    public void setRightEnable(boolean enable) {
        rightView.setEnabled(enable);
    }
}
