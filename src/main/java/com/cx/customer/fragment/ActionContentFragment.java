/*
 * Displays an HTML string passed to getInstance in two ways: rendered in a WebView and, as styled
 * text, in a TextView.
 */
package com.cx.customer.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.TextView;

import com.cx.customer.R;

public class ActionContentFragment extends BaseFragment{

    private WebView webView;
    
    public static ActionContentFragment getInstance(String actionModel){
        ActionContentFragment actionContentFragment =  new ActionContentFragment();
        Bundle bundle = new Bundle();
        // A null string is stored as "", so setEvents finds empty content and leaves both views
        // untouched.
        bundle.putSerializable("obj", actionModel == null ? "" : actionModel);
        actionContentFragment.setArguments(bundle);
        return actionContentFragment;
    }
    
    @Override
    protected void initDatas() {
    }

    @Override
    public void findViews() {
        webView = findView(R.id.webView);
    }

    @Override
    public void onCreateView(LayoutInflater inflate) {
        currentView = inflate.inflate(R.layout.fragment_action_content, null);
    }

    @Override
    public void setEvents() {
        String content = getArguments().getString("obj");
        try {
            // Both views are filled only for non-empty content; the WebView gets the raw HTML and
            // tv_des gets the text converted by Html.fromHtml.
            if(!TextUtils.isEmpty(content)) {
                webView.loadData(content, "text/html; charset=utf-8", "utf-8");
                TextView des = findView(R.id.tv_des);
                des.setText(Html.fromHtml(content));
            }
        } catch (Exception e) {
            
        }
    }
}
