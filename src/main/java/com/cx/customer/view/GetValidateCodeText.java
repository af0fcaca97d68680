/*
 * A text view that serves as a verification-code button with a 60-second lockout. setDisable saves
 * the current label, fixes the width and starts the timer. Each tick shows the seconds left while
 * the view stays disabled. onFinish or setCancel restore the saved label and enable the view.
 */
package com.cx.customer.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cx.customer.R;

/**
 * 获取验证码自定义
 */
@SuppressWarnings("WeakerAccess")
public class GetValidateCodeText extends TextView {

    private String text;
    public GetValidateCodeText(Context context) {
        super(context);
    }

    public GetValidateCodeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GetValidateCodeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The timer runs 60 000 ms and ticks every 1 000 ms. Integer division truncates, so 58 700 ms
     * left shows "58s后重新获取".
     */
    CountDownTimer timer = new CountDownTimer(60*1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            setText(String.valueOf((millisUntilFinished / 1000))+"s后重新获取");
            setEnabled(false);
            setBackgroundResource(R.drawable.shape_edit_code_right_disenable);
        }
        @Override
        public void onFinish() {
            setEnabled(true);
            setBackgroundResource(R.drawable.shape_edit_code_right_enable);
            setText(text);
        }
    };

    public void setDisable() {
        // The label is saved here so onFinish and setCancel can put it back. Until this runs, text
        // is null.
        text = this.getText().toString();
        setEnabled(false);
        // The width is fixed at its current size, so the countdown text does not make the view
        // grow or shrink.
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.width= this.getWidth();
        this.setLayoutParams(params);
        timer.start();
    }

    /**
     * Only stops the timer. The view stays disabled and keeps its last countdown text, unlike
     * setCancel.
     */
    public void cancel(){
        timer.cancel();
    }

    public void setCancel(){
        setEnabled(true);
        setBackgroundResource(R.drawable.shape_edit_code_right_enable);
        setText(text);
        timer.cancel();
    }

}
