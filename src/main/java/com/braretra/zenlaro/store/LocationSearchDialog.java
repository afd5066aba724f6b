/*
 * Shows a full-screen translucent dialog where the user picks a store region in one of three ways:
 * from two wheels filled with sido and gugun arrays supplied by the caller, by a jibun keyword
 * search, or by a road search on sido, gugun and road name. Every click goes through one onClick
 * switch. A search starts a loading overlay and sends an asynchronous request through the data
 * manager singleton, and the matching callback fills a list view, updates the description text and
 * stops the overlay. Wheel scrolls and closing are reported to the hosting Context, while a
 * confirmed choice goes to an OnSelectClickListener. Road results page in through a scroll
 * listener that asks for more while the road list reports LOADING.
 */
package com.braretra.zenlaro.store;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.LoadScrollListener;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonListPopup;
import com.braretra.zenlaro.util.AppUtil;
import com.braretra.manager.datamanager.listener.BrareTraDataChangeListener;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.dto.FindAddressDto;
import com.braretra.manager.dto.FindAddressListPackageDto;
import com.braretra.manager.dto.SendFindRoadAddrDto;
import com.braretra.manager.dto.StoreAddrKeywordDto;
import com.braretra.manager.dto.StoreAddrKeywordListDto;
import com.braretra.util.common.CommonUtil;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * Holds the views, the caller's wheel arrays and the latest search results; the request callbacks
 * are field initializers that write back into this instance, and every method touching views needs
 * onCreate to have run first.
 */
public class LocationSearchDialog extends Dialog implements View.OnClickListener {

	/**
	 * Message code for the loading overlay; it is the Handler's what value and the key
	 * updateLoadingView switches on, so start, stop and the handler must all use it.
	 */
	public static final int CMD_LOADING = 241;

	private final String tag = LocationSearchDialog.class.getSimpleName();

	private LinearLayout jbSearchContainer;

	private RelativeLayout roadSearchContainer;

	private TextView selectTab;

	private TextView searchTab;

	private WheelView sidoWheel;

	private WheelView gugunWheel;

	private Button okButton;

	private Button cancelButton;

	private TextView jbAddrButton;

	private TextView roadAddrButton;

	private TextView selRegionText;

	private TextView regionDescriptionText;

	private RelativeLayout jbSearchLayout;

	private EditText jbEditText;

	private Button jbSearchButton;

	private RelativeLayout roadSearchLayout;

	private TextView roadSidoText;

	private TextView roadSidoGugunText;

	private EditText roadInputField;

	private Button roadSearchButton;

	private LocationSearchJbListView jbListView;

	private LocationSearchRoadListView roadListView;

	/**
	 * Search mode inside the search tab, 0 for jibun keyword search and 1 for road search; the OK
	 * button reads it to choose which result list and selected index to use.
	 */
	private int mode = 0;

	private OnSelectClickListener selectListener;

	private Context context;

	/**
	 * Computed in onCreate from the display density and reused by every wheel adapter built
	 * afterwards.
	 */
	private int textSize = 0;

	private String[] sidoNames;

	private String[] gugunNames;

	/**
	 * Cached road sido names; null until the first sido request returns, which is how
	 * showSidoPopup decides between fetching and showing.
	 */
	private ArrayList<String> sidoList = null;

	private ProgressDialog progressDialog;

	/**
	 * Results of the last jibun keyword search, indexed by jbSelectedIdx when OK is pressed.
	 */
	private ArrayList<StoreAddrKeywordDto> keywordAddrList;

	/**
	 * Selected row in the jibun list; set to 0 on every non-empty result and updated by item taps.
	 */
	private int jbSelectedIdx = 0;

	/**
	 * Selected row in the road list; set to 0 on every non-empty response and updated by item
	 * taps.
	 */
	private int roadSelectedIdx = 0;

	/**
	 * Reused for every road search; created at the end of onCreate and refilled from the three
	 * road inputs before each request.
	 */
	private SendFindRoadAddrDto roadAddrRequest = null;

	/**
	 * Last road response package, passed back into the next findRoadAddress call; tab and mode
	 * changes set it to null so a new search starts without it.
	 */
	private FindAddressListPackageDto findAddressPackage;

	private ArrayList<FindAddressDto> findAddressList;

	/**
	 * Implemented by the hosting Context: onWheelFinish gets the sido wheel index once a scroll
	 * stops, and onCancel runs whenever the dialog is hidden or Back is pressed.
	 */
	public static interface OnLocationSearchDialogListener {
		public void onWheelFinish(int index);

		public void onCancel();
	}

	private OnLocationSearchDialogListener dialogListener;

	/**
	 * Receives the confirmed choice: jibun picks from the wheels or keyword list, or road picks
	 * made of the request's sido, gugun and road name plus three fields of the chosen row.
	 */
	public static interface OnSelectClickListener {

		public void onLoadJbAddrClick(String sido, String gugun, String dong);

		public void onCancelClick();

