/*
 * Base activity for web screens. initWebView configures a subclass's ObservableWebView: its client
 * keeps http and https navigation in the view, hands any other scheme to loadScheme, and drives
 * the loading animation and error view from page events. userInfoAddUrl checks the login state to
 * decide whether a page may load, and attaches the session cookie for mUrl. A login started from
 * its popup comes back through onLoginResult, which reloads on success. The web view's resume,
 * pause and destroy follow the activity's.
 */
package com.braretra.zenlaro.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.manager.datamanager.manager.UserManager;

/**
 * Base of the web screens. Links to http(s) pages stay in the web view; any other scheme is an
 * app link and goes to loadScheme.
 */
public abstract class WebBaseActivity extends BaseActivity {

    protected ObservableWebView mWebView = null;
    protected String mTitle = null;
    protected String mUrl = null;
    /**
     * When false, a logged-out user still passes userInfoAddUrl; when true, that call blocks and
     * prompts for login.
     */
    protected boolean mNeedLogin = false;
    protected boolean mIsModal = false;
    /**
     * Only initWebView reads this field, so it must be set before that call to take effect.
     */
    protected boolean mIsSupportWideView = true;
    protected String mMessageId = null;
    protected String mReturnUrl = null;
    /**
     * Refreshed on every userInfoAddUrl call, and null whenever nobody is logged in.
     */
    protected String mSSOToken = null;

    abstract protected void loadData();

    abstract protected void loadScheme(String url);

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
    }

    protected void initWebView(ObservableWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode lets a page that declares a wide layout zoom
        // out to fit the screen width.
        settings.setUseWideViewPort(mIsSupportWideView);
        settings.setLoadWithOverviewMode(mIsSupportWideView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL without a scheme gives null, which fails both checks and is also sent to
                // loadScheme.
                String scheme = Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    // Returning false lets the web view load the page itself.
                    return false;
                }
                loadScheme(url);
                // Returning true tells the web view the URL has been handled, so it does not try
                // to load an app link.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                startLoadingAnimation(CMD_LOADING, false);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                stopLoadingAnimation(CMD_LOADING);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The animation is stopped here as well as in onPageFinished, so a failed load
                // does not depend on that callback to end it.
                stopLoadingAnimation(CMD_LOADING);
                showErrorView();
            }
        });
    }

    /**
     * Puts the member's session token in the page cookie. A page that needs login is not loaded
     * without one: the login popup is shown, or the screen closes when finishIfNotLogin is set.
     */
    protected boolean userInfoAddUrl(boolean finishIfNotLogin) {
        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
            // The token is read fresh on each call, so a re-login is picked up the next time this
            // runs.
            mSSOToken = UserManager.getInstance().getLoginContext().getLoginToken().toString();
            if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mSSOToken)) {
                // The cookie is scoped to mUrl, so mUrl must be set first; an empty mUrl or token
                // skips the cookie but still returns true.
                CookieManager.getInstance().setCookie(mUrl, "cjssoq=" + mSSOToken);
            }
            return true;
        }
        // Cleared so a token from an earlier session is not kept after logging out.
        mSSOToken = null;
        if (!mNeedLogin) {
            return true;
        }
        // onLoginResult passes true on its recheck, so a login that failed or was cancelled closes
        // the screen instead of asking again.
        if (finishIfNotLogin) {
            finish();
        } else {
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    // Started for a result so the login screen's outcome can return to this
                    // activity.
                    startActivityForResult(LoginActivity.getLocalIntent(WebBaseActivity.this), REQEUST_NEED_LOGIN);
                }

                @Override
                public void onClickCancelBtn() {
                    finish();
                }
            });
        }
        // Returning false tells the caller not to load the page.
        return false;
    }

    @Override
    protected void onLoginResult(int requestCode, int resultCode, Intent data) {
        // A successful login reloads through the subclass. Any other result on a login-only page
        // rechecks with finishIfNotLogin true, which closes the screen if the user is still logged
        // out.
        if (resultCode == RESULT_OK) {
            loadData();
        } else if (mNeedLogin) {
            userInfoAddUrl(true);
        }
    }

    @Override
    protected void doResume() {
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    protected void doPause() {
        if (mWebView != null)
            mWebView.onPause();
    }

    @Override
    protected void doDestroy() {
        if (mWebView != null) {
            // Loading is stopped before destroy, so no load continues into a destroyed view.
            mWebView.stopLoading();
            mWebView.destroy();
        }
    }
}
