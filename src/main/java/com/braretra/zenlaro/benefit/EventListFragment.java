/*
 * Shows one tab's event list, ongoing or ended, chosen by the tab index in the fragment arguments.
 * onCreateView wires the list, a header view, the loading and error views and logs a screen view;
 * onViewCreated then attaches the header only for a logged-in user and requests the first page.
 * Each response arrives in eventListCallback, which keeps the package, fills the list, records
 * whether more rows remain and toggles the empty view. A scroll near the bottom and the error
 * view's retry both call loadData again. Taps on rows and on the header open deep links, and an
 * ended event whose apply start is before a fixed cutoff is refused with an alert.
 */
package com.braretra.zenlaro.benefit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braretra.zenlaro.BaseFragment;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.common.LoadScrollListener;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.EventItemDto;
import com.braretra.manager.dto.EventListPackageDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.log.CJLog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class EventListFragment extends BaseFragment {

	private static final String TAG = EventListFragment.class.getSimpleName();
	private EventListView listView = null;
	private View emptyView = null;
	private EventListHeaderView headerView = null;

	/**
	 * Last package received from the data manager; it is null until the first response and is
	 * passed back with every later request.
	 */
	private EventListPackageDto eventListPackage = null;

	/**
	 * Read from the arguments in onCreateView; each request also sends it as a string.
	 */
	private int eventType = EventListActivity.TAB_ING_EVENT_IDX;
    /**
     * Prefix for the row-click analytics labels, set in onCreateView from eventType.
     */
    private String screenName = "";

	private LoadScrollListener.OnActionListener scrollActionListener = new LoadScrollListener.OnActionListener() {

		@Override
		public void loadUpData() {

		}

		// Loads the next page only while the list is in LOADING status, which onEventListLoaded
		// sets when fewer rows than totalCount have arrived; LAST and NONE stop further requests.
		@Override
		public void loadBottomData() {
			if (listView.getLoadingStatus() == EventListView.LoadingStatus.LOADING) {
				loadData();
			}
		}

		@Override
		public void showTopView(boolean isShow) {

		}

	};

	private LoadScrollListener scrollListener = new LoadScrollListener(scrollActionListener, 5);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_event_list_fragment, null);

        Bundle bundle = getArguments();
        if(bundle != null) {
        	// Missing arguments leave the default ongoing tab.
        	eventType = bundle.getInt(getHostActivity().GET_INTENT_SELECT_TAB_INDEX, getHostActivity().TAB_ING_EVENT_IDX);
        }


		listView = (EventListView) view.findViewById(R.id.event_list_listview);
		listView.setOnScrollListener(scrollListener);
		listView.setUserAction(itemActionListener);

		emptyView = view.findViewById(R.id.event_list_listview_empty_layout);
        // The header is created for every tab but is attached to the list only for a logged-in
        // user, in setupListView.
        headerView = new EventListHeaderView(getActivity());
        headerView.setEventType(eventType);
        headerView.setUserActionListener(headerActionListener);

        setLoadingView((CommonAnimationFullScreen) view.findViewById(R.id.layout_animation_frame));

        CommonErrorView errorView = (CommonErrorView) view.findViewById(R.id.layout_error_view);
        setErrorView(errorView);
        errorView.setUserAction(errorAction);

        TextView emptyText = (TextView) view.findViewById(R.id.event_list_listview_empty_tv);
        // Any value other than the ongoing index gets the ended-event wording and screen name.
        String empty_str = eventType == getHostActivity().TAB_ING_EVENT_IDX ? getString(R.string.msg_event_ing_list_empty) : getString(R.string.msg_event_end_list_empty);
		screenName = eventType == getHostActivity().TAB_ING_EVENT_IDX ? "이벤트 전체보기/진행 이벤트" : "이벤트 전체보기/종료 이벤트";

        // Skips the screen-view hit when the host is gone or finishing.
        if(!isHostFinishing()) {
            Tracker t = getHostActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            t.setScreenName(screenName);
            t.send(new HitBuilders.AppViewBuilder().build());
        }

        emptyText.setText(empty_str);

		return view;
	}

	private CommonErrorView.UserAction errorAction = new CommonErrorView.UserAction() {

		@Override
		public void onRetry() {
			loadData();
		}
	};

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView, so listView and headerView already exist; the header is
		// attached or detached before setAdapter is called, and then the first request goes out.
		setupListView();
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The callback is released only when this mode is on.
		if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
			BrareTraDataManager.getInstance().release(eventListCallback);
		}
	}

	/**
	 * Null when the fragment has no activity; isHostFinishing checks for that case.
	 */
	private EventListActivity getHostActivity() {
		return (EventListActivity) (getActivity() == null ? null : (EventListActivity) getActivity());
	}

	@Override
	protected void checkLaunchCondition() {
		// Shows the error view, whose retry action calls loadData.
		showErrorView();
	}

	private void setupListView() {
		UserManager userManager = UserManager.getInstance();
		if (userManager.getLoginContext().isLoggedIn()) {
			listView.addHeaderView(headerView);
		} else {
			listView.removeHeaderView(headerView);
		}
		listView.setAdapter();
	}

	/**
	 * The page argument is the number of rows already in the list plus one, with a page size of
	 * 10: with 20 rows loaded the request carries 21. A guest has no encrypted member number, so
	 * the NotLoggedInException is logged and null is sent.
	 */
	public void loadData() {
		int totalCount = listView.getRealCount();
		int currentPage = totalCount + 1;
		String memberNo = null;
		try {
			memberNo = UserManager.getInstance().getLoginContext().getMemberNoEnc();
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			CJLog.d(TAG, e.toString());
		}
		// Every stopLoadingAnimation call in eventListCallback passes the same id 241.
		startLoadingAnimation(241, true);
		BrareTraDataManager.getInstance().loadEventList(eventListCallback, eventListPackage, memberNo, String.valueOf(eventType), currentPage, 10);

	}

	private boolean isHostFinishing() {
		return getHostActivity() == null || getHostActivity().isFinishing();
	}

    /**
     * The header's single button is mapped to one of these two actions by eventType; each logs a
     * click only while the host is alive and then opens a fixed deep link.
     */
    private EventListHeaderView.UserActionListener headerActionListener = new EventListHeaderView.UserActionListener() {
        @Override
        public void onMoveSubmitEvent() {
            if(!isHostFinishing()) {
                Tracker t = getHostActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("클릭현황")
                        .setAction("링크")
                        .setLabel("/이벤트 전체보기/진행 이벤트/참여 이벤트 보기")
                        .build());
            }

            startActivity(DeepLink.getIntent(getHostActivity(), "M051100"));
        }

        @Override
        public void onMoveWinnerEvent() {
            if(!isHostFinishing()) {
                Tracker t = getHostActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("클릭현황")
                        .setAction("링크")
                        .setLabel("/이벤트 전체보기/종료 이벤트/당첨 이벤트 보기")
                        .build());
            }
            startActivity(DeepLink.getIntent(getHostActivity(), "M051102"));
        }
    };

    private EventListItem.UserActionListener itemActionListener = new EventListItem.UserActionListener() {
        @Override
        public void moveEventDetailPage(EventItemDto itemDto) {
            // A null item or a finishing host opens nothing.
            if(itemDto == null) {
                return;
            }

            if(isHostFinishing()) {
                return;
            }

            // Only ended events with a non-empty apply start date are checked. Both dates are
            // parsed as year.month.day; if a parse fails, that Date stays null, the check is
            // skipped and the detail page opens. When the fixed cutoff falls after the start date,
            // an alert is shown and the detail page stays closed.
            if(eventType == getHostActivity().TAB_END_EVENT_IDX && !TextUtils.isEmpty(itemDto.eventApplyStartDate)) {
                Date startDate= null;
                Date endDate = null;
                SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

                try {
                    startDate = format.parse(itemDto.eventApplyStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    endDate = format.parse("2014.08.01");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if(endDate != null && startDate != null && endDate.after(startDate)) {
                    showCommonAlertPopup("", getString(R.string.msg_event_end_no_confirm), null);
                    return;
                }
            }

            if(!isHostFinishing()) {
                Tracker t = getHostActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("클릭현황")
                        .setAction("링크")
                        .setLabel(screenName + "/" + itemDto.eventTitle + "/이벤트 상세")
                        .build());
            }

            // Opens the event detail deep link for the item's eventSeq.
            startActivity(DeepLink.getIntent(getHostActivity(), "E020106", itemDto.eventSeq));
        }

        @Override
        public void moveWinnerAnnouncePage(EventItemDto itemDto) {
            // Logs the winner-announcement click and opens that deep link for the item's eventSeq.
            Tracker t = getHostActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("클릭현황")
                    .setAction("링크")
                    .setLabel("/이벤트 전체보기/종료 이벤트/당첨자 발표")
                    .build());
            startActivity(DeepLink.getIntent(getHostActivity(), "M051103", itemDto.eventSeq));
        }
    };

	/**
	 * Loader exceptions go to the base fragment's shared handler; this callback handles new data,
	 * business errors and unchanged responses.
	 */
	private BrareTraDataManager.EventListDcl eventListCallback = new BrareTraDataManager.EventListDcl(mBaseCommonDataLoaderExceptionHandler) {
		@Override
		public void onDataChanged(Object data) {
			onEventListLoaded((EventListPackageDto) data);
		}

		public void onEventListLoaded(EventListPackageDto packageDto) {
			// Responses that arrive after the host is finishing, or without a package, are dropped
			// before any view is touched.
			if (isHostFinishing() || packageDto == null) {
				return;
			}

			eventListPackage = packageDto;

			if (headerView != null) {
				headerView.setApplyCount(packageDto.eventApplyCount);
			}
			listView.setEventType(eventType);
			listView.setData(packageDto.getEventList(), getHostActivity().getApp().getNetworkImageLoader());

			// This compares the package's list size with totalCount. With totalCount 25 and 10
			// rows the status is LOADING, so the next bottom scroll fetches again; 25 of 25 gives
			// LAST; a list longer than totalCount gives NONE.
			if (packageDto.getEventList().size() == packageDto.totalCount) {
				listView.setLoadingStatus(EventListView.LoadingStatus.LAST);
			} else if (packageDto.getEventList().size() < packageDto.totalCount) {
				listView.setLoadingStatus(EventListView.LoadingStatus.LOADING);
			} else {
				listView.setLoadingStatus(EventListView.LoadingStatus.NONE);
			}

			stopLoadingAnimation(241);
			hideErrorView();
			// The empty message shows only when the server reports zero in total and also returns
			// zero rows.
			if (packageDto.totalCount == 0 && packageDto.getEventList().size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onServerResponseBizError(String errorMsg) {
			stopLoadingAnimation(241);
			showCommonAlertPopup("", errorMsg, null);
		}

		@Override
		public void onDataNotChanged() {
			stopLoadingAnimation(241);
		}
	};
}
