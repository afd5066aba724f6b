/*
 * Drives the screen where a logged-in member requests a VIP card to be shipped. doCreate builds
 * the form and fills the phone-prefix spinner from a resource array. loadInitialData then fetches
 * the prefix code list, and every outcome of that fetch leads to loadVipCard. loadVipCard reads
 * the member number from the login context and fetches the member's card data to prefill the name
 * and phone fields. The zip-code button opens FindAddressActivity, whose result writes the address
 * into vipCard. The submit button copies the form into vipCard, validates it and sends the
 * request; on success a popup closes the screen. vipCard, memberNo and gugbunCodeList are the
 * state shared across these callbacks.
 */
package com.braretra.zenlaro.benefit;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.CommonCodeDto;
import com.braretra.manager.dto.CommonCodeListDto;
import com.braretra.manager.dto.FindAddressDto;
import com.braretra.manager.dto.VipCardDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.CommonUtil;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class VipCardIssueActivity extends BaseActivity implements View.OnClickListener {

    // ------------------------------------------------
    // Constant Fields
    // ------------------------------------------------

    public static final int REQUEST_CODE_FINISH = 153;
    /**
     * Extras key under which onActivityResult reads the returned FindAddressDto parcelable.
     */
    public static final String RESULT_ADDRESS_DATA = "RESULT_ADDRESS_DATA";

    // ------------------------------------------------
    // Member Fields
    // ------------------------------------------------

    private Spinner phoneSpinner = null;
    /**
     * Second and third phone parts; initView caps each at 4 characters with input filters.
     */
    private EditText phoneNumber2Edit = null;
    private EditText phoneNumber3Edit = null;

    private TextView nameTitleView = null;
    private TextView roadAddressView = null;
    private TextView lotNumberAddressView = null;

    /**
     * Shows the found postal code, and submitVipCard reads this text back as postalCd, so
     * validation of the address depends on what this view displays.
     */
    private TextView zipCode1View = null;
    private TextView zipCode2View = null;

    /**
     * onClick toggles these two buttons by hand so that only one is checked; validateInput looks
     * only at agreeRadio.
     */
    private RadioButton agreeRadio = null;
    private RadioButton disagreeRadio = null;

    /**
     * Form model shared by the load, address and submit paths. It is replaced by the server card
     * in handleVipCard, and it is created empty if an address is picked or a submit happens before
     * any card has loaded.
     */
    private VipCardDto vipCard = null;
    /**
     * Member number taken from getMemberNoEnc in loadVipCard and sent as userNo on submit; it
     * stays null until loadVipCard gets past the login check.
     */
    private String memberNo = null;

    /**
     * Non-null once the server code list has arrived, so a later loadInitialData skips the code
     * fetch and goes straight to loadVipCard.
     */
    private CommonCodeListDto gugbunCodeList = null;
    private GugbunListAdapter gugbunAdapter = null;

    /**
     * A retry from the error view restarts the whole load chain, starting with the code list if it
     * is still missing.
     */
    private CommonErrorView.UserAction errorRetryAction = new CommonErrorView.UserAction() {
        public void onRetry() {
            loadInitialData();
        };
    };

    // ------------------------------------------------
    // Defined Class
    // ------------------------------------------------

    private BrareTraDataManager.CommonCodeListDcl gugbunListLoader = new BrareTraDataManager.CommonCodeListDcl(
            mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(final Object data) {
            CommonCodeListDto commonCodeListDto = (CommonCodeListDto) data;
            handleCodeList(commonCodeListDto);
        }

        // A business error on the code list is shown but is not fatal: loading continues with the
        // card, and the spinner keeps the resource-based prefixes.
        @Override
        public void onServerResponseBizError(String msg) {
            showCommonAlertPopup("", msg, null);
            loadVipCard();
        }

        @Override
        public void onDataNotChanged() {
            loadVipCard();
        }

        // A null list leaves gugbunCodeList null, so the next loadInitialData fetches the codes
        // again; in every case the card load follows.
        public void handleCodeList(CommonCodeListDto data) {
            if (data != null) {
                // setData ignores an empty list, so only a non-empty server list replaces the
                // prefixes seeded in initView.
                setGugbunList(data.getCodeList());
                gugbunCodeList = data;
            }

            loadVipCard();
        }
    };

    /**
     * CommonActionBarView의 click listener
     */
    private CommonActionBarView.OnActionbarViewClickListener actionBarListener = new CommonActionBarView.OnActionbarViewClickListener() {
        @Override
        public void onClickHomeButton() {
        }

        @Override
        public void onClickBackButton() {
            finish();
        }

        @Override
        public void onClickSlidingButton() {
            if (mSlideMenuView != null) {
                mSlideMenuView.openLayer();
            }
        }

        @Override
        public void onClickExitButton() {
        }
    };

    private BrareTraDataManager.VipCardViewDcl vipCardViewLoader = new BrareTraDataManager.VipCardViewDcl(
            mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(final Object data) {
            VipCardDto result = (VipCardDto) data;
            handleVipCard(result);
        }

        // A business error on the card load is treated as fatal for this screen: the alert's
        // confirm button closes the activity.
        @Override
        public void onServerResponseBizError(String msg) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", msg, new CommonAlarmPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    finish();
                }
            });
        }

        @Override
        public void onDataNotChanged() {
            // Stops the loading animation that loadVipCard started, leaving the form as it was.
            stopLoadingAnimation(241);
        }

        // Views are updated only when data exists and the activity is not finishing, so a late
        // response does not touch a closing screen.
        public void handleVipCard(VipCardDto data) {
            if (data != null && !isFinishing()) {
                vipCard = data;
                showVipCard(vipCard);
                stopLoadingAnimation(241);
                hideErrorView();
            }
        }
    };

    private BrareTraDataManager.ReqVipCardDcl reqVipCardLoader = new BrareTraDataManager.ReqVipCardDcl(
            mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(final Object data) {
            Boolean result = (Boolean) data;
            handleRequest(result);
        }

        // Unlike the card load, a failed request keeps the screen open so the user can correct the
        // form and submit again.
        @Override
        public void onServerResponseBizError(String msg) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", msg, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // Any non-null Boolean, true or false, leads to the completion popup, whose confirm button
        // closes the screen.
        public void handleRequest(Boolean result) {
            if (result != null && !isFinishing()) {
                stopLoadingAnimation(241);
                showCommonAlertPopup("",
                        getString(R.string.msg_vipcard_issued_complete),
                        new CommonAlarmPopup.UserActionListener() {
                            @Override
                            public void onClickConfirmBtn() {
                                finish();
                            }
                        });
            }
        }
    };

    // ------------------------------------------------
    // Public Methods
    // ------------------------------------------------

    public static Intent getLocalIntent(final Context context) {
        // Carries no extras, which matches loadLaunchParam reading nothing.
        Intent intent = new Intent(context, VipCardIssueActivity.class);
        return intent;
    }

    // ------------------------------------------------
    // Abstract Methods of BaseActivity
    // ------------------------------------------------

    @Override
    protected void checkLaunchCondition() {
        // Shows the error view, whose retry action (errorRetryAction) reruns loadInitialData.
        showErrorView();
    }

    @Override
    protected void doCreate(final Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        // initView must run first: it creates gugbunAdapter and the views that the loader
        // callbacks write into.
        initView();
        loadInitialData();
    }

    @Override
    protected void loadLaunchParam(final Intent intent) {
    }

    @Override
    protected void doPause() {
    }

    @Override
    protected void doResume() {
    }

    @Override
    protected void doDestroy() {
        // The three loaders are released only when this flag is set; otherwise they are left as
        // they are.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(vipCardViewLoader);
            BrareTraDataManager.getInstance().release(reqVipCardLoader);
            BrareTraDataManager.getInstance().release(gugbunListLoader);
        }
    }

    @Override
    protected void actionAfterCommonDataLoaderException() {
        // After a common loader exception only the card is reloaded; the code list is not fetched
        // again here.
        loadVipCard();
    }

    // ------------------------------------------------
    // Private Methods
    // ------------------------------------------------

    private void initView() {
        // activity root layout setting
        setContentView(R.layout.activity_benefit_vip_card_issue);

        // action bar setting
        CommonActionBarView actionbar = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionbar.initialize(getResources().getString(R.string.label_vip_card_issue),
                CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
        actionbar.setOnActionbarViewClickListener(actionBarListener);
        actionbar.setActionBarBG(R.drawable.bar_black);
        actionbar.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

        CommonAnimationFullScreen fullScreenAnimView = (CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame);
        setLoadingView(fullScreenAnimView);

        // 우편번호검색
        findViewById(R.id.vip_card_ship_find_zip_code_btn).setOnClickListener(this);
        // 신청하기 버튼
        findViewById(R.id.vip_card_issued_btn).setOnClickListener(this);

        CommonErrorView errorView = (CommonErrorView) findViewById(R.id.layout_error_view);
        setErrorView(errorView);
        errorView.setUserAction(errorRetryAction);

        roadAddressView = (TextView) findViewById(R.id.vip_card_ship_info_address_road_address_title);
        lotNumberAddressView = (TextView) findViewById(R.id.vip_card_ship_info_address_lot_number_address_title);

        nameTitleView = (TextView) findViewById(R.id.vip_card_ship_info_name_title_tv);

        phoneSpinner = (Spinner) findViewById(R.id.vip_card_ship_info_phone_1_sp);
        phoneNumber2Edit = (EditText) findViewById(R.id.vip_card_ship_info_phone_et2);
        // to prevent string input.
        phoneNumber2Edit.setFilters(new InputFilter[] { CommonUtil.nfilter, new InputFilter.LengthFilter(4) });
        phoneNumber3Edit = (EditText) findViewById(R.id.vip_card_ship_info_phone_et3);
        phoneNumber3Edit.setFilters(new InputFilter[] { CommonUtil.nfilter, new InputFilter.LengthFilter(4) });

        zipCode1View = (TextView) findViewById(R.id.vip_card_ship_info_zip_code1_tv);
        zipCode2View = (TextView) findViewById(R.id.vip_card_ship_info_zip_code2_tv);

        agreeRadio = (RadioButton) findViewById(R.id.vip_card_ship_info_agreement_agree_tv);
        disagreeRadio = (RadioButton) findViewById(R.id.vip_card_ship_info_agreement_disagree_tv);

        agreeRadio.setOnClickListener(this);
        disagreeRadio.setOnClickListener(this);

        // The spinner is filled from the local phone_station_no array right away, so prefixes are
        // available even if the server list never arrives.
        gugbunAdapter = new GugbunListAdapter(this, R.layout.view_spinner_item);
        phoneSpinner.setAdapter(gugbunAdapter);
        phoneSpinner.setSelection(0);
        setGugbunList(buildPhoneStationList().getCodeList());

        // The name label is formatted with an empty name until showVipCard fills in the member's
        // name.
        nameTitleView.setText(getString(R.string.label_ship_receive_name, ""));
    }

    private void loadInitialData() {
        // The code list is fetched only once; after that, retries and login results go directly to
        // the card load.
        if (gugbunCodeList == null) {
            BrareTraDataManager.getInstance().loadGugbunList(gugbunListLoader);
        } else {
            loadVipCard();
        }
    }

    private void loadVipCard() {

        // If no member is logged in, a popup is shown instead: confirm opens LoginActivity for a
        // result and cancel closes this screen. The early return skips the card fetch.
        try {
            BrareTraLoginContext loginContext = UserManager.getInstance().getLoginContext();
            memberNo = loginContext.getMemberNoEnc();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
                @Override
                public void onClickConfirmBtn() {
                    startActivityForResult(LoginActivity.getLocalIntent(VipCardIssueActivity.this), 152);
                }

                @Override
                public void onClickCancelBtn() {
                    finish();
                }
            });
            return;
        }

        // This animation is stopped by whichever vipCardViewLoader callback answers.
        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().loadVipCardView(vipCardViewLoader, memberNo);
    }

    private void showVipCard(VipCardDto vipCard) {
        if (vipCard != null) {
            nameTitleView.setText(getString(R.string.label_ship_receive_name, vipCard.userName));
            // Selects the spinner row whose commonName equals userPhoneNumber1 exactly. For
            // example, with items "010" and "011" and a stored "011", the selection moves to index
            // 1. With no match, the current selection is kept.
            if (!TextUtils.isEmpty(vipCard.userPhoneNumber1) && phoneSpinner.getAdapter() != null) {
                CommonCodeDto phoneNum = null;
                for (int i = 0; i < phoneSpinner.getAdapter().getCount(); i++) {
                    if (phoneSpinner.getAdapter().getItem(i) != null
                            && phoneSpinner.getAdapter().getItem(i) instanceof CommonCodeDto) {
                        phoneNum = (CommonCodeDto) phoneSpinner.getAdapter().getItem(i);
                        if (phoneNum != null && vipCard.userPhoneNumber1.equals(phoneNum.commonName)) {
                            phoneSpinner.setSelection(i);
                            break;
                        }
                    }
                }
            }
            phoneNumber2Edit.setText(vipCard.userPhoneNumber2);
            phoneNumber3Edit.setText(vipCard.userPhoneNumber3);
        }

    }

    /**
     * Copies every address field of the search result into vipCard, joins the two address parts
     * with a space for display, and puts postalCode in zipCode1View, which is where submitVipCard
     * later reads postalCd from.
     */
    private void applyFoundAddress(final FindAddressDto foundAddress) {

        if (foundAddress != null) {

            // Created here so that an address picked before any card has loaded still has a model
            // to hold it.
            if (vipCard == null) {
                vipCard = new VipCardDto();
            }

            vipCard.zipCode1 = foundAddress.zipCode1;
            vipCard.zipCode2 = foundAddress.zipCode2;
            vipCard.roadAddressSeq = foundAddress.roadAddrSeq;
            vipCard.roadAddressId = foundAddress.roadAddrId;
            vipCard.roadAddress1 = foundAddress.roadAddress1;
            vipCard.roadAddress2 = foundAddress.roadAddress2;
            vipCard.jbAddress1 = foundAddress.jibunAddress1;
            vipCard.jbAddress2 = foundAddress.jibunAddress2;
            roadAddressView.setText(foundAddress.roadAddress1 + " " + foundAddress.roadAddress2);
            lotNumberAddressView.setText(foundAddress.jibunAddress1 + " " + foundAddress.jibunAddress2);
            zipCode1View.setText(foundAddress.postalCode);
            zipCode1View.setContentDescription(getResources().getString(R.string.talkback_find_zip_code_prev, foundAddress.postalCode));
        }
    }

    private void openFindAddress() {
        Intent intent = FindAddressActivity.getLocalIntent(VipCardIssueActivity.this);
        startActivityForResult(intent, REQUEST_CODE_FINISH);
    }

    /**
     * The form values are written into vipCard before validation, so they stay there even when
     * validateInput rejects them.
     */
    private void submitVipCard() {

        if (vipCard == null) {
            vipCard = new VipCardDto();
        }

        vipCard.userNo = memberNo;

        if (phoneSpinner.getSelectedItem() != null) {
            // The cast holds because the spinner's adapter is a GugbunListAdapter of
            // CommonCodeDto.
            vipCard.userPhoneNumber1 = ((CommonCodeDto) phoneSpinner.getSelectedItem()).commonName;
        }
        vipCard.userPhoneNumber2 = phoneNumber2Edit.getText().toString().trim();
        vipCard.userPhoneNumber3 = phoneNumber3Edit.getText().toString().trim();
        // The postal code is taken from the displayed text rather than from the fields
        // applyFoundAddress stored.
        vipCard.postalCd = zipCode1View.getText().toString().trim();

        // The loading animation starts only for input that passes validation; reqVipCardLoader's
        // callbacks stop it.
        if (validateInput(vipCard)) {
            startLoadingAnimation(241, true);
            BrareTraDataManager.getInstance().requestVipCard(reqVipCardLoader, vipCard);
        }
    }

    /**
     * Shows each CommonCodeDto by its commonName, both in the closed spinner and in the drop-down
     * list.
     */
    public class GugbunListAdapter extends ArrayAdapter<CommonCodeDto> {

        class ViewHolder {
            private TextView textView;
        }

        /**
         * Scratch reference that each getView or getDropDownView call sets from the row it is
         * drawing.
         */
        private ViewHolder viewHolder = null;

        public GugbunListAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        public void setData(ArrayList<CommonCodeDto> data) {
            // A null or empty list returns early and keeps the current items, which is what
            // preserves the resource prefixes.
            if (data == null || data.size() == 0) {
                return;
            }
            clear();
            // ArrayAdapter.addAll exists only from API level 11; older devices add items one at a
            // time.
            if (Build.VERSION.SDK_INT >= 11) {
                addAll(data);
            } else {
                for (CommonCodeDto item : data) {
                    add(item);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;

            // A row is inflated only when no recycled view is passed in. Its tag keeps the
            // ViewHolder so a reused row can skip findViewById.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_vip_phone_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) view.findViewById(android.R.id.text1);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CommonCodeDto item = getItem(position);
            if (item != null) {
                viewHolder.textView.setText(item.commonName);
            }
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            View view = null;

            if (convertView == null) {
                // Same binding as getView, but with the drop-down row layout.
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_dropdown, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) view.findViewById(android.R.id.text1);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CommonCodeDto item = getItem(position);
            if (item != null) {
                viewHolder.textView.setText(item.commonName);
            }
            return view;
        }
    }

    private void setGugbunList(ArrayList<CommonCodeDto> gugbunList) {
        gugbunAdapter.setData(gugbunList);
    }

    /**
     * Checks run in this order: all three phone parts, then the postal code, then agreement. Only
     * the first failure is shown as an alert. For example, a full phone number with an empty
     * postal code gives the empty-address message.
     */
    private boolean validateInput(VipCardDto vipCard) {

        if (!TextUtils.isEmpty(vipCard.userPhoneNumber1) && !TextUtils.isEmpty(vipCard.userPhoneNumber2)
                && !TextUtils.isEmpty(vipCard.userPhoneNumber3)) {
            if (TextUtils.isEmpty(vipCard.postalCd)) {
                showCommonAlertPopup("", getString(R.string.msg_vipcard_issued_empty_address), null);
            } else if (!agreeRadio.isChecked()) {
                showCommonAlertPopup("", getString(R.string.msg_vipcard_issued_do_not_agree_ship), null);
            } else {
                return true;
            }
        } else {
            showCommonAlertPopup("", getString(R.string.msg_vipcard_issued_empty_phone_number), null);
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Clicks that ActionChecker does not allow for this view are ignored.
        if (!ActionChecker.getInstance().isPossibleAction(v)) {
            return;
        }

        switch (v.getId()) {

        case R.id.vip_card_ship_find_zip_code_btn:
            openFindAddress();
            break;
        // The two radio buttons are kept mutually exclusive by hand.
        case R.id.vip_card_ship_info_agreement_disagree_tv:
            agreeRadio.setChecked(false);
            disagreeRadio.setChecked(true);
            break;
        case R.id.vip_card_ship_info_agreement_agree_tv:
            agreeRadio.setChecked(true);
            disagreeRadio.setChecked(false);
            break;
        case R.id.vip_card_issued_btn:
            submitVipCard();
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the address request with a non-null address parcelable
        // changes the form; a cancel leaves it unchanged.
        switch (requestCode) {
        case REQUEST_CODE_FINISH:
            switch (resultCode) {
            case RESULT_OK:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        FindAddressDto foundAddress = (FindAddressDto) bundle.getParcelable(RESULT_ADDRESS_DATA);
                        if (foundAddress != null) {
                            applyFoundAddress(foundAddress);
                        }
                    }
                }
                break;
            }
            break;
        }
    }

    @Override
    protected void onLoginResult(int requestCode, int resultCode, Intent data) {
        // A successful login restarts loading; any other result closes the screen.
        if (resultCode == RESULT_OK) {
            checkStatus();
            loadInitialData();
        } else {
            finish();
        }
    }

    /**
     * Builds one CommonCodeDto per string in the phone_station_no array. Only commonName is set,
     * which is the only field the adapter and submitVipCard read.
     */
    private CommonCodeListDto buildPhoneStationList() {
        CommonCodeListDto phoneStationList = new CommonCodeListDto();

        String[] phoneNo = getResources().getStringArray(R.array.phone_station_no);
        CommonCodeDto code = null;

        for (String item : phoneNo) {
            code = new CommonCodeDto();
            code.commonName = item;
            phoneStationList.getCodeList().add(code);
        }

        return phoneStationList;
    }

}
