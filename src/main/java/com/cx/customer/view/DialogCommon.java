package com.cx.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cx.customer.R;

/**
 * A question with OK and cancel; cancel closes it.
 */
public class DialogCommon extends Dialog {

    public DialogCommon(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(int messageResId, View.OnClickListener onOk) {
        ((TextView) findViewById(R.id.message)).setText(messageResId);
        findViewById(R.id.dialog_button_ok).setOnClickListener(onOk);
    }
}
