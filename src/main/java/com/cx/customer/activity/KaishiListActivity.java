/*
 * Two-tab list of the user's questions built on BaseTabActivity. The first tab, labelled
 * already_ask, holds KaishiListFragment.newInstance(1) and the second, labelled no_ask, holds
 * newInstance(0). The title bar's right button opens KaishiActivity with type 2 to post a new
 * question without a chosen master, and both the title's left button and the back key call back().
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.cx.customer.R;
import com.cx.customer.fragment.KaishiListFragment;
import com.cx.customer.view.TitleBar;

public class KaishiListActivity extends BaseTabActivity {

    @Override
    public void setRadioButton(RadioButton rdo1, RadioButton rdo2) {
        rdo1.setText(R.string.already_ask);
        rdo2.setText(R.string.no_ask);
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {

        titleBar.setLayout(getString(R.string.my_ask), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        }, "提问", this.getResources().getDrawable(R.drawable.ic_add_ask), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(KaishiListActivity.this, KaishiActivity.class);
                mIntent.putExtra("type", 2);
                startActivity(mIntent);
            }
        });

    }

    @Override
    public void setFragment() {
        fragment1 = KaishiListFragment.newInstance(1);
        fragment2 = KaishiListFragment.newInstance(0);
    }

    @Override
    public void onBackPressed() {
        back();
    }

}
