/*
 * A two-tab screen for one master, identified by the "id" and "NAME" extras. The first tab is
 * labelled already_ask and the second no_ask; each is a KaishiMasterFragment built from the same
 * id with flag 1 or 0. The title bar shows the master's name and an ask button that opens
 * KaishiActivity for that master.
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.cx.customer.R;
import com.cx.customer.fragment.KaishiMasterFragment;
import com.cx.customer.view.TitleBar;

/**
 * My questions to one master, answered and waiting, and asking that master.
 */
public class KaishiMasterActivity extends BaseTabActivity {

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_kaishi_master);
    }

    @Override
    public void setRadioButton(RadioButton rdo1, RadioButton rdo2) {
        rdo1.setText(R.string.already_ask);
        rdo2.setText(R.string.no_ask);
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        titleBar.setLayout(getIntent().getStringExtra("NAME"), null, "提问", getResources().getDrawable(R.drawable.ic_add_ask),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The ask screen gets type 0 plus this screen's own id and NAME extras,
                        // unchanged.
                        Intent mIntent = createIntent(KaishiActivity.class);
                        mIntent.putExtra("type", 0);
                        mIntent.putExtra("id", getIntent().getStringExtra("id"));
                        mIntent.putExtra("NAME", getIntent().getStringExtra("NAME"));
                        startActivity(mIntent);
                    }
                });
    }

    @Override
    public void setFragment() {
        String id = getIntent().getStringExtra("id");
        // fragment1 pairs with rdo1 (already_ask) and gets flag 1, and fragment2 pairs with rdo2
        // (no_ask) and gets flag 0, so labels and lists match only while this order holds.
        fragment1 = KaishiMasterFragment.newInstance(1, id);
        fragment2 = KaishiMasterFragment.newInstance(0, id);
    }
}
