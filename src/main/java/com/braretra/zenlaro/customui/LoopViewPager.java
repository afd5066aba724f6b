/*
 * A ViewPager that wraps its adapter in LoopPagerAdapterWrapper so paging can run past the last
 * page back to the first. Callers use real positions. setCurrentItem and getCurrentItem translate
 * through the wrapper, and an internal page listener translates inner positions back before
 * forwarding them to the listener set by setOnPageChangeListener. When the pager rests on an inner
 * edge position, it jumps without animation to the matching real page. Touch paging can be
 * switched off with setScrollPrevent.
 */
package com.braretra.zenlaro.customui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LoopViewPager extends ViewPager {
	private boolean boundaryCaching = false;
	private LoopPagerAdapterWrapper wrapper;
	/**
	 * The caller's listener. It receives real positions only, since the base class listener slot
	 * holds internalPageListener.
	 */
	OnPageChangeListener pageChangeListener;
	private boolean scrollPrevented = false;

	public void setScrollPrevent(boolean scrollPrevent) {
		this.scrollPrevented = scrollPrevent;
	}

	private OnPageChangeListener internalPageListener = new OnPageChangeListener() {
		private float lastPositionOffset = -1.0f;
		private float lastSelectedPage = -1.0f;

		@Override
		public void onPageSelected(int position) {
			int realPosition = wrapper.toRealPosition(position);
			// Only a change of real page is forwarded, so a silent jump between an edge page and
			// its twin does not report the same page twice.
			if (lastSelectedPage != realPosition) {
				lastSelectedPage = realPosition;
				if (pageChangeListener != null) {
					pageChangeListener.onPageSelected(realPosition);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (wrapper != null) {
				int realPosition = wrapper.toRealPosition(position);

				// if positionOffset is 0,
				// it means the currentItem is changed !
				if (positionOffset == 0f
						&& lastPositionOffset == 0f
						&& (position == 0 || position == wrapper.getCount() - 1)) {
					setCurrentItem(realPosition, false);
				}
				position = realPosition;
			}
			lastPositionOffset = positionOffset;

			if (pageChangeListener != null && wrapper != null) {
				if (position != wrapper.getRealCount() - 1) {
					pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				} else {                                
					// On the last real page, the pages beyond it wrap to page 0, so past half-way
					// the scroll is reported as resting on page 0.
					if (positionOffset > 0.5) {
						pageChangeListener.onPageScrolled(0, 0f, 0);
					} else {
						pageChangeListener.onPageScrolled(position, 0f, 0);
					}
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (wrapper != null) {
				int position = LoopViewPager.super.getCurrentItem();
				int realPosition = wrapper.toRealPosition(position);
				// Also handles the jump when scrolling settles to idle on an edge page.
				if (state == ViewPager.SCROLL_STATE_IDLE
					&& (position == 0 || position == wrapper.getCount() - 1)) {
					setCurrentItem(realPosition, false);
				}
			}

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}
	};

	public LoopViewPager(Context context) {
		super(context);
		initListener();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListener();
	}

	/**
	 * Converts an inner position to a real one, with inner 0 standing for the last real page. For
	 * example, with count 3, inner 0 gives 2, inner 1 gives 0, and inner 4 gives 0.
	 */
	public static int toRealPosition(int position, int count) {
		position = position - 1;
		if (position < 0) {
			position += count;
		} else {                        
			position = position % count;
		}
		return position;
	}

	/**
	 * Passes the boundary caching flag on to the adapter wrapper.
	 */
	public void setBoundaryCaching(boolean flag) {
		// The flag is stored so that a wrapper created later by setAdapter gets it too.
		boundaryCaching = flag;
		if (wrapper != null) {
			wrapper.setBoundaryCaching(flag);
		}
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		wrapper = null;
		wrapper = new LoopPagerAdapterWrapper(adapter);
		wrapper.setBoundaryCaching(boundaryCaching);
		super.setAdapter(wrapper);
		// Starts on real page 0 without animation.
		setCurrentItem(0, false);
	}

	@Override
	public PagerAdapter getAdapter() {
		// Returns the caller's adapter, not the wrapper, or null before setAdapter.
		return wrapper != null ? wrapper.getRealAdapter() : wrapper;
	}

	@Override
	public int getCurrentItem() {
		return wrapper != null ? wrapper.toRealPosition(super.getCurrentItem()) : 0;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// Without a wrapper there is nothing to translate, so the call is ignored.
		if (wrapper != null) {
			item = wrapper.toInnerPosition(item);
			super.setCurrentItem(item, smoothScroll);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		// Scrolls smoothly, and only when the real page actually changes.
		if (getCurrentItem() != item) {
			setCurrentItem(item, true);
		}
	}

	@Override
	public void setOnPageChangeListener(
			OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	private void initListener() {
		// The internal listener takes the base class slot, and setOnPageChangeListener is
		// overridden so callers cannot replace it.
		super.setOnPageChangeListener(internalPageListener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false from both touch methods stops the pager from paging on swipes while
		// scrolling is prevented.
		if (scrollPrevented) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollPrevented) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}
	}
}