		public void onLadRoadAddrClick(String sido, String gugun, String road,
				String buldNo, String roadAddr1, String roadAddr2);

	}

	/**
	 * 지번, 도로명주소 알림 팝업 Constructor
	 * 
	 * @param context
	 * @param listener
	 */
	public LocationSearchDialog(Context context, OnSelectClickListener listener,
			String[] sidoNames, String[] gugunNames) {
		// The constructor only stores references; views do not exist until onCreate inflates the
		// layout.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.selectListener = listener;
		this.context = context;
		this.sidoNames = sidoNames;
		this.gugunNames = gugunNames;
		// The context must implement OnLocationSearchDialogListener, or this cast throws
		// ClassCastException while the dialog is being built.
		this.dialogListener = (OnLocationSearchDialogListener) context;
	}

	public void setOnClickListener(OnSelectClickListener listener) {
		this.selectListener = listener;
	}

	/**
	 * 구군 변경하기
	 * 
	 * @param gugunNames
	 */
	public void setGugunList(String[] gugunNames) {
		// Needs onCreate to have run, because gugunWheel is found in initViews; a fresh adapter
		// with the current textSize replaces the old one and the wheel returns to the first item
		// so no old index points past a shorter list.
		this.gugunNames = gugunNames;

		ArrayWheelAdapter<String> gugunAdapter = new ArrayWheelAdapter<String>(
				context, this.gugunNames);
		gugunAdapter.setTextSize(textSize);
		gugunWheel.setViewAdapter(gugunAdapter);
		gugunWheel.setCurrentItem(0, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A new LayoutParams dims what lies behind the dialog by 0.8.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);

		// 52 is divided by the density as a float, truncated to int, then 2 is added: density 2.0
		// gives 26 + 2 = 28, density 3.0 gives 17 + 2 = 19.
		textSize = (int) (26 * 2 / context.getResources().getDisplayMetrics().density)
				+ 2;

		// Order matters: initViews finds every view the later steps use, initWheels attaches the
		// adapters, initDialog picks the starting items, and setTabMode(0) shows the wheel tab.
		this.initViews();
		this.initWheels();
		this.initDialog();
		this.setTabMode(0);

		// Created here so the first road search has an object to fill.
		roadAddrRequest = new SendFindRoadAddrDto();
	}

	/**
	 * initViews
	 */
	private void initViews() {
		// The loading overlay lives in this layout, so setLoadingView must follow setContentView.
		setContentView(R.layout.view_location_search_dialog_layout);
		setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

		okButton = (Button) findViewById(R.id.btnOK);
		okButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);

		selectTab = (TextView) findViewById(R.id.rbSelect);
		selectTab.setOnClickListener(this);

		searchTab = (TextView) findViewById(R.id.rbSearch);
		searchTab.setOnClickListener(this);

