/*
 * Touch-blocking overlay that inflates the small common animation layout and, on startAnimation,
 * plays a frame animation as the background of its image; stopAnimation stops it and sets a
 * transparent background. A list of AnimationFrame entries can also be played one after another
 * through showNextAnimation, which starts each tween after that entry's delay. The end listener
 * either starts the next entry or, with none left, calls UserActionListener.stopAnimation.
 */
package com.braretra.zenlaro.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braretra.util.common.CompatibilitySupport;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * 공통 로딩 애니메이션
 */
public class CommonAnimationFullScreenSmall extends FrameLayout {

    private Context context = null;
    private ImageView loadingImage = null;
    private UserActionListener userActionListener = null;

    /**
     * Used first in, first out through remove(0); initView creates it, so it is not null once a
     * constructor has run.
     */
    private ArrayList<AnimationFrame> frameQueue = null;

    public CommonAnimationFullScreenSmall(Context context) {
        super(context);
        initView(context);
    }

    public CommonAnimationFullScreenSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonAnimationFullScreenSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 초기화.
     * Custom view 가 inflate될 때 호출. (just in case...)
     */
    private void initView(Context context) {
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's views under this one, which the
        // findViewById call right after depends on.
        inflater.inflate(R.layout.animation_fullscreen_common_small, this, true);

        loadingImage = (ImageView) findViewById(R.id.img_loading_animation);
        // The overlay eats all touches by default, so the screen under it stays blocked while it
        // is shown.
        setTouchEnable(false);

        frameQueue = new ArrayList<CommonAnimationFullScreenSmall.AnimationFrame>();
    }

    /**
     * 유저 액션 이벤트 등록.
     */
    public void setUserActionListener(UserActionListener userActionListener) {
        this.userActionListener = userActionListener;
    }

    /**
     * 애니메이션 동작 시킴. 화면 전체를 막음.
     */
    public void startAnimation(boolean cancelable) {
        playLoadingAnimation();
    }

    /**
     * 뷰 터치 가능여부 설정. viewGroup 의 여러 뷰들 중 해당 뷰를 터치하는지 아닌지를 결정함.
     */
    public void setTouchEnable(boolean enable) {
        if (true == enable) {
            setOnTouchListener(null);
        } else {
            // A listener that always returns true consumes each touch; setting null removes it and
            // lets touches behave normally again.
            setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    /**
     * 애니메이션 중지.
     */
    public void stopAnimation() {
        if (loadingImage != null) {
            Drawable drawable = loadingImage.getBackground();
            // Only an AnimationDrawable is stopped, so a second call, which finds the transparent
            // color from the first, is skipped without error.
            if (drawable != null && drawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
            }
            loadingImage.setBackgroundResource(android.R.color.transparent);
        }
    }

    /*======================= 로딩 스테이트 애니메이션 시작 ===========================*/

    private void playLoadingAnimation() {
        // getBackground returns the animation only after it has been set here; the cast fails if
        // the resource is not a frame animation.
        loadingImage.setBackgroundResource(R.anim.loading_animation);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        animationDrawable.start();
    }

    /*======================= 로딩 스테이트 애니메이션 끝 ===========================*/

    class AnimationFrame  {
        public int animationResId;
        public int backgroundResId;
        public int delayMillis; // animate 수행 시 까지 지연.
    }

    /**
     * 지정한 시간만큼 기다렸다가 혹은 즉시 다음 Animation 을 수행함.
     */
    @SuppressWarnings("unused")
    private void showNextAnimation() {
        // The caller must make sure the list is not empty, since remove(0) throws otherwise.
        final AnimationFrame frame = frameQueue.remove(0);
        // anim 생성
        final Animation animation = AnimationUtils.loadAnimation(context, frame.animationResId);
        animation.setAnimationListener(animationEndListener);

        // Both the optional background change and the start are deferred by delayMillis and run on
        // the UI thread.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (frame.backgroundResId != 0x0) {
                    CompatibilitySupport.setViewBackground(loadingImage, context.getResources()
                        .getDrawable(frame.backgroundResId));
                }

                loadingImage.startAnimation(animation);
            }
        }, frame.delayMillis);
    }

    /**
     * With two entries queued, the first is removed and played; when it ends one remains, so the
     * second is played; when that ends the list is empty and the listener's stopAnimation is
     * called.
     */
    private Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // 대기 중인 애니메이션 프레임이 있으면 수행시키고,
            if (frameQueue.size() > 0) {
                showNextAnimation();
            } else {
                // 모든 애니메이션이 종료 되었을때.
                if (userActionListener != null) {
                    // This only asks the listener; this view's own stopAnimation is not called
                    // here.
                    userActionListener.stopAnimation();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    /**
     * 유저 액션 이벤트.
     */
    public interface UserActionListener {
        /**
         * 애니메이션 종료 요청.
         */
        void stopAnimation();
    }
}
