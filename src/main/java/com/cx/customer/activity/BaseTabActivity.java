/*
 * Hosts two child fragments in one container and swaps them when the user picks one of two radio
 * buttons. Subclasses fill in the title bar and button labels during findViews, create fragment1
 * and fragment2 in setFragment, and may react to tab changes through setOnCheckChange. initDatas
 * shows fragment1 first, and the checked-change listener then removes the other fragment and adds
 * the chosen one. currentFragment follows the visible fragment so that activity results are passed
 * on to it.
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cx.customer.R;
import com.cx.customer.fragment.BaseFragment;
import com.cx.customer.view.TitleBar;

public abstract class BaseTabActivity extends BaseActivity {

    private RadioGroup radioGroup;

    /**
     * Assigned by subclasses in setFragment; fragment1 is the one shown at start.
     */
    protected BaseFragment fragment1, fragment2;
    protected Fragment currentFragment;
    protected TitleBar titleBar;

    @Override
    public void setContentView() {
        this.setContentView(R.layout.activity_base_tab);
    }

    @Override
    public void findViews() {
        radioGroup = (RadioGroup) findView(R.id.rdoGroup);

        setRadioButton((RadioButton) findView(R.id.rdo1), (RadioButton) findView(R.id.rdo2));

        titleBar = (TitleBar) findView(R.id.titlebar);
        setTitleBar(titleBar);
    }

    public abstract void setTitleBar(TitleBar titleBar);

    public abstract void setRadioButton(RadioButton rdo1, RadioButton rdo2);

    @Override
    protected void initDatas() {
        // setFragment must run before the add, otherwise fragment1 is still null and nothing is
        // shown.
        setFragment();
        addChildFragment(fragment1);
    }

    public abstract void setFragment();

    @Override
    public void setEvents() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Removing before adding keeps only one fragment in R.id.fragment; the index
                // passed on is 0 for the first button and 1 for the second.
                switch (checkedId) {
                    case R.id.rdo1:
                        removeChildFragment(fragment2);
                        addChildFragment(fragment1);
                        setOnCheckChange(0);
                        break;
                    case R.id.rdo2:
                        removeChildFragment(fragment1);
                        addChildFragment(fragment2);
                        setOnCheckChange(1);
                        break;
                }
            }
        });
    }

    /**
     * Empty hook; subclasses override it to react to a tab switch.
     */
    public void setOnCheckChange(int index){

    }

    /**
     * 功能：添加子Fragment
     */
    private void addChildFragment(Fragment childFragment) {
        // currentFragment is updated even when the fragment is null or already added, so it always
        // names the last requested tab.
        currentFragment = childFragment;
        if (childFragment != null && !childFragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment, childFragment);
            ft.addToBackStack(null);
            // commitAllowingStateLoss does not throw if the activity state has already been saved,
            // at the cost of the change possibly being lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 功能：移除子Fragment
     */
    private void removeChildFragment(Fragment childFragment) {
        if (childFragment != null && childFragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(childFragment);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed to back() instead of the framework default handling.
        back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            // Forwards results so the visible fragment receives results for activities it started.
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
