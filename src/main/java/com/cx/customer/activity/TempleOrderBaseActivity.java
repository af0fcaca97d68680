/*
 * Shared helpers for booking screens that switch a plus or minus control between its enabled and
 * disabled look. Each helper sets the clickable parent's enabled flag together with the icon, so a
 * disabled control ignores taps. The disabled variants clear the icon image and leave only a
 * disabled background.
 */
package com.cx.customer.activity;

import android.view.View;
import android.widget.ImageView;

import com.cx.customer.R;

public abstract class TempleOrderBaseActivity extends BaseActivity {
    protected void setAddEnable(ImageView iv, View parentView) {
        parentView.setEnabled(true);
        iv.setBackgroundResource(R.drawable.shape_grayhint_rectangle);
        iv.setImageResource(R.drawable.ic_add_icon);
    }

    protected void setAddDisenable(ImageView iv, View parentView) {
        parentView.setEnabled(false);
        iv.setBackgroundResource(R.drawable.add_disenable);
        iv.setImageDrawable(null);
    }

    protected void setRemoveEnable(ImageView iv, View parentView) {
        parentView.setEnabled(true);
        iv.setBackgroundResource(R.drawable.shape_grayhint_rectangle);
        iv.setImageResource(R.drawable.ic_remove_icon);
    }

    protected void setRemoveDisenable(ImageView iv, View parentView) {
        parentView.setEnabled(false);
        iv.setBackgroundResource(R.drawable.remove_disenable);
        iv.setImageDrawable(null);
    }
}
