/*
 * Shows a web page described by the WebModel passed under "obj" in an in-app WebView, with an
 * optional share button. initDatas sets the title bar and WebView settings and installs a client
 * that keeps navigation in the view and shows a progress dialog until each page finishes. onResume
 * loads the page, adding the session token when one exists. The back key walks back through the
 * page history before leaving.
 */
package com.cx.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cx.customer.R;
import com.cx.customer.common.Contants;
import com.cx.customer.model.ShareModel;
import com.cx.customer.model.WebModel;
import com.cx.customer.view.TitleBar;

public class CommonWebActivity extends BaseActivity {

    private WebView webView;
    private WebModel webModel;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_commonweb);
    }

    @Override
    public void findViews() {
        webView = (WebView) findView(R.id.webView);
    }

    @Override
    protected void initDatas() {
        webModel = (WebModel) getIntent().getSerializableExtra("obj");

        // Without a model the activity closes; the empty model keeps webModel non-null.
        if (webModel == null) {
            webModel = new WebModel();
            finish();
        } else {
            // Type 1 pages get a share action; it opens ShareActivity only when isNeedLogin()
            // returns false, passing the page id and share type.
            if (webModel.type == 1) {
                TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
                titleBar.setLayout(webModel.title, null, "分享", getResources().getDrawable(R.drawable.share_white), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isNeedLogin()) {
                            Intent mIntent = createIntent(ShareActivity.class);
                            mIntent.putExtra("obj", new ShareModel(webModel.id, webModel.shareType));
                            startActivity(mIntent);
                        }
                    }
                });
            } else {
                ((TitleBar) findViewById(R.id.titlebar)).setLayout(webModel.title);
            }
            WebSettings ws = webView.getSettings();
            ws.setSaveFormData(false);
            ws.setJavaScriptEnabled(true);
            ws.setSupportZoom(false);
            showProgressDialog();
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links open in this same WebView; returning true stops the system from
                    // handing the url elsewhere.
                    showProgressDialog();
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    removeProgressDialog();
                    super.onPageFinished(view, url);
                }
            });
        }
    }

    @Override
    public void setEvents() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is reloaded on every resume, and the token is read anew each time.
        if(webModel != null){
            String weburl = webModel.url;
            if (!TextUtils.isEmpty(Contants.getToken())) {
                // The token goes in as an extra query parameter: "?token=" when the url has no
                // query yet, "&token=" when it already contains a "?", so a url ending "p?a=1"
                // becomes "p?a=1&token=" plus the token.
                if (weburl.contains("?")) {
                    weburl+="&token=" + Contants.getToken();
                }else{
                    weburl+="?token=" + Contants.getToken();
                }
            }
            webView.loadUrl(weburl);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Back steps through the page history first; only when there is none does the default key
        // handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