		// layout
		jbSearchContainer = (LinearLayout) findViewById(R.id.laySearch1);
		sidoWheel = (WheelView) findViewById(R.id.sido);
		// This shared listener reports the sido index to the host; the second scroll listener
		// below moves the gugun wheel back to its first item after each sido scroll.
		sidoWheel.addScrollingListener(wheelScrollListener);
		sidoWheel.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});
		sidoWheel.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				gugunWheel.setCurrentItem(0);
			}
		});
		gugunWheel = (WheelView) findViewById(R.id.gugun);
		jbAddrButton = (TextView) findViewById(R.id.jb_adr_btn);
		jbAddrButton.setOnClickListener(this);
		roadAddrButton = (TextView) findViewById(R.id.road_adr_btn);
		roadAddrButton.setOnClickListener(this);
		regionDescriptionText = (TextView) findViewById(R.id.region_discription_text);
		roadSearchContainer = (RelativeLayout) findViewById(R.id.laySearch2);

		jbSearchLayout = (RelativeLayout) findViewById(R.id.jb_search_layout);
		jbEditText = (EditText) findViewById(R.id.jb_edit);
		jbEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Pressing done on the keyboard runs the same keyword search as the search
						// button; returning false leaves the event unconsumed.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							searchKeyword();
						}
						return false;
					}
				});

		jbSearchButton = (Button) findViewById(R.id.jb_btn_search);
		jbSearchButton.setOnClickListener(this);

		roadSearchLayout = (RelativeLayout) findViewById(R.id.road_search_layout);

		roadSidoText = (TextView) findViewById(R.id.find_address_road_input_sido_tv);
		findViewById(R.id.find_address_road_input_sido_layout)
				.setOnClickListener(this);

		roadSidoGugunText = (TextView) findViewById(R.id.find_address_road_input_gugun_tv);
		findViewById(R.id.find_address_road_input_gugun_layout)
				.setOnClickListener(this);

		roadInputField = (EditText) findViewById(R.id.find_address_road_input_field1);
		roadInputField
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Pressing done runs the same road search as the road search button.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							searchRoadAddress();
						}
						return false;
					}
				});

		roadSearchButton = (Button) findViewById(R.id.road_btn_search);
		roadSearchButton.setOnClickListener(this);

		selRegionText = (TextView) findViewById(R.id.sel_region_text);

		jbListView = (LocationSearchJbListView) findViewById(R.id.search_jb_list);
		// A tap marks the row in the list view and records its index for the OK button; the index
		// is only meaningful against keywordAddrList.
		jbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				jbListView.setSelListIdx(position);
				jbSelectedIdx = position;
			}
		});

		roadListView = (LocationSearchRoadListView) findViewById(R.id.search_road_list);
		roadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				roadListView.setSelListIdx(position);
				roadSelectedIdx = position;
			}
		});

		// Only the road list pages; its scroll listener asks for more rows near the bottom.
		roadListView.setOnScrollListener(scrollListener);

		// Also created lazily by showIndicator and hideIndicator if this field is null.
		progressDialog = new ProgressDialog(context);
	}

	/**
	 * 휠 초기화
	 */
	private void initWheels() {
		// Returns to the wheel tab and clears inputs; hide and onBackPressed call this, so the
		// dialog reopens in its first state.
		setTabMode(0);
		jbEditText.setText("");

		// Nine rows show on each wheel; both adapters use the caller's arrays and the
		// density-based text size.
		sidoWheel.setVisibleItems(9);
		ArrayWheelAdapter<String> sidoAdapter = new ArrayWheelAdapter<String>(
				context, sidoNames);
		sidoAdapter.setTextSize(textSize);
		sidoWheel.setViewAdapter(sidoAdapter);

		gugunWheel.setVisibleItems(9);
		ArrayWheelAdapter<String> gugunAdapter = new ArrayWheelAdapter<String>(
				context, gugunNames);
		gugunAdapter.setTextSize(textSize);
		gugunWheel.setViewAdapter(gugunAdapter);
	}

	/**
	 * Dialog 초기화
	 */
	public void initDialog() {
		// Selects the first sido and rebuilds the gugun adapter from the current gugunNames, so a
		// list given through setGugunList is kept but its index goes back to 0.
		selectTab.setSelected(true);
		sidoWheel.setCurrentItem(0);
		jbEditText.setText("");

		ArrayWheelAdapter<String> gugunAdapter = new ArrayWheelAdapter<String>(
				context, gugunNames);
		gugunAdapter.setTextSize(textSize);
		gugunWheel.setViewAdapter(gugunAdapter);
		gugunWheel.setCurrentItem(0);
	}

	/**
	 * 탭 설정하기
	 * 
	 * @param mode
	 */
	private void setTabMode(int mode) {

		// The mode parameter shadows the field: 0 shows the wheel container, 1 the search
		// container, and any other value only runs the reset steps below.
		CommonUtil.hideKeyboard(context, jbEditText);

		switch (mode) {
		case 0:
			jbSearchContainer.setVisibility(View.VISIBLE);
			roadSearchContainer.setVisibility(View.GONE);
			selectTab.setSelected(true);
			searchTab.setSelected(false);
			break;
		case 1:
			jbSearchContainer.setVisibility(View.GONE);
			roadSearchContainer.setVisibility(View.VISIBLE);
			selectTab.setSelected(false);
			searchTab.setSelected(true);

			// Entering the search tab always starts in jibun mode, clearing both lists and the
			// inputs.
			setSearchMode(0);
			break;
		}

		// Reset views
		if (roadSidoGugunText != null) {
			roadSidoGugunText.setText("");
		}
		if (roadSidoText != null) {
			roadSidoText.setText("");
		}
		selRegionText
				.setText(context.getResources().getString(
						R.string.msg_find_address_sel_region));
		// Both result lists end hidden after a tab switch, even though setSearchMode(0) just made
		// the jibun list visible; the keyword result handler shows it again.
		jbListView.setVisibility(View.GONE);
		roadListView.setVisibility(View.GONE);
		if (findAddressPackage != null) {
			findAddressPackage = null;
		}

		// Refreshes both tabs' accessibility descriptions after their selected state has changed.
		AppUtil.setSelectButtonContentDescription(context, selectTab, context
				.getResources().getString(R.string.talkback_store_select_region));
		AppUtil.setSelectButtonContentDescription(context, searchTab, context
				.getResources().getString(R.string.talkback_store_search_region));
		
	}

	/**
	 * Set mode 0 : jibun, 1: road
	 * 
	 * @param mode
	 */
	private void setSearchMode(int mode) {

		// Hides the keyboard, records the mode and shows the region prompt again, so OK is refused
		// until a new result arrives.
		CommonUtil.hideKeyboard(context, jbEditText);

		this.mode = mode;
		this.setRegionTextVisible(true);
		// clear all
		switch (mode) {
		case 0:
			jbAddrButton.setSelected(true);
			roadAddrButton.setSelected(false);
			jbSearchLayout.setVisibility(View.VISIBLE);
			roadSearchLayout.setVisibility(View.GONE);
			jbListView.setVisibility(View.VISIBLE);
			if (jbListView != null) {
				jbListView.clear();
			}
			roadListView.setVisibility(View.GONE);
			if (roadListView != null) {
				roadListView.clear();
			}
			jbEditText.setText("");
			regionDescriptionText.setText(context.getResources().getString(
					R.string.msg_search_input));
			break;
		case 1:
			roadAddrButton.setSelected(true);
			jbAddrButton.setSelected(false);
			roadSearchLayout.setVisibility(View.VISIBLE);
			jbSearchLayout.setVisibility(View.GONE);
			roadListView.setVisibility(View.VISIBLE);
			if (roadListView != null) {
				roadListView.clear();
			}
			jbListView.setVisibility(View.GONE);
			if (jbListView != null) {
				jbListView.clear();
			}
			roadInputField.setText("");
			regionDescriptionText.setText(context.getResources().getString(
					R.string.msg_search_road_input));
			break;
		}

		// Reset views
		if (roadSidoGugunText != null) {
			roadSidoGugunText.setText("");
		}
		if (roadSidoText != null) {
			roadSidoText.setText("");
		}
		selRegionText
				.setText(context.getResources().getString(
						R.string.msg_find_address_sel_region));
		if (findAddressPackage != null) {
			findAddressPackage = null;
		}

		AppUtil.setSelectButtonContentDescription(context, roadAddrButton, context
				.getResources().getString(R.string.talkback_store_road_adr));
		AppUtil.setSelectButtonContentDescription(context, jbAddrButton, context
				.getResources().getString(R.string.talkback_store_jb_adr));
	}

	/**
	 * 시도 목록 가져오기
	 */
	private void showSidoPopup() {
		// The first call only starts the request; the sido callback stores the list and calls this
		// method again, which then takes the popup branch.
		if (sidoList == null) {
			loadSidoList();
		} else {
			CommonListPopup popup = new CommonListPopup(context, sidoList,
					context.getResources().getString(
							R.string.action_common_close),
					new CommonListPopup.UserActionListener() {

						@Override
						public void onItemClick(int position, String itemName) {
							// Picking a sido clears the gugun text, so a gugun chosen under
							// another sido is never sent with it.
							if (roadSidoText != null) {
								roadSidoText.setText(itemName);
								roadSidoText.setContentDescription(context.getResources().getString(R.string.talkback_store_serach_region_road_sido,itemName));
							}
							if (roadSidoGugunText != null) {
								roadSidoGugunText.setText("");
							}
						}

						@Override
						public void onClickBottomBtn() {
						}
					});
			popup.show();
		}
	}

	/**
	 * 도로명 시군구 목록 가져오기
	 * 
	 * @param gugunList
	 */
	private void handleGugunList(ArrayList<String> gugunList) {
		// The chosen gugun fills roadSidoGugunText and its accessibility description; the bottom
		// button does nothing beyond the popup's own handling.
		CommonListPopup popup = new CommonListPopup(context, gugunList,
				context.getResources().getString(R.string.action_common_close),
				new CommonListPopup.UserActionListener() {

					@Override
					public void onItemClick(int position, String itemName) {
						if (roadSidoGugunText != null) {
							roadSidoGugunText.setText(itemName);
							roadSidoGugunText.setContentDescription(context.getResources().getString(R.string.talkback_store_serach_region_road_gugung,itemName));
						}
					}

					@Override
					public void onClickBottomBtn() {
					}

				});
		popup.show();
	}

	/**
	 * 시도 목록 호출
	 */
	private void loadSidoList() {
		// Asynchronous; the result comes back in sidoListCallback.
		BrareTraDataManager.getInstance().loadRoadSidoList(sidoListCallback);
	}
	
	/**
	 * 시군구 목록 호출
	 * 
	 * @param sidoNm
	 */
	private void loadGugunList(String sidoNm) {
		// The result comes back in gugunListCallback, which opens the gugun popup.
		BrareTraDataManager.getInstance().loadRoadGugunList(gugunListCallback,
				sidoNm);
	}

	/**
	 * 매장 주소 데이터 load 매장위치 찾기 기능,
	 * 
	 * @param keyword
	 */
	public void loadKeywordAddrData(String keyword) {

		// Old rows are cleared before the request, so they are not on screen while the new search
		// runs.
		if (jbListView != null) {
			this.jbListView.clear();
		}

		BrareTraDataManager.getInstance().getStoreAddrKeyword(keywordListCallback,
				keyword);
	}

	/**
	 * 도로명 찾기 기능
	 */
	public void loadFindRoadList() {
		// The value sent is the row count the list already holds plus one, with 10 rows asked for:
		// an empty list sends 1, and after 10 rows it sends 11; the previous package goes along
		// with the request.
		int page_no = roadListView.getRealCount() + 1;
		BrareTraDataManager.getInstance().findRoadAddress(findAddressCallback,
				findAddressPackage, roadAddrRequest, page_no, 10);
	}

	/**
	 * 도로명 찾기 기능
	 */
	private void searchRoadAddress() {

		// Search type code sent with every road request; the three input texts are trimmed before
		// validation reads them.
		roadAddrRequest.findType = "10";

		roadAddrRequest.sidoNm = roadSidoText.getText().toString().trim();
		roadAddrRequest.gugunNm = roadSidoGugunText.getText().toString()
				.trim();
		roadAddrRequest.roadOrBldNm = roadInputField.getText().toString()
				.trim();

		// On success validation has already started the overlay; clearing the list first makes
		// getRealCount return 0, so the request starts at 1.
		if (validateRoadInput()) {
			if (roadListView != null) {
				roadListView.clear();
			}
			loadFindRoadList();
		}

	}

	/**
	 * 도로명 찾기 기능 유효성 검사
	 */
	private boolean validateRoadInput() {
		boolean isValidate = false;
		// Checks run in order and stop at the first failure, each with its own alert: missing
		// sido, missing gugun unless the sido is the one name hard-coded here, then missing road
		// or building name; only a fully valid request starts the loading overlay.
		if (TextUtils.isEmpty(roadAddrRequest.sidoNm)) {
			showCommonAlertPopup("",
					context.getString(R.string.msg_find_address_empty_sido_name),
					true, alarmListener);
		} else if (TextUtils.isEmpty(roadAddrRequest.gugunNm)
				&& !"세종특별자치시".equals(roadAddrRequest.sidoNm)) {
			showCommonAlertPopup("",
					context.getString(R.string.msg_find_address_empty_gugun_name),
					true, alarmListener);
		} else if (TextUtils.isEmpty(roadAddrRequest.roadOrBldNm)) {
			showCommonAlertPopup("",
					context.getString(R.string.msg_find_address_empty_road_name),
					true, alarmListener);
		} else {
			isValidate = true;
			startLoadingAnimation(CMD_LOADING, true);
		}
		return isValidate;
	}

	/**
	 * 팝업 띄우기
	 * 
	 * @param title
	 * @param message
	 * @param show
	 * @param listener
	 */
	protected void showCommonAlertPopup(String title, String message,
			boolean show, CommonAlarmPopup.UserActionListener listener) {
		// Nothing is shown without a context; show sets whether the popup can be cancelled.
		if (context != null) {
			CommonAlarmPopup popup = new CommonAlarmPopup(context, message,
					context.getString(R.string.common_alarm_popup_button),
					listener);
			popup.setCancelable(show);
			popup.show();
		}
	}

	/**
	 * Set region text visible or hide
	 * 
	 * @param isVisible
	 */
	private void setRegionTextVisible(boolean isVisible) {
		// The prompt's visibility doubles as the no-result-selected flag that the OK button
		// checks.
		selRegionText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Views Click Listeners
	 */
	@Override
	public void onClick(View view) {

		// Clicks that ActionChecker rejects end here before any branch runs.
		if (ActionChecker.getInstance().isPossibleAction(view) == false) {
			return;
		}

		switch (view.getId()) {

		case R.id.btnCancel:
			// hide runs first, so the wheels reset and the host's onCancel fires before the
			// listener's onCancelClick.
			this.hide();
			this.dismiss();
			if (selectListener != null)
				selectListener.onCancelClick();
			break;
		case R.id.btnOK:
			// isShown tells which tab is open: the wheel tab sends the current sido and gugun
			// array entries with an empty dong.
			if (jbSearchContainer.isShown()) {
				if (selectListener != null)
					selectListener.onLoadJbAddrClick(
							sidoNames[sidoWheel.getCurrentItem()],
							gugunNames[gugunWheel.getCurrentItem()], "");

				this.hide();
				this.dismiss();

			} else if (roadSearchContainer.isShown()) {
				// A visible region prompt means no result list is on screen, so an alert appears
				// and the dialog stays open.
				if (selRegionText.getVisibility() == View.VISIBLE) {
					showCommonAlertPopup("",
							context.getString(R.string.msg_find_address_sel_region_two),
							true, alarmListener);
				} else {
					if (selectListener != null) {
						if (mode == 0) {
							// Returns without closing when there is no result list or the stored
							// index is past its end.
							if (keywordAddrList == null
									|| keywordAddrList.size() <= jbSelectedIdx) {
								return;
							}
							StoreAddrKeywordDto addr = keywordAddrList
									.get(jbSelectedIdx);
							if (addr != null) {
								String sidoNm = addr.sidoName;
								String gugunNm = addr.gugunName;
								String dongNm = addr.dongName;
								selectListener.onLoadJbAddrClick(sidoNm,
										gugunNm, dongNm);
							}

							this.hide();
							this.dismiss();
							
						} else {

							// A road pick combines the request's sido, gugun and road name with
							// three fields of the chosen row, passed in the order roadAddress1,
							// roadAddrId, roadAddrSeq.
							if (findAddressList == null
									|| findAddressList.size() <= roadSelectedIdx) {
								return;
							}
							FindAddressDto address = findAddressList
									.get(roadSelectedIdx);
							if (roadAddrRequest != null && address != null) {
								String sidoNm = roadAddrRequest.sidoNm;
								String gugunNm = roadAddrRequest.gugunNm;
								String road = roadAddrRequest.roadOrBldNm;

								String buldNo = address.roadAddress1;
								String roadAddr1 = address.roadAddrId;
								String roadAddr2 = address.roadAddrSeq;
								selectListener.onLadRoadAddrClick(sidoNm, gugunNm,
										road, buldNo, roadAddr1, roadAddr2);
							}

							// Like every OK path, this goes through hide, so the host's onCancel
							// also runs after a confirmed choice.
							this.hide();
							this.dismiss();
						}
					}
				}
			}
			break;
		case R.id.rbSelect:
			setTabMode(0);
			break;
		case R.id.rbSearch:
			setTabMode(1);
			break;
		case R.id.jb_adr_btn:
			this.setSearchMode(0);
			break;
		case R.id.road_adr_btn:
			this.setSearchMode(1);
			break;
		case R.id.jb_btn_search:
			searchKeyword();

			break;
		case R.id.road_btn_search:
			searchRoadAddress();
			CommonUtil.hideKeyboard(context, jbEditText);
			break;

		case R.id.find_address_road_input_sido_layout:
			showSidoPopup();
			break;

		case R.id.find_address_road_input_gugun_layout:
			// For the hard-coded sido no gugun popup opens, matching validateRoadInput, which
			// accepts an empty gugun only for it; an empty sido gets an alert instead.
			String sidoNm = roadSidoText.getText().toString().trim();
			if (!sidoNm.equals("세종특별자치시")) {
				if (TextUtils.isEmpty(sidoNm)) {
					showCommonAlertPopup("", context
							.getString(R.string.msg_find_address_empty_sido_name),
							true, alarmListener);
				} else {
					loadGugunList(sidoNm);
				}
			}
			break;
		}
	}

	/**
	 * 매장 위치 찾기 유효성 검사 및 실행
	 */
	private void searchKeyword() {
		// The raw text is sent untrimmed once it has one non-space character; empty and
		// whitespace-only input both show the empty-name alert.
		String keyword = jbEditText.getText().toString();
		if (!TextUtils.isEmpty(keyword)) {
			if (keyword.trim().length() > 0) {
				// The overlay starts before the request and is stopped by every branch of
				// keywordListCallback and by the error paths of the exception handler.
				startLoadingAnimation(CMD_LOADING, true);
				loadKeywordAddrData(keyword);
				// Long keywords are cut for display: an 18-character keyword shows its first 15
				// characters with the over-length message.
				if (keyword.length() > 15) {
					regionDescriptionText.setText(context
							.getResources()
							.getString(
									R.string.msg_search_region_result_over_length,
									keyword.substring(0, 15)));
				} else {
					regionDescriptionText.setText(context.getResources()
							.getString(R.string.msg_search_region_result,
									keyword));
				}
				CommonUtil.hideKeyboard(context, jbEditText);
			} else {
				showCommonAlertPopup("",
						context.getString(R.string.msg_find_address_empty_dong_name),
						true, alarmListener);
			}
		} else {
			showCommonAlertPopup("",
					context.getString(R.string.msg_find_address_empty_dong_name),
					true, alarmListener);
		}
	}

	/**
	 * show progress bar
	 */
	protected void showIndicator() {
		// Creates the progress dialog if the field is null, then shows it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.show();
	}

	/**
	 * hide progress bar
	 */
	protected void hideIndicator() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.hide();
	}

	@Override
	public void hide() {
		// Stops the progress dialog, resets the wheels and tab and notifies the host before the
		// window hides; OK and Cancel both call hide and then dismiss, so this runs on both.
		hideIndicator();
		initWheels();
		this.dialogListener.onCancel();
		super.hide();
	}

	@Override
	public void dismiss() {
		// The progress dialog is closed together with this window.
		if (progressDialog != null)
			progressDialog.dismiss();
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		// super cancels the dialog, which reaches the dismiss override but not the hide override,
		// so the reset and host notification are repeated here.
		super.onBackPressed();
		initWheels();
		this.dialogListener.onCancel();
	}

	/**
	 * Shared by all four request callbacks: server error, timeout and interruption stop the
	 * loading overlay, and the other two handlers do nothing.
	 */
	private BrareTraDataChangeListener.CommonDataLoaderExceptionHandler exceptionHandler = new BrareTraDataChangeListener.CommonDataLoaderExceptionHandler() {
		@Override
		public void onServerError() {
			stopLoadingAnimation(CMD_LOADING);
		}

		@Override
		public void onTimeout() {
			stopLoadingAnimation(CMD_LOADING);
		}

		@Override
		public void onInterrupted() {
			stopLoadingAnimation(CMD_LOADING);
		}

		@Override
		public void onAccountDuplicateException() {
		}

		@Override
		public void onDataSrcAccessFailException(
				BrareTraDataChangeListener.CommonDataLoaderExceptionHandler.DataSrcType type,
				String errorMsg) {
		}
	};

	private LoadScrollListener.OnActionListener scrollAction = new LoadScrollListener.OnActionListener() {

		@Override
		public void showTopView(boolean isScroll) {
		}

		@Override
		public void loadUpData() {
		}

		@Override
		public void loadBottomData() {
			// Asks for the next road rows only while the list reports LOADING, which
			// handleFindAddressList sets when fewer rows than totalCount came back.
			if (roadListView.getLoadingStatus() == LocationSearchRoadListView.LoadingStatus.LOADING)
				loadFindRoadList();
		}
	};

	/**
	 * Declared after scrollAction because field initializers run in textual order; declared
	 * earlier, it would receive a null action.
	 */
	private LoadScrollListener scrollListener = new LoadScrollListener(
			scrollAction, 5);

	private OnWheelScrollListener wheelScrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// The host gets the index only once scrolling stops, not on each item change.
			int currentItem = wheel.getCurrentItem();
			dialogListener.onWheelFinish(currentItem);
		}
	};

	/*****************************
	 * Callback
	 *****************************/

	/** 시도 목록 조회 */
	private BrareTraDataManager.RoadSidoListDcl sidoListCallback = new BrareTraDataManager.RoadSidoListDcl(
			exceptionHandler) {

		@Override
		public void onServerResponseBizError(String bizError) {
			// Business errors appear as an alert; list requests start no loading overlay, so there
			// is nothing to stop.
			showCommonAlertPopup("", bizError, true, alarmListener);
		}

		@Override
		public void onDataNotChanged() {
		}

		@Override
		public void onDataChanged(Object data) {
			@SuppressWarnings("unchecked")
			ArrayList<String> sidoList = ((ArrayList<String>) data);
			handleSidoList(sidoList);
		}

		private void handleSidoList(ArrayList<String> sidoList) {
			// A null list leaves the cache empty, so the next tap on the sido field requests
			// again.
			if (sidoList == null) {
				return;
			}

			// Caching before calling showSidoPopup makes that call show the popup instead of
			// fetching again.
			LocationSearchDialog.this.sidoList = sidoList;
			showSidoPopup();
		}
	};

	/** 시군구 목록 조회 */
	private BrareTraDataManager.RoadGugunListDcl gugunListCallback = new BrareTraDataManager.RoadGugunListDcl(
			exceptionHandler) {

		@Override
		public void onServerResponseBizError(String bizError) {
			showCommonAlertPopup("", bizError, true, alarmListener);
		}

		@Override
		public void onDataNotChanged() {
		}

		@Override
		public void onDataChanged(Object data) {
			@SuppressWarnings("unchecked")
			ArrayList<String> gugunList = ((ArrayList<String>) data);
			// Routes through the private null check below before opening the popup.
			handleGugunList(gugunList);
		}

		private void handleGugunList(ArrayList<String> gugunList) {
			if (gugunList == null) {
				return;
			}
			LocationSearchDialog.this.handleGugunList(gugunList);
		}
	};

	/** 매장 키워드 주소 검색 */
	private BrareTraDataManager.StoreAddrKeywordListDcl keywordListCallback = new BrareTraDataManager.StoreAddrKeywordListDcl(
			exceptionHandler) {

		@Override
		public void onServerResponseBizError(String bizError) {
			// Each exit from the keyword search stops the overlay started in searchKeyword.
			showCommonAlertPopup("", bizError, true, alarmListener);

			stopLoadingAnimation(CMD_LOADING);
		}

		@Override
		public void onDataNotChanged() {
		}

		@Override
		public void onDataChanged(Object data) {
			StoreAddrKeywordListDto storeAddrDto = (StoreAddrKeywordListDto) data;
			handleKeywordList(storeAddrDto);
		}

		private void handleKeywordList(StoreAddrKeywordListDto storeAddrDto) {

			if (storeAddrDto == null) {
				stopLoadingAnimation(CMD_LOADING);
				return;
			}

			// Stored before the size check, so the OK button indexes the same list the view shows.
			keywordAddrList = storeAddrDto.getAddrStoreKeywordList();

			// Zero results hide the list and show the no-result prompt, whose visibility also
			// blocks OK.
			if (storeAddrDto.getAddrStoreKeywordList().size() == 0) {
				setRegionTextVisible(true);
				jbListView.setVisibility(View.GONE);
				selRegionText.setText(context.getResources().getString(
						R.string.msg_search_region_no_result));
			} else {
				setRegionTextVisible(false);
				jbListView.setVisibility(View.VISIBLE);
				jbListView.setData(storeAddrDto.getAddrStoreKeywordList());
				// Preselects the first row, so OK works without a tap.
				jbSelectedIdx = 0;
				if (storeAddrDto.getAddrStoreKeywordList().size() > 0)
					jbListView.setSelListIdx(0);
			}
			stopLoadingAnimation(CMD_LOADING);
		}
	};

	/** 도로명 주소 검색 */
	private BrareTraDataManager.FindAddressListDcl findAddressCallback = new BrareTraDataManager.FindAddressListDcl(
			exceptionHandler) {

		@Override
		public void onDataChanged(Object data) {
			FindAddressListPackageDto findAddressData = (FindAddressListPackageDto) data;
			handleFindAddressList(findAddressData);

		}

		@Override
		public void onDataNotChanged() {
		}

		private void handleFindAddressList(
				FindAddressListPackageDto findAddressData) {

			if (findAddressData == null) {
				stopLoadingAnimation(CMD_LOADING);
				return;
			}

			// Kept for the next page request and for the OK button's row lookup.
			findAddressPackage = findAddressData;
			findAddressList = findAddressData.getFindAddressList();

			if (findAddressData.getFindAddressList().size() == 0) {
				selRegionText.setText(context.getResources().getString(
						R.string.msg_search_region_no_result));
			} else {
				setRegionTextVisible(false);
				roadListView.setData(findAddressData.getFindAddressList());

				// Compares the rows in this response with totalCount: 25 of 25 gives LAST, 10 of
				// 25 gives LOADING so scrolling fetches more, and more rows than totalCount gives
				// NONE.
				if (findAddressData.getFindAddressList().size() == findAddressData.totalCount) {
					roadListView.setLoadingStatus(LocationSearchRoadListView.LoadingStatus.LAST);
				} else if (findAddressData.getFindAddressList().size() < findAddressData.totalCount) {
					roadListView.setLoadingStatus(LocationSearchRoadListView.LoadingStatus.LOADING);
				} else {
					roadListView.setLoadingStatus(LocationSearchRoadListView.LoadingStatus.NONE);
				}

				// Each response moves the selection back to the first row.
				roadListView.setSelListIdx(0);
				roadSelectedIdx = 0;

			}

			// Joins sido, gugun and road name with spaces; past 15 characters the text is cut, so
			// a 20-character result shows its first 15 with the over-length message.
			String regionDescription = roadAddrRequest.sidoNm + " "
					+ roadAddrRequest.gugunNm + " " + roadAddrRequest.roadOrBldNm;
			if (!TextUtils.isEmpty(regionDescription)) {
				if (regionDescription.length() > 15) {
					regionDescriptionText.setText(context
							.getResources()
							.getString(
									R.string.msg_search_region_result_over_length,
									regionDescription.substring(0, 15)));
				} else {
					regionDescriptionText.setText(context.getResources()
							.getString(R.string.msg_search_region_result,
									regionDescription));
				}
			}
			stopLoadingAnimation(CMD_LOADING);
		}

		@Override
		public void onServerResponseBizError(String bizError) {
			showCommonAlertPopup("", bizError, true, alarmListener);
			stopLoadingAnimation(CMD_LOADING);
		}
	};

	/**
	 * 공동사용 팝업창 listener class
	 */
	private CommonAlarmPopup.UserActionListener alarmListener = new CommonAlarmPopup.UserActionListener() {

		@Override
		public void onClickConfirmBtn() {

		}
	};

	/**
	 * Bound to the Looper of the thread that builds the dialog; a delayed CMD_LOADING message
	 * shows the overlay when it arrives.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			updateLoadingView(msg.what, true);
		}
	};

	/**
	 * 로딩뷰
	 */
	private CommonAnimationFullScreen loadingView = null;

	/**
	 * Set loading view to display while data is loading
	 * 
	 * @param loadingView
	 */
	protected void setLoadingView(CommonAnimationFullScreen loadingView) {
		this.loadingView = loadingView;
	}

	/**
	 * Display or hide the loading view according to current loading status
	 * 
	 * @param startOrStop
	 */
	private void updateLoadingView(int obj, boolean startOrStop) {

		// Only CMD_LOADING is handled; any other code changes nothing.
		switch (obj) {
		case CMD_LOADING:
			if (loadingView != null) {
				if (startOrStop) {
					loadingView.setVisibility(View.VISIBLE);
					loadingView.startAnimation(true);
				} else {
					loadingView.setVisibility(View.GONE);
					loadingView.stopAnimation();
				}
			}
			break;
		}

	}

	/**
	 * True only while a delayed start is still pending, not while the overlay is already visible.
	 */
	public boolean isLoadingAnimation() {
		return handler.hasMessages(CMD_LOADING);
	}

	public void startLoadingAnimation(int obj, boolean startImmediately) {
		// Drops any pending delayed start first; with startImmediately false the overlay appears
		// after 100 ms unless stopLoadingAnimation runs before then.
		handler.removeMessages(obj);

		if (startImmediately) {
			updateLoadingView(obj, true);
		} else {
			handler.sendEmptyMessageDelayed(obj, 100);
		}
	}

	public void stopLoadingAnimation(int objStop) {
		// Removing the pending message first keeps a delayed start from showing the overlay after
		// a fast response.
		handler.removeMessages(objStop);
		updateLoadingView(objStop, false);
	}
}
