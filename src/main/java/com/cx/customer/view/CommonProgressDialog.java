package com.cx.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.cx.customer.R;

/**
 * A waiting dialog: a spinner with a message.
 */
public class CommonProgressDialog extends Dialog {

    private TextView tipTextView;

    public CommonProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
        tipTextView = (TextView) findViewById(R.id.tipTextView);
    }

    public void setMessage(String message) {
        tipTextView.setText(message);
    }
}
