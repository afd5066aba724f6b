/*
 * An Animation that expands or collapses a view, which must sit in a RelativeLayout, by sliding
 * its bottom margin between -targetHeight and 0. The constructor sets the start margin and makes
 * the view visible. Each applyTransformation frame then moves the margin, optionally scrolls the
 * nearest ancestor ListView by a share of scrollDistance while expanding, and pins the end values.
 * An optional UserActionListener is told once when the animation ends.
 */
package com.braretra.zenlaro.customui;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class ExpandCollapseAnimation extends Animation {
    private View target;
    private int targetHeight;
    /**
     * The target's own params are changed in place, so the cast requires the target to be a direct
     * child of a RelativeLayout.
     */
    private RelativeLayout.LayoutParams layoutParams;
	private AnimationType animationType;
	private ListView listView;
	private int scrollDistance;
	/**
	 * Total pixels already scrolled in earlier frames, so each frame scrolls only the remaining
	 * difference.
	 */
	private int scrolledOffset;
	/**
	 * Guards onAnimationEnd so it fires once even if a frame with time 1 is applied more than
	 * once.
	 */
	private boolean endNotified = false;

    public enum AnimationType {
    	COLLAPSE,
    	EXPAND
    }

    public ExpandCollapseAnimation(View target, int targetVerticalPadding, AnimationType type) {
    	this.endNotified = false;
        this.target = target;
        this.targetHeight = targetVerticalPadding;
        this.layoutParams = (RelativeLayout.LayoutParams)target.getLayoutParams();
        this.animationType = type;
        // The ListView is looked up once here, so it is null if the target is not yet attached
        // under a ListView.
        this.listView = findParentListView(this.target);

        // View 의 높이 값 셋팅
        // View 의 높이변경을 위해서 bottom margin 을 이용한다.
        // ListView 와 함께 사용되는 경우, 가시영역 유지를 위하여 listview 를 스크롤 한다.
        switch (type) {
    		case EXPAND:
    			this.layoutParams.bottomMargin = -this.targetHeight;
    			break;

    		case COLLAPSE:
    			this.layoutParams.bottomMargin = 0;
    			break;

    		default:
    			break;
        }

        target.setVisibility(View.VISIBLE);
    }

    public ExpandCollapseAnimation(View target, int targetVerticalPadding, AnimationType type, int scrollDistance) {
    	this(target, targetVerticalPadding, type);
    	// Only a positive distance enables scrolling of the parent ListView during an expand.
    	this.scrollDistance = scrollDistance;
    }

    /**
     * View 의 parent view 중 ListView 를 검색한다.
     */
    private ListView findParentListView(View childView) {
    	if (childView == null || childView.getParent() == null) {
    		return null;
    	}

    	ViewParent parent = childView.getParent();
    	// Walks up the ancestor chain until a ListView is found or the root is passed.
    	do {
    		if (parent instanceof ListView) {
    			return (ListView)parent;
    		} else {
    			parent = parent.getParent();
    		}
    	} while (parent != null);

    	return null;
    }

    /**
     * Moves the bottom margin with the animation progress, scrolls the parent ListView while expanding
     * and notifies the listener once when the animation ends.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
    	super.applyTransformation(interpolatedTime, t);

    	if (interpolatedTime < 1.0f) {
    	    switch (this.animationType) {
    		    case EXPAND:
    			    // The margin moves from -targetHeight toward 0. For example, with targetHeight
    			    // 200 and time 0.25, it is -200 + 50 = -150.
    			    layoutParams.bottomMargin = -(this.targetHeight) + (int)Math.ceil((targetHeight * interpolatedTime));
    			    break;

    		    case COLLAPSE:
    			    // The margin moves from 0 toward -targetHeight. For example, with targetHeight
    			    // 200 and time 0.25, it is -50.
    			    layoutParams.bottomMargin = -(int)Math.ceil((targetHeight * interpolatedTime));
    			    break;

    		    default:
                    break;
    	    }
    	} else {
    	    // Animation 이 완료되거나 interval timer 에 걸리는 경우를 대비해서 항상 최종 종료시점의 값을 셋팅한다.
    	    switch (this.animationType) {
    	    	case EXPAND:
    	    		layoutParams.bottomMargin = 0;
    	    		break;

    	    	case COLLAPSE:
    	    		layoutParams.bottomMargin = -(this.targetHeight);
    	    		// Once fully collapsed, the view is hidden so it no longer takes part in
    	    		// layout.
    	    		target.setVisibility(View.GONE);
    	    		break;

    	    	default:
    	    		break;
    		}
  	    }

		// The margin change is written straight into the params object, so a new layout pass is
		// needed to show it.
		target.requestLayout();

		if (this.animationType == AnimationType.EXPAND
		&& this.listView != null
		&& this.scrollDistance > 0) {
			int currectOffset;
			if (interpolatedTime < 1.0f) {
				// The cumulative target is ceil(distance * time), minus what is already scrolled.
				// For example, with distance 120, time 0.5 and 45 already scrolled, this frame
				// scrolls 15.
				currectOffset = (int)Math.ceil(this.scrollDistance * interpolatedTime);
				currectOffset = currectOffset - this.scrolledOffset;

			} else {
				// The last frame scrolls whatever is left of the full distance, so the total
				// matches scrollDistance.
				currectOffset = this.scrollDistance;
				currectOffset = currectOffset - this.scrolledOffset;
			}

			if (Build.VERSION.SDK_INT >= 8) {
				this.listView.smoothScrollBy(currectOffset, 0);
			} else {
				this.listView.scrollTo(0, currectOffset);
			}
			this.scrolledOffset += currectOffset;
		}

		if (interpolatedTime >= 1.0f) {
       		if (!this.endNotified) {
       			if (this.actionListener != null) {
       				this.actionListener.onAnimationEnd();
       			}
       			this.endNotified = true;
       		}
       	}
    }

    // Event handler
    private UserActionListener actionListener = null;
    
    public void setUserActionListener(UserActionListener listener) {
      	this.actionListener = listener;
    }
    
    // Event interface
    public interface UserActionListener {
    	public void onAnimationEnd();
    }
}
