/*
 * Hosts four tab fragments in fl_tabcontent below a bottom bar built from the array_main_tab names
 * and TAB_ICONS. selectTab hides the current fragment and shows the chosen one, creating it the
 * first time, so each tab keeps its fragment across switches. A broadcast receiver and onResume
 * redraw the unread dot on the "me" tab from NewMessageManager counts. On start the screen also
 * asks the server for an update and may show an update dialog.
 */
package com.cx.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cx.customer.R;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.common.Contants;
import com.cx.customer.common.ExtraUtil;
import com.cx.customer.fragment.ActionFragment;
import com.cx.customer.fragment.MasterFragment;
import com.cx.customer.fragment.TempleFragment;
import com.cx.customer.fragment.UserFragment;
import com.cx.customer.model.CheckUpModel;
import com.cx.customer.model.response.CheckUpdateResponse;
import com.cx.customer.util.CommonUtil;
import com.cx.customer.util.NewMessageManager;
import com.cx.customer.view.MyDialogUpdate;

import java.util.HashMap;

/**
 * The main screen: the masters, temples, events and "me" tabs.
 */
public class MainActivity extends BaseActivity {

    /**
     * Indexed by tab position; the order must match array_main_tab and the ExtraUtil.MAIN_TAB_*
     * values.
     */
    private static final int[] TAB_ICONS = {R.drawable.tab_master_selector, R.drawable.tab_temple_selector,
            R.drawable.tab_action_selector, R.drawable.tab_user_selector};

    /**
     * Filled lazily by selectTab. A null slot means that tab has never been shown.
     */
    private final Fragment[] fragments = new Fragment[4];
    private View[] tabs = new View[4];
    /**
     * -1 means no tab is selected yet, so the first selectTab has nothing to hide.
     */
    private int currentTab = -1;

    private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUnread();
        }
    };

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    public void findViews() {
        ViewGroup tabBar = findView(R.id.bottomLayout);
        String[] names = getResources().getStringArray(R.array.array_main_tab);
        for (int i = 0; i < tabs.length; i++) {
            // Inflated with attachToRoot false so the view takes the bar's layout params; it is
            // then added by the addView below.
            tabs[i] = LayoutInflater.from(this).inflate(R.layout.indicator_main_tab_view, tabBar, false);
            TextView tv_tab = (TextView) tabs[i].findViewById(R.id.tv_tab);
            tv_tab.setText(names[i]);
            tv_tab.setCompoundDrawablesWithIntrinsicBounds(0, TAB_ICONS[i], 0, 0);
            tabBar.addView(tabs[i]);
        }
    }

    @Override
    public void setEvents() {
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // Registered here and unregistered in onDestroy. Each ACTION_NEW_MSG_CHANGE broadcast
        // redraws the dot.
        registerReceiver(unreadReceiver, new IntentFilter(ExtraUtil.ACTION_NEW_MSG_CHANGE));
    }

    @Override
    protected void initDatas() {
        // The starting tab comes from the launching intent and defaults to the master tab.
        selectTab(getIntent().getIntExtra(ExtraUtil.EXTRA_MAIN_TAB_Index, ExtraUtil.MAIN_TAB_MASTER));
        NewMessageManager.getInstance().start();
        checkUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Switches tab only when the new intent carries the tab extra, so a plain relaunch keeps
        // the current tab.
        if (intent.hasExtra(ExtraUtil.EXTRA_MAIN_TAB_Index)) {
            selectTab(intent.getIntExtra(ExtraUtil.EXTRA_MAIN_TAB_Index, ExtraUtil.MAIN_TAB_MASTER));
        }
    }

    public void selectTab(int index) {
        // Reselecting the current tab does nothing, and so does an index outside 0–3, such as -1
        // or 4.
        if (index == currentTab || index < 0 || index >= tabs.length) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            ft.hide(fragments[currentTab]);
            tabs[currentTab].setSelected(false);
        }
        if (fragments[index] == null) {
            fragments[index] = newTabFragment(index);
            ft.add(R.id.fl_tabcontent, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, where a plain commit would throw.
        ft.commitAllowingStateLoss();
        tabs[index].setSelected(true);
        currentTab = index;
    }

    /**
     * Any index not listed, including MAIN_TAB_MASTER, gets a MasterFragment.
     */
    private Fragment newTabFragment(int index) {
        switch (index) {
            case ExtraUtil.MAIN_TAB_TEMPLE:
                return new TempleFragment();
            case ExtraUtil.MAIN_TAB_ACTION:
                return new ActionFragment();
            case ExtraUtil.MAIN_TAB_MY:
                return new UserFragment();
            default:
                return new MasterFragment();
        }
    }

    /**
     * The "me" tab's dot shows while any unread count is above 0.
     */
    private void refreshUnread() {
        boolean unread = false;
        // Counters 1 through 7 are checked; any count above 0 turns the dot on.
        for (int i = 1; i <= 7; i++) {
            unread |= NewMessageManager.getInstance().getValue(i) > 0;
        }
        tabs[ExtraUtil.MAIN_TAB_MY].findViewById(R.id.v_unread).setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnread();
    }

    private void checkUpdate() {
        HashMap<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("version", CommonUtil.getVersionName(this));
        ApiCenter.getInstance().executeGet(ApiCenter.CMD_NO_LOGIN, Contants.HTTP_CHECK_UPDATE, paramMap,
                CheckUpdateResponse.class, this);
    }

    @Override
    public void refresh(int result, int cmd, Object obj) {
        super.refresh(result, cmd, obj);
        // The update check is the only request in this file that reports here. Failed replies, and
        // replies that arrive while the activity is finishing, are dropped so no dialog opens on a
        // closing screen.
        if (result != ApiCenter.RESULT_SUCC || isFinishing()) {
            return;
        }
        CheckUpdateResponse response = (CheckUpdateResponse) obj;
        // A dialog appears only when the status is 1, items is present and update is 1. When
        // important is 1, the dialog cannot be cancelled with back.
        if (response.status == 1 && response.items != null && response.items.update == 1) {
            final CheckUpModel model = response.items.datas;
            final MyDialogUpdate dialog = new MyDialogUpdate(this, R.style.myDialog, model.important != 1,
                    getString(R.string.soft_update_updatebtn), getString(R.string.soft_update_later), model.changelog);
            dialog.setCancelable(model.important != 1);
            dialog.setOkListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // Opens download_url with whatever handles ACTION_VIEW. For an important
                    // update, the dialog stays open afterwards.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.download_url)));
                    if (model.important != 1) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setCancelListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(unreadReceiver);
    }
}
