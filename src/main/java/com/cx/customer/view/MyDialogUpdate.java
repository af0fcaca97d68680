/*
 * Shows a message with a confirm button and an optional cancel button, built from the
 * dialog_update layout. The constructors only store the texts and the cancel flag. onCreate
 * inflates the layout, finds the three text views, applies the stored values and wires the clicks.
 * Each click goes to a DialogInterface.OnClickListener set through the setters, which is read when
 * the click happens, so it can be set at any point before a button is tapped.
 */
package com.cx.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cx.customer.R;

public class MyDialogUpdate extends Dialog {
	private TextView messageTextView, dialog_button_ok, dialog_button_cancel;
	private DialogInterface.OnClickListener cancelListener, okListener;
	private boolean isActiveCancle;  
	private String okText, cancleText, message;

	public MyDialogUpdate(Context context, boolean isActiveCancle, String okText, String cancleText, String message) {
		super(context);
		this.isActiveCancle = isActiveCancle;
		this.okText = okText;
		this.cancleText = cancleText;
		this.message = message;
	}

	public MyDialogUpdate(Context context, int theme, boolean isActiveCancle, String okText, String cancleText, String message) {
		super(context, theme);
		this.isActiveCancle = isActiveCancle;
		this.okText = okText;
		this.cancleText = cancleText;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViews needs the inflated content to exist, and setView and setListeners need the
		// fields that findViews fills, so these calls must stay in this order.
		setContentView(R.layout.dialog_update);
		findViews();
		setView();
		setListeners();
	}

	private void setView() {
		// When the flag is false nothing is changed here, so the cancel button and divider keep
		// whatever visibility the layout declares.
		if (isActiveCancle) {// 是否显示取消
			dialog_button_cancel.setVisibility(View.VISIBLE);
			findViewById(R.id.line).setVisibility(View.VISIBLE);
		}
		// An empty string keeps the label the layout already has.
		if (!okText.isEmpty()) {// 确定文字
			dialog_button_ok.setText(okText);
		}
		if (!cancleText.isEmpty()) {// 取消文字
			dialog_button_cancel.setText(cancleText);
		}
		messageTextView.setText(message);
	}

	private void setListeners() {
		dialog_button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog does not dismiss itself; the listener receives the dialog and must
				// close it if that is wanted.
				okListener.onClick(MyDialogUpdate.this, DialogInterface.BUTTON_POSITIVE);
			}
		});
		dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelListener.onClick(MyDialogUpdate.this, DialogInterface.BUTTON_NEGATIVE);
			}
		});

	}

	private void findViews() {
		messageTextView = (TextView) findViewById(R.id.message);
		dialog_button_ok = (TextView) findViewById(R.id.dialog_button_ok);
		dialog_button_cancel = (TextView) findViewById(R.id.dialog_button_cancel);
	}

	public DialogInterface.OnClickListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public DialogInterface.OnClickListener getOkListener() {
		return okListener;
	}

	public void setOkListener(DialogInterface.OnClickListener okListener) {
		this.okListener = okListener;
	}

}
