/*
 * Lets a user look up a road-name address in three panels, exactly one visible at a time: an input
 * form (sido, gugun, road or building name, building number), a paged result list, and a view of
 * the chosen address with a detail field. Form values are copied into the shared findRequest,
 * validated, and sent through BrareTraDataManager. Each reply arrives on one of four callback
 * fields, which stop the loading animation and move the panels forward. Confirming the chosen row
 * requests its jibun address, which is handed back to the hosting FindAddressActivity as an
 * RESULT_OK result before that activity finishes.
 */
package com.braretra.zenlaro.benefit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.braretra.zenlaro.BaseFragment;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.LoadScrollListener;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.customui.CommonListPopup;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.dto.FindAddressDto;
import com.braretra.manager.dto.FindAddressListPackageDto;
import com.braretra.manager.dto.SendFindRoadAddrDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.CommonUtil;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * Handles clicks for all eight buttons and layouts registered in onViewCreated, and holds every
 * piece of search state, so a new instance starts with no cached sido list and no results.
 */
public class FindRoadAddrFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Sido names from the first successful loadRoadSidoList reply; while null, opening the sido
     * picker loads them, and afterwards the cached list is reused for the fragment's lifetime.
     */
    private ArrayList<String> sidoNameList = null;
    /**
     * Last result package received; it is passed back to findRoadAddress on the next load and set
     * to null by resetSearch.
     */
    private FindAddressListPackageDto addressListPackage = null;
    /**
     * Row picked from the result list; loadJibunAddress reads its roadAddrId and roadAddrSeq, so
     * it must be set before confirming.
     */
    private FindAddressDto selectedAddress = null;

    private View inputScrollView = null;
    private View listContentLayout = null;
    private View selectContentScrollView = null;

    private TextView sidoText = null;
    private TextView gugunText= null;
    private RadioGroup roadTypeGroup = null;
    private EditText roadNameEdit = null;
    private EditText buildingNoEdit = null;

    private FindAddressListView addressListView = null;
    private View emptyView = null;

    private TextView zipCode1Text = null;
    private TextView zipCode2Text = null;
    private TextView roadAddressText = null;
    private EditText detailAddressEdit = null;

    /**
     * Search request shared by the keyboard listeners, the find button, the road-type listener and
     * loadJibunAddress; resetInputs replaces it with a fresh instance.
     */
    private SendFindRoadAddrDto findRequest = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_find_road_addr_fragment, null);

        // The frame given here backs the loading animation; every remote call below starts it with
        // id 241, and the callbacks stop it with the same id.
        setLoadingView((CommonAnimationFullScreen) view.findViewById(R.id.layout_animation_frame));

        // Created before any listener that writes into it can fire.
        findRequest = new SendFindRoadAddrDto();

        addressListView = (FindAddressListView) view.findViewById(R.id.road_listview);
        emptyView = view.findViewById(R.id.road_listview_empty);

        inputScrollView = view.findViewById(R.id.find_address_road_input_scrollview);
        listContentLayout = view.findViewById(R.id.find_address_road_listview_content_layout);
        selectContentScrollView = view.findViewById(R.id.find_address_road_select_content_scrollview);

        sidoText = (TextView) view.findViewById(R.id.find_address_road_input_sido_tv);
        gugunText = (TextView) view.findViewById(R.id.find_address_road_input_gugun_tv);
        roadNameEdit = (EditText) view.findViewById(R.id.find_address_road_input_field1);
        // On the Done action the four inputs are trimmed into findRequest and a validated search
        // runs, the same path as the find button; returning false leaves the action unconsumed so
        // default IME handling still happens.
        roadNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    findRequest.sidoNm = sidoText.getText().toString().trim();
                    findRequest.gugunNm = gugunText.getText().toString().trim();
                    findRequest.roadOrBldNm = roadNameEdit.getText().toString().trim();
                    findRequest.bldNo = buildingNoEdit.getText().toString().trim();
                    trySearch();
                }
                return false;
            }
        });
        // The road-name listener above reads buildingNoEdit only when an action fires, after this
        // assignment, so this ordering is safe.
        buildingNoEdit = (EditText) view.findViewById(R.id.find_address_road_input_field2);
        buildingNoEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    findRequest.sidoNm = sidoText.getText().toString().trim();
                    findRequest.gugunNm = gugunText.getText().toString().trim();
                    findRequest.roadOrBldNm = roadNameEdit.getText().toString().trim();
                    findRequest.bldNo = buildingNoEdit.getText().toString().trim();
                    trySearch();
                }
                return false;
            }
        });
        roadTypeGroup = (RadioGroup) view.findViewById(R.id.find_address_road_type_rg);

        zipCode1Text = (TextView) view.findViewById(R.id.find_address_road_select_address_zip_1_tv);
        zipCode2Text = (TextView) view.findViewById(R.id.find_address_road_select_address_zip_2_tv);
        roadAddressText = (TextView) view.findViewById(R.id.find_address_road_select_address_1_tv);
        detailAddressEdit = (EditText) view.findViewById(R.id.find_address_road_select_address_2_et);
        // Done here follows the confirm button's path: with detail text the jibun lookup starts at
        // once, and with none validateDetailAddress asks first.
        detailAddressEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (validateDetailAddress()) {
                        loadJibunAddress();
                    }
                }
                return false;
            }
        });

        return  view;
    }


    /**
     * Only loadBottomData does anything; it fetches the next page while the list reports LOADING,
     * so LAST and NONE stop further paging.
     */
    private LoadScrollListener.OnActionListener scrollActionListener = new LoadScrollListener.OnActionListener() {
        @Override public void showTopView(boolean isActionUp) {
        }
        @Override public void loadUpData() {
        }
        @Override public void loadBottomData() {
            if(addressListView.getLoadingStatus() == FindAddressListView.LoadingStatus.LOADING) {
                loadFindRoadList();
            }
        }
    };
    /**
     * Must be declared after scrollActionListener, because field initializers run in textual order
     * and a reversed order would pass null here.
     */
    private LoadScrollListener loadScrollListener = new LoadScrollListener(scrollActionListener, 12);

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scroll paging and row selection are wired here, since the list view was only found in
        // onCreateView.
        addressListView.setOnScrollListener(loadScrollListener);
        addressListView.setUserActionItem(addressSelectListener);

        // The default option is checked before the listener is attached, so this check does not
        // run roadTypeCheckListener and findType keeps the value a new SendFindRoadAddrDto starts
        // with.
        roadTypeGroup.check(R.id.find_address_road_type_one_rb);
        roadTypeGroup.setOnCheckedChangeListener(roadTypeCheckListener);

        view.findViewById(R.id.find_address_road_input_sido_layout).setOnClickListener(this);
        view.findViewById(R.id.find_address_road_input_sido_btn).setOnClickListener(this);
        view.findViewById(R.id.find_address_road_input_gugun_layout).setOnClickListener(this);
        view.findViewById(R.id.find_address_road_input_gugun_btn).setOnClickListener(this);
        view.findViewById(R.id.find_address_road_find_btn).setOnClickListener(this);

        view.findViewById(R.id.find_address_road_listview_bottom_retry_btn).setOnClickListener(this);
        view.findViewById(R.id.find_address_road_select_bottom_retry_btn).setOnClickListener(this);
        view.findViewById(R.id.find_address_road_select_bottom_confirm_btn).setOnClickListener(this);
    }


    /**
     * Options one and two both search with findType "10", and only option two shows the
     * building-number field; option three uses "30" and the building-name hint.
     * validateSearchInput depends on these values and on that field's visibility.
     */
    private RadioGroup.OnCheckedChangeListener roadTypeCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.find_address_road_type_one_rb :
                    roadNameEdit.setHint(getString(R.string.msg_find_address_empty_road_name));
                    buildingNoEdit.setVisibility(View.GONE);
                    findRequest.findType = "10";
                    break;
                case R.id.find_address_road_type_two_rb :
                    roadNameEdit.setHint(getString(R.string.msg_find_address_empty_road_name));
                    buildingNoEdit.setVisibility(View.VISIBLE);
                    findRequest.findType = "10";
                    break;
                case R.id.find_address_road_type_three_rb :
                    roadNameEdit.setHint(getString(R.string.msg_find_address_empty_bld_name));
                    buildingNoEdit.setVisibility(View.GONE);
                    findRequest.findType = "30";
                    break;
            }
        }
    };

    /**
     * Keeps the tapped row for loadJibunAddress and switches to the selection panel filled from
     * it.
     */
    private FindAddressListItem.UserActionListener addressSelectListener = new FindAddressListItem.UserActionListener() {
        @Override
        public void onSelectAddress(FindAddressDto selectedAddress) {
            FindRoadAddrFragment.this.selectedAddress = selectedAddress;
            showRoadAddress(selectedAddress);
        }
    };

    /**
     * Does no validation itself; callers are trySearch and scroll paging. The list is made visible
     * before the request so that a previous empty result does not hide it.
     */
    public void loadFindRoadList() {
        startLoadingAnimation(241, true);

        emptyView.setVisibility(View.GONE);
        addressListView.setVisibility(View.VISIBLE);

        // The value is derived from the rows already shown: with 25 rows the call passes 26, and
        // with an empty list it passes 1.
        int nextPage = addressListView.getRealCount() + 1;
        BrareTraDataManager.getInstance().findRoadAddress(findAddressListCallback, addressListPackage, findRequest, nextPage, 25);
    }

    /**
     * The host must be a FindAddressActivity, or the cast throws ClassCastException; it returns
     * null once the fragment is detached.
     */
    private FindAddressActivity getAddressActivity() {
        return getActivity() == null ? null : (FindAddressActivity) getActivity();
    }

    /**
     * True when detached or when the host is finishing; popups and result handling check it first.
     */
    private boolean isActivityFinishing() {
        return (getAddressActivity() == null || getAddressActivity().isFinishing());
    }


    @Override
    public void onClick(View v) {
        // Clicks go through only when ActionChecker.isPossibleAction allows the view; otherwise
        // they are ignored.
        if (ActionChecker.getInstance().isPossibleAction(v)) {
            switch (v.getId()) {
                case R.id.find_address_road_input_sido_layout :
                case R.id.find_address_road_input_sido_btn :
                    CommonUtil.hideKeyboard(getAddressActivity(), v);
                    showSidoPopup();
                    break;

                case R.id.find_address_road_input_gugun_layout :
                case R.id.find_address_road_input_gugun_btn :
                    // A gugun can only be chosen once a sido is set; without one, an alert is
                    // shown and nothing is loaded.
                    final String sidoName = sidoText.getText().toString().trim();
                    if (TextUtils.isEmpty(sidoName)) {
                        showCommonAlertPopup(
                                "",
                                getString(R.string.msg_find_address_empty_sido_name),
                                null
                        );
                    } else {
                        CommonUtil.hideKeyboard(getAddressActivity(), v);
                        loadGugunList(sidoName);
                    }
                    break;

                // Reads the form the same way the Done listeners do, then hides the keyboard
                // before validating.
                case R.id.find_address_road_find_btn :
                    findRequest.sidoNm = sidoText.getText().toString().trim();
                    findRequest.gugunNm = gugunText.getText().toString().trim();
                    findRequest.roadOrBldNm = roadNameEdit.getText().toString().trim();
                    findRequest.bldNo = buildingNoEdit.getText().toString().trim();
                    CommonUtil.hideKeyboard(getAddressActivity(), v);
                    trySearch();
                    break;

                // Both retry buttons, from the list panel and from the selection panel, return to
                // a cleared input form.
                case R.id.find_address_road_listview_bottom_retry_btn :
                case R.id.find_address_road_select_bottom_retry_btn :
                    resetSearch();
                    break;

                case R.id.find_address_road_select_bottom_confirm_btn :
                    if (validateDetailAddress()) {
                        CommonUtil.hideKeyboard(getAddressActivity(), v);
                        loadJibunAddress();
                    }
                    break;

            }
        }
    }

    /**
     * Returns true only when detail text is present. When it is empty, false is returned and a
     * yes/no popup appears whose confirm still calls loadJibunAddress, so an empty detail address
     * is accepted once the user agrees; cancel does nothing.
     */
    private boolean validateDetailAddress() {
        boolean isValid = false;
        if (TextUtils.isEmpty(detailAddressEdit.getText().toString().trim())) {
            CommonDecisionPopup confirmPopup = new CommonDecisionPopup(
                    getAddressActivity(),
                    getString(R.string.msg_find_address_empty_detail_address),
                    getString(R.string.action_common_no),
                    getString(R.string.action_common_yes),
                    new CommonDecisionPopup.UserActionListener() {
                        @Override
                        public void onClickConfirmBtn() {
                            loadJibunAddress();
                        }
                        @Override public void onClickCancelBtn() {
                        }
                    }
            );
            confirmPopup.show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * The trimmed detail text is sent with findRequest.findType and the selected row's
     * identifiers; selectedAddress is dereferenced, so this must follow a row selection.
     */
    private void loadJibunAddress() {
        if (findRequest != null) {
            startLoadingAnimation(241, true);
            String detailAddress = detailAddressEdit.getText().toString().trim();
            BrareTraDataManager.getInstance().loadJibunByRoadAddress(jibunAddressCallback, findRequest.findType, selectedAddress.roadAddrId, selectedAddress.roadAddrSeq, detailAddress);
        }
    }

    /**
     * Clears the form, returns to the input panel, and drops the previous package so that the next
     * search starts from an empty list.
     */
    private void resetSearch() {
        resetInputs();
        inputScrollView.setVisibility(View.VISIBLE);
        listContentLayout.setVisibility(View.GONE);
        selectContentScrollView.setVisibility(View.GONE);

        addressListView.clear();
        addressListPackage = null;
    }
    /**
     * Clears old rows before the reply's rows are set, so the list shows exactly what the latest
     * package holds.
     */
    private void showListResult() {
        addressListView.clear();
        inputScrollView.setVisibility(View.GONE);
        listContentLayout.setVisibility(View.VISIBLE);
        selectContentScrollView.setVisibility(View.GONE);
    }
    private void showSelectResult() {
        inputScrollView.setVisibility(View.GONE);
        listContentLayout.setVisibility(View.GONE);
        selectContentScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Checks option one again and starts over with a new SendFindRoadAddrDto, discarding the
     * values the old request held.
     */
    private void resetInputs() {
        roadTypeGroup.check(R.id.find_address_road_type_one_rb);
        sidoText.setText("");
        gugunText.setText("");
        roadNameEdit.setText("");
        buildingNoEdit.setText("");

        findRequest = null;
        findRequest = new SendFindRoadAddrDto();
    }

    /**
     * The road address text joins roadAddress1 and roadAddress2 with no separator; the same string
     * is used for the TalkBack description.
     */
    private void showRoadAddress(FindAddressDto selectedAddress) {
        showSelectResult();
        zipCode1Text.setText(selectedAddress.postalCode);
        zipCode1Text.setContentDescription(getResources().getString(R.string.talkback_find_addr_road_zip_1, selectedAddress.postalCode));
        roadAddressText.setText(selectedAddress.roadAddress1 + selectedAddress.roadAddress2);
        roadAddressText.setContentDescription(getResources().getString(R.string.talkback_find_addr_road_addr, selectedAddress.roadAddress1 + selectedAddress.roadAddress2));
    }


    private void loadSidoList() {
        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().loadRoadSidoList(roadSidoListCallback);
    }

    /**
     * For the Sejong name no request is made and no popup opens, and validateSearchInput likewise
     * skips the gugun check for that name.
     */
    private void loadGugunList(String sidoName) {
        // No gugun list is loaded for Sejong
        if ("세종특별자치시".equals(sidoName)) {
            return;
        }

        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().loadRoadGugunList(roadGugunListCallback, sidoName);
    }

    private void trySearch() {
        if (validateSearchInput()) {
            loadFindRoadList();
        }
    }

    /**
     * Checks run in order and only the first failure is reported: sido, then gugun (except for
     * Sejong), then road or building name, then the building number. For example, with a sido set
     * but no gugun, only the gugun alert appears.
     */
    private boolean validateSearchInput() {
        boolean isValid = false;
        if (TextUtils.isEmpty(findRequest.sidoNm)) {
            showCommonAlertPopup("", getString(R.string.msg_find_address_empty_sido_name), null);
        } else if (!"세종특별자치시".equals(findRequest.sidoNm) && TextUtils.isEmpty(findRequest.gugunNm)) {
            showCommonAlertPopup("", getString(R.string.msg_find_address_empty_gugun_name), null);
        } else if (TextUtils.isEmpty(findRequest.roadOrBldNm)) {
            // The message follows findType: "10" gives the road-name text and "30" the
            // building-name text; any other value leaves it null.
            String message = null;
            if ("10".equals(findRequest.findType) || "10".equals(findRequest.findType)) {
                message = getString(R.string.msg_find_address_empty_road_name);
            } else if ("30".equals(findRequest.findType)) {
                message = getString(R.string.msg_find_address_empty_bld_name);
            }
            showCommonAlertPopup("", message, null);
        } else if (buildingNoEdit.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(buildingNoEdit.getText().toString().trim())
                && "10".equals(findRequest.findType)) {
            // Reached only for option two, the one case where the building-number field is visible
            // while findType is "10".
            showCommonAlertPopup("", getString(R.string.msg_find_address_empty_bld_no), null);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * The first call only starts the load; handleSidoList then calls this method again, which
     * takes the cached branch and opens the picker.
     */
    private void showSidoPopup() {
        if (sidoNameList == null) {
            loadSidoList();
        } else {
            if (!isActivityFinishing()) {
                CommonListPopup sidoPopup = new CommonListPopup(
                        getActivity(),
                        sidoNameList,
                        getString(R.string.action_common_close),
                        new CommonListPopup.UserActionListener() {
                            @Override
                            public void onItemClick(int position, String item) {
                                // Picking a sido clears the gugun, because the old gugun belonged
                                // to the previous sido.
                                if (sidoText != null) {
                                    sidoText.setText(item);
                                    sidoText.setContentDescription(getResources().getString(R.string.talkback_find_addr_road_sido, item));
                                }
                                if (gugunText != null) {
                                    gugunText.setText("");
                                }
                            }
                            @Override
                            public void onClickBottomBtn() {
                            }
                        }
                );
                sidoPopup.show();
            }
        }
    }

    /**
     * The gugun list is not cached; each opening of the picker loads a fresh list for the sido
     * selected at that moment.
     */
    private void showGugunPopup(ArrayList<String> gugunList) {
        if (!isActivityFinishing()) {
            CommonListPopup gugunPopup = new CommonListPopup(
                    getAddressActivity(),
                    gugunList,
                    getString(R.string.action_common_close),
                    new CommonListPopup.UserActionListener() {
                        @Override
                        public void onItemClick(int position, String item) {
                            if (gugunText != null) {
                                gugunText.setText(item);
                                gugunText.setContentDescription(getResources().getString(R.string.talkback_find_addr_road_gugun, item));
                            }
                        }
                        @Override
                        public void onClickBottomBtn() {
                        }
                    }
            );
            gugunPopup.show();
        }
    }


    private BrareTraDataManager.RoadSidoListDcl roadSidoListCallback = new BrareTraDataManager.RoadSidoListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object data) {
            handleSidoList((ArrayList<String>)data);
        }

        @Override
        public void onServerResponseBizError(String rspDesc) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", rspDesc, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // The loading animation stops only when a list arrives while the host is active; the popup
        // is shown before it stops.
        public void handleSidoList(ArrayList<String> list) {
            if (list != null && !isActivityFinishing()) {
                FindRoadAddrFragment.this.sidoNameList = list;
                showSidoPopup();
                stopLoadingAnimation(241);
            }
        }
    };

    private BrareTraDataManager.RoadGugunListDcl roadGugunListCallback = new BrareTraDataManager.RoadGugunListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object data) {
            handleGugunList((ArrayList<String>)data);
        }

        @Override
        public void onServerResponseBizError(String rspDesc) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", rspDesc, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // Shows the gugun picker from the reply; as with sidos, the animation is stopped only on
        // this path.
        public void handleGugunList(ArrayList<String> list) {
            if (list != null && !isActivityFinishing()) {
                showGugunPopup(list);
                stopLoadingAnimation(241);
            }
        }
    };


    private BrareTraDataManager.FindAddressListDcl findAddressListCallback = new BrareTraDataManager.FindAddressListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object data) {
            handleFindAddressList((FindAddressListPackageDto)data);
        }
        @Override
        public void onServerResponseBizError(String rspDesc) {
            stopLoadingAnimation(241);
            // A business error is reported as an empty result, not with the server's rspDesc text.
            showCommonAlertPopup("", getString(R.string.msg_find_address_empty_result), null);
        }
        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // Replies that arrive after the host is finishing are ignored.
        public void handleFindAddressList(FindAddressListPackageDto dto) {
            if (dto == null || isActivityFinishing()) {
                return;
            }

            showListResult();

            addressListPackage = dto;
            addressListView.setData(dto.getFindAddressList());

            // The status comes from comparing rows received with totalCount: 60 of 60 gives LAST,
            // 25 of 60 gives LOADING so scrolling fetches more, and 70 rows against a total of 60
            // gives NONE.
            if (dto.getFindAddressList().size() == dto.totalCount) {
                addressListView.setLoadingStatus(FindAddressListView.LoadingStatus.LAST);
            } else if (dto.getFindAddressList().size() < dto.totalCount) {
                addressListView.setLoadingStatus(FindAddressListView.LoadingStatus.LOADING);
            } else {
                addressListView.setLoadingStatus(FindAddressListView.LoadingStatus.NONE);
            }

            // Zero rows with a zero total still sets LAST in the step above; this step then swaps
            // the list for the empty view.
            if (dto.totalCount == 0 && dto.getFindAddressList().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                addressListView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                addressListView.setVisibility(View.VISIBLE);
            }

            stopLoadingAnimation(241);
        }
    };

    private BrareTraDataManager.FindTogetherAddressDcl jibunAddressCallback = new BrareTraDataManager.FindTogetherAddressDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object data) {
            handleJibunAddress((FindAddressDto)data);
        }
        @Override
        public void onServerResponseBizError(String rspDesc) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", getString(R.string.msg_find_address_empty_result), null);
        }
        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // Replies that arrive once the host is finishing are dropped before the animation is
        // stopped.
        public void handleJibunAddress(FindAddressDto dto) {
            if (dto == null || isActivityFinishing()) {
                return;
            }

            stopLoadingAnimation(241);

            Intent resultIntent = new Intent();
            // The cast needs FindAddressDto to implement Parcelable; otherwise a
            // ClassCastException is thrown here.
            resultIntent.putExtra("RESULT_ADDRESS_DATA", (Parcelable) dto);
            if (!isActivityFinishing()) {
                // The result is set before finish so that the caller receives RESULT_OK with the
                // address extra.
                getAddressActivity().setResult(Activity.RESULT_OK, resultIntent);
                getAddressActivity().finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The four data callbacks are released from BrareTraDataManager only when
        // THREAD_POOL_CLEAR_MODE is set.
        if(AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(roadSidoListCallback);
            BrareTraDataManager.getInstance().release(roadGugunListCallback);
            BrareTraDataManager.getInstance().release(findAddressListCallback);
            BrareTraDataManager.getInstance().release(jibunAddressCallback);
        }
    }
}
