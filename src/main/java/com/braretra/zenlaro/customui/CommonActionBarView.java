/*
 * A custom action bar that inflates its layout into itself and shows an optional back button on
 * the left, one of three buttons on the right, and either a text title or a logo image. Any of the
 * three constructors runs initViews, which looks up the child views and routes their clicks to
 * onClick. The caller then calls initialize to choose the buttons and the title, and may later
 * restyle the bar with setTitle, setActionBarBG and setAcationBarTitleColor. onClick asks
 * ActionChecker whether the action is allowed, then forwards it to the registered
 * OnActionbarViewClickListener, if there is one.
 */
package com.braretra.zenlaro.customui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.util.common.CompatibilitySupport;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class CommonActionBarView extends RelativeLayout implements
        View.OnClickListener {

    /**
     * initialize shows the back button only for BACK; NONE and UP both hide it.
     */
    public enum LeftButtonType {
        NONE, BACK, UP
    }

    /**
     * In initialize, each value other than NONE makes exactly one of the menu, home and exit
     * buttons visible and hides the other two; NONE hides all three.
     */
    public enum RightButtonType {
        NONE, MENU, HOME, EXIT
    }

    private Context context = null;

    /**
     * Because inflate is called with attachToRoot true, it returns the root it was given, so this
     * field refers to this view itself and backgrounds set through it land on the whole bar.
     */
    private RelativeLayout actionBarLayout = null;
    private Button backButton = null;
    private TextView titleView = null;
    private ImageView titleImageView = null;
    private Button slidingMenuButton = null;
    private Button homeButton = null;
    private Button exitButton = null;

    /**
     * Stays null until setOnActionbarViewClickListener is called; onClick checks for null before
     * every callback, so clicks are ignored without a listener.
     */
    private OnActionbarViewClickListener actionBarListener = null;

    public CommonActionBarView(Context context) {
        super(context);
        initViews(context);
    }

    public CommonActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommonActionBarView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Must finish before initialize, setTitle or onClick use the child views, which is why every
     * constructor calls it. Each ID must exist in view_actionbar; otherwise findViewById returns
     * null and the following setOnClickListener throws a NullPointerException.
     */
    private void initViews(Context context) {
        this.context = context;

        actionBarLayout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.view_actionbar, this, true);

        setBackgroundColor(getResources().getColor(R.color.transparent));
        // Consume all touches so they do not pass through the action bar
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Each clickable child shares this view as its listener, so onClick tells the buttons
        // apart by view ID.
        backButton = (Button) findViewById(R.id.actionbar_back_btn);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.actionbar_title_tv);
        titleImageView = (ImageView) findViewById(R.id.action_title_iv);

        slidingMenuButton = (Button) findViewById(R.id.actionbar_sliding_menu_btn);
        slidingMenuButton.setOnClickListener(this);

        homeButton = (Button) findViewById(R.id.actionbar_home_btn);
        homeButton.setOnClickListener(this);

        exitButton = (Button) findViewById(R.id.actionbar_exit_btn);
        exitButton.setOnClickListener(this);
    }

    public void setOnActionbarViewClickListener(
            OnActionbarViewClickListener listener) {
        actionBarListener = listener;
    }

    /**
     * The button types are compared with ==, so a null type matches no branch and leaves those
     * buttons at the visibility they already had. For example, initialize("Settings", BACK, HOME)
     * shows only the back and home buttons, and shows "Settings" as text.
     */
    public void initialize(String title, LeftButtonType leftType,
            RightButtonType rightType) {
        if (leftType == LeftButtonType.NONE) {
            backButton.setVisibility(View.GONE);
        } else if (leftType == LeftButtonType.BACK) {
            backButton.setVisibility(View.VISIBLE);
        } else if (leftType == LeftButtonType.UP) {
            backButton.setVisibility(View.GONE);
        }

        if (rightType == RightButtonType.NONE) {
            slidingMenuButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
        } else if (rightType == RightButtonType.MENU) {
            slidingMenuButton.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
        } else if (rightType == RightButtonType.HOME) {
            slidingMenuButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.GONE);
        } else if (rightType == RightButtonType.EXIT) {
            slidingMenuButton.setVisibility(View.GONE);
            homeButton.setVisibility(View.GONE);
            exitButton.setVisibility(View.VISIBLE);
        }

        // A title equal to label_braretra_title shows the logo image instead of text. A null title
        // falls through to the text branch.
        if (getResources().getString(R.string.label_braretra_title).equals(title)) {
            titleImageView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            titleImageView.setContentDescription(context.getResources()
                    .getString(R.string.talkback_braretra_logo));
        } else {
            titleView.setText(title);
            titleImageView.setVisibility(View.GONE);
            titleView.setContentDescription(title);
        }
    }

    /**
     * Only the text and its accessibility description change; whether the text or the logo is
     * visible stays as initialize left it.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setContentDescription(title);
        this.invalidate();
    }

    /**
     * Because actionBarLayout is this view, the drawable becomes the background of the whole bar.
     */
    public void setActionBarBG(ColorDrawable drawable) {
        CompatibilitySupport.setViewBackground(actionBarLayout, drawable);
    }

    /**
     * resid must name a drawable resource; it is resolved through this view's resources before it
     * is applied.
     */
    public void setActionBarBG(int resid) {
        CompatibilitySupport.setViewBackground(actionBarLayout, getResources()
                .getDrawable(resid));
    }

    /**
     * The int goes straight to setTextColor, so it is used as an ARGB color value; a color
     * resource ID must be resolved to its color first.
     */
    public void setAcationBarTitleColor(int resid) {
        titleView.setTextColor(resid);
    }

    @Override
    public void onClick(View view) {
        // When isPossibleAction returns false, the click is dropped and no callback runs.
        if (ActionChecker.getInstance().isPossibleAction(view)) {
            switch (view.getId()) {
            case R.id.actionbar_back_btn:
                if (actionBarListener != null) {
                    actionBarListener.onClickBackButton();
                }
                break;
            case R.id.actionbar_sliding_menu_btn:
                if (actionBarListener != null) {
                    actionBarListener.onClickSlidingButton();
                }
                break;
            case R.id.actionbar_home_btn:
                if (actionBarListener != null) {
                    actionBarListener.onClickHomeButton();
                }
                break;
            case R.id.actionbar_exit_btn:
                if (actionBarListener != null) {
                    actionBarListener.onClickExitButton();
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * One callback per button; the host activity decides what back, menu, home and exit do.
     */
    public interface OnActionbarViewClickListener {
        public void onClickBackButton();

        public void onClickSlidingButton();

        public void onClickHomeButton();

        public void onClickExitButton();
    }
}
