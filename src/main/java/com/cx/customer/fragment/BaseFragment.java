/*
 * Base for fragments that build their view once, keep it and receive ApiCenter results. On the
 * first onCreateView, the subclass steps run in a fixed order: inflate, findViews, setEvents,
 * initDatas. Later calls take the cached view off its old parent and return it again. refresh
 * turns the network result codes into toasts and passes successes to resultSucc.
 */
package com.cx.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cx.customer.R;
import com.cx.customer.activity.BaseActivity;
import com.cx.customer.common.ApiCenter;
import com.cx.customer.util.ToastUtil;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment implements ApiCenter.ResultCallback {

    protected Activity activity;
    protected View currentView;

    public abstract void onCreateView(LayoutInflater inflater);

    public abstract void setEvents();

    public abstract void findViews();

    protected abstract void initDatas();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // currentView is null only on the first call, and subclasses must assign it in
        // onCreateView(inflater) because findView reads it. Detaching the cached view on later
        // calls lets it be added to a new container.
        if (currentView == null) {
            onCreateView(inflater);
            findViews();
            setEvents();
            initDatas();
        } else if (currentView.getParent() != null) {
            ((ViewGroup) currentView.getParent()).removeView(currentView);
        }
        return currentView;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    
    protected <T extends View> T findView(int id) {
        // The cast is unchecked: assigning the result to the wrong view type throws
        // ClassCastException in the caller.
        return (T) currentView.findViewById(id);
    }
    
    @Override
    public void refresh(int result, int cmd, Object obj) {
        if(result == ApiCenter.RESULT_NO_NETWORK) {
            ToastUtil.showToast(getString(R.string.no_network));
        } else if(result == ApiCenter.RESULT_ERROR) {
            ToastUtil.showToast(getString(R.string.net_error));
        } else if(result == ApiCenter.RESULT_SUCC) {
            resultSucc(cmd, obj);
        }
    }

    /**
     * A no-op hook that subclasses override to handle successful results.
     */
    public void resultSucc(int cmd, Object obj) {
        
    }
    
    public boolean isNeedLogin() {
        // Casts the host, so this works only when the fragment sits in a BaseActivity.
        return ((BaseActivity) getActivity()).isNeedLogin();
    }
    
    public boolean isEmptyActivity(){
        // True once the fragment is detached or its host is finishing; callers use it to drop late
        // responses.
        return getActivity() == null || getActivity().isFinishing();
    }

}
