/*
 * Runs a lot-number address lookup in three panels, of which the helpers below keep exactly one
 * visible: town-name input, result list, and the selected address with lot-number fields. A town
 * search calls loadFindJibunList, which asks BrareTraDataManager for pages of 25 and sends them to
 * addressListLoader; scrolling to the bottom fetches the next page while the list status is
 * LOADING. Picking a row stores selectedAddress and opens the select panel. Confirming validates
 * the lot inputs and calls requestRoadAddress, whose loader returns the resolved address to the
 * hosting activity as its result and finishes it. Both loaders share loading-animation id 241.
 */
package com.braretra.zenlaro.benefit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.braretra.zenlaro.BaseFragment;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.LoadScrollListener;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.dto.FindAddressDto;
import com.braretra.manager.dto.FindAddressListPackageDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.CommonUtil;

import kr.co.ivlog.mobile.app.zenlaro.R;

/**
 * 지번으로 검색
 */
public class FindJibunAddrFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The three panels that resetSearch, showResultList and showSelectLayout toggle between.
     */
    private View inputScrollView = null;
    private View resultLayout = null;
    private View selectLayout = null;
    private EditText townInput = null;
    private FindAddressListView listView = null;
    private View emptyView = null;
    private TextView zipCode1Text = null;
    private TextView zipCode2Text = null;
    private TextView address1Text = null;
    /**
     * Its selected state is flipped in onClick and decides whether requestRoadAddress sends "41"
     * or "40" as its first argument.
     */
    private TextView sanCheckView = null;
    private EditText bunjiInput = null;
    private EditText sanInput = null;
    private EditText detailAddressInput = null;

    /**
     * Set only by addressSelectListener; while it is null, requestRoadAddress sends nothing.
     */
    private FindAddressDto selectedAddress = null;
    /**
     * Null until the first page arrives and again after resetSearch; each later page request
     * passes it back to findJibunAddress.
     */
    private FindAddressListPackageDto addressListPackage = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_jibun_addr_fragment, null);
        listView = (FindAddressListView) view.findViewById(R.id.find_address_jibun_listview);
        emptyView = view.findViewById(R.id.find_address_jibun_listview_empty);
        inputScrollView = view.findViewById(R.id.find_address_jibun_input_scrollview);
        resultLayout = view.findViewById(R.id.find_address_jibun_listview_content_layout);
        selectLayout = view.findViewById(R.id.find_address_jibun_select_content_layout_scrollview);
        townInput = (EditText) view.findViewById(R.id.find_address_jibun_input_field);
        // IME DONE on the town field runs the same validated search as the find button. Returning
        // false leaves the editor's default DONE handling in place.
        townInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchJibunAddress();
                }
                return false;
            }
        });
        zipCode1Text = (TextView) view.findViewById(R.id.find_address_jibun_select_address_zip_1_tv);
        zipCode2Text = (TextView) view.findViewById(R.id.find_address_jibun_select_address_zip_2_tv);
        address1Text = (TextView) view.findViewById(R.id.find_address_jibun_select_address_1_tv);
        detailAddressInput = (EditText) view.findViewById(R.id.find_address_jibun_select_address_2_et);
        // IME DONE on the detail field goes through the same validation as the confirm button
        // before the road-address request.
        detailAddressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && isAddressInputValid()) {
                    requestRoadAddress();
                }
                return false;
            }
        });
        sanCheckView = (TextView) view.findViewById(R.id.find_address_jibun_select_address_san_check_tv);
        sanCheckView.setOnClickListener(this);
        bunjiInput = (EditText) view.findViewById(R.id.find_address_jibun_select_address_san_1_et);
        // Both lot-number fields get CommonUtil.nfilter and a 7-character cap.
        bunjiInput.setFilters(new InputFilter[]{CommonUtil.nfilter, new InputFilter.LengthFilter(7)});
        sanInput = (EditText) view.findViewById(R.id.find_address_jibun_select_address_san_2_et);
        sanInput.setFilters(new InputFilter[]{CommonUtil.nfilter, new InputFilter.LengthFilter(7)});

        // Registers the frame that startLoadingAnimation and stopLoadingAnimation drive for id
        // 241.
        setLoadingView((CommonAnimationFullScreen) view.findViewById(R.id.layout_animation_frame));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wired here rather than in onCreateView, but the listener fields themselves were built
        // when the fragment was constructed.
        listView.setOnScrollListener(loadScrollListener);
        listView.setUserActionItem(addressSelectListener);
        view.findViewById(R.id.find_address_jibun_find_btn).setOnClickListener(this);
        view.findViewById(R.id.find_address_jibun_listview_bottom_retry_btn).setOnClickListener(this);
        view.findViewById(R.id.find_address_jibun_select_bottom_retry_btn).setOnClickListener(this);
        view.findViewById(R.id.find_address_jibun_select_bottom_confirm_btn).setOnClickListener(this);
    }

    /**
     * Only loadBottomData acts. It pages only while handleAddressList has marked the list LOADING,
     * so LAST or NONE stops further requests.
     */
    private LoadScrollListener.OnActionListener scrollActionListener = new LoadScrollListener.OnActionListener() {

        @Override
        public void loadUpData() {

        }

        @Override
        public void loadBottomData() {
            if (listView.getLoadingStatus() == FindAddressListView.LoadingStatus.LOADING) {
                loadFindJibunList();
            }
        }

        @Override
        public void showTopView(boolean state) {

        }
    };

    /**
     * Must stay declared after scrollActionListener: field initializers run in textual order, and
     * placing it earlier would hand the constructor a null listener.
     */
    private LoadScrollListener loadScrollListener = new LoadScrollListener(scrollActionListener, 12);

    /**
     * Tapping a row keeps its DTO for the later road-address request and switches to the select
     * panel.
     */
    private FindAddressListItem.UserActionListener addressSelectListener = new FindAddressListItem.UserActionListener() {
        @Override
        public void onSelectAddress(FindAddressDto dto) {
            selectedAddress = dto;
            showSelectedAddress(selectedAddress);
        }
    };

    /**
     * Start is 1-based and follows what the list already holds. With 25 rows loaded the next
     * request asks for rows 26 to 50; on a fresh search the list is empty, so start is 1.
     */
    public void loadFindJibunList() {
        startLoadingAnimation(241, true);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        int start = listView.getRealCount() + 1;
        BrareTraDataManager.getInstance().findJibunAddress(addressListLoader, addressListPackage, townInput.getText().toString().trim(), start, 25);
    }

    /**
     * A detached fragment has no activity, so it counts as finishing and callbacks skip UI work.
     */
    private boolean isActivityFinishing() {
        return getFindAddressActivity() == null || getFindAddressActivity().isFinishing();
    }

    /**
     * Receives each page of town-search results. A business error shows the server's own message
     * text.
     */
    private BrareTraDataManager.FindAddressListDcl addressListLoader = new BrareTraDataManager.FindAddressListDcl(mBaseCommonDataLoaderExceptionHandler) {

        @Override
        public void onDataChanged(Object data) {
            handleAddressList((FindAddressListPackageDto) data);
        }

        @Override
        public void onServerResponseBizError(String error) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", error, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // showResultList clears the view before setData, so the view shows exactly the package's
        // list after each response. Paging status compares list size to totalCount: with
        // totalCount 60, a size of 25 gives LOADING, a size of 60 gives LAST, and a size greater
        // than the total gives NONE. Nothing happens, not even stopping the animation, for a null
        // package or a finishing activity.
        public void handleAddressList(FindAddressListPackageDto addressListPackage) {
            if (addressListPackage != null && !isActivityFinishing()) {
                showResultList();
                FindJibunAddrFragment.this.addressListPackage = addressListPackage;
                listView.setData(addressListPackage.getFindAddressList());
                if (addressListPackage.getFindAddressList().size() == addressListPackage.totalCount) {
                    listView.setLoadingStatus(FindAddressListView.LoadingStatus.LAST);
                } else if (addressListPackage.getFindAddressList().size() < addressListPackage.totalCount) {
                    listView.setLoadingStatus(FindAddressListView.LoadingStatus.LOADING);
                } else {
                    listView.setLoadingStatus(FindAddressListView.LoadingStatus.NONE);
                }
                // The empty placeholder replaces the list only when both the total and the
                // returned list are zero.
                if (addressListPackage.totalCount == 0 && addressListPackage.getFindAddressList().size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                stopLoadingAnimation(241);
            }
        }
    };

    /**
     * Receives the road address resolved from the lot-number request. On a business error it shows
     * a fixed empty-result message instead of the server's text.
     */
    private BrareTraDataManager.FindTogetherAddressDcl roadAddressLoader = new BrareTraDataManager.FindTogetherAddressDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object data) {
            handleRoadAddress((FindAddressDto) data);
        }

        @Override
        public void onServerResponseBizError(String error) {
            stopLoadingAnimation(241);
            showCommonAlertPopup("", getString(R.string.msg_find_address_empty_result), null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        // Hands the address back through the "RESULT_ADDRESS_DATA" extra with RESULT_OK and closes
        // the activity. The cast needs FindAddressDto to implement Parcelable, or it throws
        // ClassCastException.
        public void handleRoadAddress(FindAddressDto findAddressDto) {
            if (findAddressDto != null && !isActivityFinishing()) {
                stopLoadingAnimation(241);
                Intent intent = new Intent();
                intent.putExtra("RESULT_ADDRESS_DATA", (Parcelable) findAddressDto);
                getFindAddressActivity().setResult(Activity.RESULT_OK, intent);
                getFindAddressActivity().finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Each click is handled only when ActionChecker allows an action for that view.
        if (ActionChecker.getInstance().isPossibleAction(v)) {
            switch (v.getId()) {
                case R.id.find_address_jibun_find_btn:
                    CommonUtil.hideKeyboard(getFindAddressActivity(), v);
                    searchJibunAddress();
                    break;
                // Both retry buttons, from the list or the select panel, return to a blank input
                // panel.
                case R.id.find_address_jibun_listview_bottom_retry_btn:
                case R.id.find_address_jibun_select_bottom_retry_btn:
                    CommonUtil.hideKeyboard(getFindAddressActivity(), v);
                    resetSearch();
                    break;
                case R.id.find_address_jibun_select_address_san_check_tv:
                    // Only the selected state changes here; it is read when the request is built.
                    v.setSelected(!v.isSelected());
                    break;
                case R.id.find_address_jibun_select_bottom_confirm_btn:
                    CommonUtil.hideKeyboard(getFindAddressActivity(), v);
                    if (isAddressInputValid()) {
                        requestRoadAddress();
                    }
                    break;
            }
        }
    }

    /**
     * Sends the san flag code, the selected row's zip parts and sequence, and the trimmed lot and
     * detail inputs. The san field is not checked, so it may be empty.
     */
    private void requestRoadAddress() {
        if (selectedAddress != null) {
            startLoadingAnimation(241, true);
            BrareTraDataManager.getInstance().loadRoadByJibunAddress(roadAddressLoader,
                    sanCheckView.isSelected() ? "41" : "40",
                    selectedAddress.zipCode1,
                    selectedAddress.zipCode2,
                    selectedAddress.zipCodeSeq,
                    bunjiInput.getText().toString().trim(),
                    sanInput.getText().toString().trim(),
                    detailAddressInput.getText().toString().trim());
        }
    }

    /**
     * Dropping addressListPackage and clearing the list view makes the next search start again at
     * row 1 with no prior package.
     */
    private void resetSearch() {
        clearTownInput();
        inputScrollView.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        selectLayout.setVisibility(View.GONE);
        listView.clear();
        addressListPackage = null;
    }

    private void showResultList() {
        listView.clear();
        inputScrollView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        selectLayout.setVisibility(View.GONE);
    }

    private void showSelectLayout() {
        inputScrollView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        selectLayout.setVisibility(View.VISIBLE);
    }

    private void clearTownInput() {
        townInput.setText("");
    }

    /**
     * Each value also gets a content description formatted from a string resource, so screen
     * readers announce it with context.
     */
    private void showSelectedAddress(FindAddressDto addressDto) {
        showSelectLayout();
        zipCode1Text.setText(addressDto.zipCode1);
        zipCode1Text.setContentDescription(getResources().getString(R.string.talkback_find_jibun_zip_1, addressDto.zipCode1));
        zipCode2Text.setText(addressDto.zipCode2);
        zipCode2Text.setContentDescription(getResources().getString(R.string.talkback_find_jibun_zip_2, addressDto.zipCode2));
        address1Text.setText(addressDto.jibunAddress1);
        address1Text.setContentDescription(getResources().getString(R.string.talkback_find_jibun_zip_addr, addressDto.jibunAddress1));
    }

    private void searchJibunAddress() {
        if (isTownNameValid()) {
            loadFindJibunList();
        }
    }

    /**
     * The input is trimmed, so a whitespace-only town name is rejected with an alert, like an
     * empty one.
     */
    private boolean isTownNameValid() {
        boolean result = true;
        if (TextUtils.isEmpty(townInput.getText().toString().trim())) {
            result = false;
            showCommonAlertPopup("", getString(R.string.msg_find_address_empty_town_name), null);
        }
        return result;
    }

    /**
     * The bunji number is required and checked first. A missing detail address returns false but
     * opens a decision popup; its confirm callback calls requestRoadAddress directly, so the
     * request is sent with an empty detail address.
     */
    private boolean isAddressInputValid() {
        boolean result = true;
        if (TextUtils.isEmpty(bunjiInput.getText().toString().trim())) {
            result = false;
            showCommonAlertPopup("", getString(R.string.msg_find_address_empty_bunji), null);
        } else if (TextUtils.isEmpty(detailAddressInput.getText().toString().trim())) {
            result = false;
            new CommonDecisionPopup(getFindAddressActivity(),
                    getString(R.string.msg_find_address_empty_detail_address),
                    getString(R.string.action_common_no),
                    getString(R.string.action_common_yes),
                    new CommonDecisionPopup.UserActionListener() {
                        @Override
                        public void onClickConfirmBtn() {
                            requestRoadAddress();
                        }

                        @Override
                        public void onClickCancelBtn() {
                        }
                    }).show();
        }
        return result;
    }

    /**
     * Returns null once detached; callers such as hideKeyboard then receive that null.
     */
    private FindAddressActivity getFindAddressActivity() {
        return getActivity() == null ? null : (FindAddressActivity) getActivity();
    }

    /**
     * The loaders are released only when AppEnvironment.THREAD_POOL_CLEAR_MODE is set; otherwise
     * they are left registered with the data manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(addressListLoader);
            BrareTraDataManager.getInstance().release(roadAddressLoader);
        }
    }
}
