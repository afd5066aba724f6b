package com.braretra.zenlaro.common;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 리스트의 상/하단에 가까워지면 데이터 Load 이벤트를 보내고,
 * 스크롤 방향에 따라 상단 이동 버튼 표시 여부를 알려주는 스크롤 리스너.
 */
public class LoadScrollListener implements AbsListView.OnScrollListener {

    private OnActionListener actionListener; // 이벤트 리스너
    private OnScrollChangeListener scrollChangeListener; // 이벤트 리스너
    /**
     * Example: threshold 2, 50 items, no header or footer. loadUpData fires once firstVisibleItem
     * <= 2, and loadBottomData once firstVisibleItem + visibleItemCount >= 48.
     */
    private int loadThreshold = 0; // 상/하단 끝에서 몇개 전부터 Load할건가
    /**
     * While set, this flag and bottomLoading block repeat load events. They are cleared by the
     * caller, by an empty list, or in autoMode by a change in item count.
     */
    private boolean upLoading = false;
    private boolean bottomLoading = false;
    private int lastTotalItemCount = 0;
    private boolean autoMode = true;

    /**
     * 상하뷰 제어를 위한 변수
     */
    private float lastChildY = Float.MAX_VALUE;
    /**
     * While lastChildY is Float.MAX_VALUE there is no baseline, and the next scroll only records
     * the position.
     */
    private int lastFirstVisibleItem = 0;
    private int scrollDirection;

    /**
     *
     * @param actionListener : 이벤트 리스너.
     * @param loadThreshold : Load 시작 위치 설정값
     */
    public LoadScrollListener(OnActionListener actionListener, int loadThreshold) {
        this.actionListener = actionListener;
        this.loadThreshold = loadThreshold;
        initialization();
    }

    public LoadScrollListener(OnActionListener actionListener, int loadThreshold, boolean autoMode) {
        this.actionListener = actionListener;
        this.loadThreshold = loadThreshold;
        this.autoMode = autoMode;
        initialization();
    }

    /**
     * OnScrollChangeListener
     */
    public LoadScrollListener(OnScrollChangeListener scrollChangeListener, int loadThreshold) {
        this.scrollChangeListener = scrollChangeListener;
        // The same object serves both roles, so scrollChangeListener is non-null only with this
        // constructor.
        this.actionListener = this.scrollChangeListener;
        this.loadThreshold = loadThreshold;
        initialization();
    }

    public void initialization() {
        setUpLoading(false);
        setBottomLoading(false);
    }

