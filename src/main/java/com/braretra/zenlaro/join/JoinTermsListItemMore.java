/*
 * Renders one term's expanded body: HTML content in a web view, a description chosen by the term
 * type code, agree and disagree radio buttons, and a separate button. setData binds a
 * JoinTermsItemDto and shows its isUserAgreeFlag in the radios. Clicks become UserActionListener
 * calls that carry only the choice, not the item. setVisible and getComputeHeight hide the view by
 * pulling it up with a negative bottom margin equal to its measured height.
 */
package com.braretra.zenlaro.join;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.webview.ObservableWebView;
import com.braretra.manager.dto.JoinTermsItemDto;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class JoinTermsListItemMore extends RelativeLayout implements View.OnClickListener {
    private ObservableWebView webView = null;
    private TextView agreeDescView = null;
    private RadioGroup agreeRadioGroup = null;
    private RadioButton agreeRadioButton = null;
    private RadioButton disagreeRadioButton = null;

    private JoinTermsItemDto termsItem = null;
    private UserActionListener userActionListener = null;
    private Context context = null;
    private float lastTouchX = -1;
    private float lastTouchY = -1;

    private boolean visibleFlag = true;

    public JoinTermsListItemMore(Context context) {
        super(context);
        initViews(context);
    }

    public JoinTermsListItemMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("NewApi")
    public JoinTermsListItemMore(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void setUserActionListener(UserActionListener listener) {
        userActionListener = listener;
    }

    /**
     * Run by every constructor. It keeps the context, inflates the layout into this view, and
     * routes the three clickable children to onClick.
     */
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.view_join_terms_list_item_more, this, true);
        webView = (ObservableWebView) layout.findViewById(R.id.join_terms_list_item_more_content_webview);
        initWebView(webView);
        agreeDescView = (TextView) layout.findViewById(R.id.join_terms_list_item_more_content_agree_desc);
        agreeRadioGroup = (RadioGroup) layout.findViewById(R.id.join_terms_list_item_more_terms_agree_rg);
        agreeRadioButton = (RadioButton) layout.findViewById(R.id.join_terms_list_item_more_terms_agree_rb);
        disagreeRadioButton = (RadioButton) layout.findViewById(R.id.join_terms_list_item_more_terms_disagree_rb);

        agreeRadioButton.setOnClickListener(this);
        disagreeRadioButton.setOnClickListener(this);

        View btn = layout.findViewById(R.id.join_terms_list_item_btn);
        btn.setOnClickListener(this);
    }

    /**
     * Enables JavaScript, turns off cache use, and uses overview mode with a single-column layout
     * and no wide viewport, so the HTML fits the row width. Long presses are consumed, so no
     * selection or context menu appears.
     */
    public void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setUseWideViewPort(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // web view long click disable
                return true;
            }
        });
    }

    public void setData(JoinTermsItemDto item) {
        if (item != null) {
            termsItem = item;
            // Loads the HTML string directly as UTF-8, with no base URL.
            webView.loadDataWithBaseURL(null, item.termsContent, "text/html", "utf-8", null);
            agreeDescView.setText(getAgreeDescription(item.termsTypeCode));

            // Cleared first so a reused row does not keep the previous item's choice. Flags other
            // than 1 or 0 leave both radios unchecked.
            agreeRadioGroup.clearCheck();
            if (item.isUserAgreeFlag == 1) {
                agreeRadioGroup.check(R.id.join_terms_list_item_more_terms_agree_rb);
            } else if (item.isUserAgreeFlag == 0) {
                agreeRadioGroup.check(R.id.join_terms_list_item_more_terms_disagree_rb);
            }
        }

        // Runs even for a null item and resets the ObservableWebView scroll flags.
        if (webView != null) {
            webView.isScrollable = false;
            webView.isScrolled = false;
            webView.enableScroll = false;
        }
    }

    /**
     * Maps term type codes to their agree description; null or unmatched codes return an empty
     * string. equals is called on the literal, so a null code does not throw.
     */
    private String getAgreeDescription(String termsCode) {
        String str = "";
        if ("10".equals(termsCode)) {
            str = getResources().getString(R.string.msg_join_terms_service_agree_desc);
        } else if ("11".equals(termsCode)) {
            str = getResources().getString(R.string.msg_join_terms_privacy_m_agree_desc);
        } else if ("30".equals(termsCode)) {
            str = getResources().getString(R.string.msg_join_terms_privacy_c_agree_desc);
        } else if ("20".equals(termsCode)) {
            str = getResources().getString(R.string.msg_join_terms_finance_agree_desc);
        } else if ("21".equals(termsCode)) {
            str = getResources().getString(R.string.msg_join_terms_partner_card_agree_desc);
        } else if ("28".equals(termsCode)) {
            str = getResources().getString(R.string.msg_join_terms_hello_vision_agree_desc);
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        // Ignored when ActionChecker rejects the click or when no listener is set.
        if (!ActionChecker.getInstance().isPossibleAction(v) || userActionListener == null) {
            return;
        }

        int btnId = v.getId();
        // A radio reports every tap, even on the button that is already checked. The separate
        // button maps to onViewSpecialized.
        switch (btnId) {
            case R.id.join_terms_list_item_btn:
                userActionListener.onViewSpecialized();
                break;
            case R.id.join_terms_list_item_more_terms_agree_rb:
                userActionListener.onChangedTermsAgree(true);
                break;
            case R.id.join_terms_list_item_more_terms_disagree_rb:
                userActionListener.onChangedTermsAgree(false);
                break;
        }
    }

    /**
     * Hiding sets a negative bottom margin equal to the measured height before switching to GONE;
     * for example, a 300px body gets a margin of -300. Showing resets the margin to 0.
     */
    public void setVisible(boolean isVisible) {
        if (isVisible) {
            setBottomMargin(0);
            setVisibility(View.VISIBLE);
        } else {
            setBottomMargin(-getComputeHeight());
            setVisibility(View.GONE);
        }
    }

    public interface UserActionListener {
        public void onViewSpecialized();

        public void onChangedTermsAgree(boolean isAgree);
    }

    /**
     * Measures at the parent's exact width with unbounded height, so the result is the full
     * content height. The view must be attached, because the parent's width is read.
     */
    public int getComputeHeight() {
        measure(
                MeasureSpec.makeMeasureSpec(((View) getParent()).getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    private void setBottomMargin(int bottomMargin) {
        // Requires RelativeLayout.LayoutParams; any other params type fails the cast with
        // ClassCastException.
        RelativeLayout.LayoutParams params = (LayoutParams) getLayoutParams();
        params.bottomMargin = bottomMargin;
        setLayoutParams(params);
    }
}