    /**
     * 스크롤 위치에 따라 상/하단 데이터 Load 및 상단 이동 버튼 표시를 제어한다.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if(view == null) {
            return;
        }
        // An empty list re-arms both loads, clears the direction and hides the top button.
        if (view.getChildAt(0) == null) {
            // 리스트의 데이터가 없으면 취소.
            initialization();
            lastFirstVisibleItem = 0;
            actionListener.showTopView(false);
            scrollDirection = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
            return;
        } else if (firstVisibleItem == 0) {
            actionListener.showTopView(false);
            scrollDirection = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
            // Only a list that fits on screen, which can't be scrolled, goes on to the load checks.
            if (visibleItemCount < totalItemCount) {
                return;
            }
        }

        int headerViewsCount = 0;
        int footerViewsCount = 0;

        //Header, Footer 사용 여부 조사
        if (view instanceof ListView) {
            ListView lv = (ListView)view;
            headerViewsCount = lv.getHeaderViewsCount();
            footerViewsCount = lv.getFooterViewsCount();
        }

        // When only headers and footers remain, both loads are re-armed.
        if(totalItemCount == headerViewsCount + footerViewsCount) {
            // 데이터가 없는 경우
            initialization();
        }
        if (autoMode) {
            // A changed item count, for example after new rows arrive, re-arms both loads.
            if (lastTotalItemCount != totalItemCount) {
                upLoading = false;
                bottomLoading = false;
            }
        }

        //up load 여부 check
        if (!upLoading) {
            boolean up_load = (firstVisibleItem <= (loadThreshold + headerViewsCount));

            if (up_load) {
                upLoading = true;
                // The count is recorded so that the next change in it can be detected.
                lastTotalItemCount = totalItemCount;

                actionListener.loadUpData();
            }
        }

        //Down load 여부 check
        if (!bottomLoading) {
            boolean down_load = (firstVisibleItem + visibleItemCount) >= (totalItemCount - loadThreshold - footerViewsCount);

            if (down_load) {
                bottomLoading = true;
                lastTotalItemCount = totalItemCount;

                actionListener.loadBottomData();
            }
        }

        // At the top item, direction tracking is skipped.
        if (firstVisibleItem == 0) {
            return;
        }

        // 방향 캐치
        int[] location = new int[2];
        float childY;

        // The last child's screen Y still changes while firstVisibleItem stays the same, so it
        // catches small moves.
        View lastChild = view.getChildAt(view.getChildCount() - 1);
        if (lastChild != null) {
            lastChild.getLocationOnScreen(location);
            childY = location[1];
        } else {
            childY = Float.MAX_VALUE;
        }

        if (Float.compare(lastChildY, Float.MAX_VALUE) == 0) {
            lastChildY = childY;
            lastFirstVisibleItem = firstVisibleItem;
        } else {
            // The scroll state constants are reused as direction codes. TOUCH_SCROLL shows the top
            // button and FLING hides it.
            if (lastFirstVisibleItem > firstVisibleItem) {
                // 내려가는 방향
                scrollDirection = SCROLL_STATE_TOUCH_SCROLL;
            } else if (lastFirstVisibleItem < firstVisibleItem) {
                // 올라 가는 방향.
                scrollDirection = SCROLL_STATE_FLING;
            } else {
                // Within the same first item, a reversal passes through IDLE first, so one small
                // move back does not flip the button.
                if (lastChildY > childY) {
                    // 내려가는 방향
                    if (scrollDirection == SCROLL_STATE_TOUCH_SCROLL) {
                        scrollDirection = SCROLL_STATE_IDLE;
                    } else {
                        scrollDirection = SCROLL_STATE_FLING;
                    }
                } else if (lastChildY < childY) {
                    // 올라가는 방향.
                    if (scrollDirection == SCROLL_STATE_FLING) {
                        scrollDirection = SCROLL_STATE_IDLE;
                    } else {
                        scrollDirection = SCROLL_STATE_TOUCH_SCROLL;
                    }
                }
            }

            lastChildY = childY;
            lastFirstVisibleItem = firstVisibleItem;
        }

        // IDLE leaves the button as it was.
        if (scrollDirection == SCROLL_STATE_TOUCH_SCROLL) {
            actionListener.showTopView(true);
        } else if (scrollDirection == SCROLL_STATE_FLING) {
            actionListener.showTopView(false);
        }
    }

    /**
     * 아무런 스크롤 이벤트를 하지 않으면 IDLE 상태가 되는데, 이때 마지막 스크롤 위치를 리셋합니다.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // 아이템이 멈추면 리셋해서 다시 시작.
            lastChildY = Float.MAX_VALUE;
        }
        // This is called on every state change, not only on IDLE.
        if (scrollChangeListener != null) {
            scrollChangeListener.scrollChange();
        }
    }

    /*--------------------------------------------------
     * OnScrollChangeListener
    /*-------------------------------------------------*/
    public interface OnScrollChangeListener extends OnActionListener {

        public void scrollChange();
    }

    /*--------------------------------------------------
     * OnActionListener
    /*-------------------------------------------------*/
    public interface OnActionListener {

        /**
         * 이전 데이터 Load Event.
         */
        public void loadUpData();

        /**
         * 다음 데이터 Load Event.
         */
        public void loadBottomData();

        /**
         * 스크롤 방향체크
         * @param up
         * 메인 상단으로 이동 버튼
         */
        public void showTopView(boolean up);
    }

    /*--------------------------------------------------
     * set/get
    /*-------------------------------------------------*/

    public void setAutoMode(boolean enable) {
        this.autoMode = enable;
    }

    public void setUpLoading(boolean loading) {
        this.upLoading = loading;
    }

    public void setBottomLoading(boolean loading) {
        this.bottomLoading = loading;;
    }

}
