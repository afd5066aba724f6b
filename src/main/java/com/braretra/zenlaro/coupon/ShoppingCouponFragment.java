/*
 * Shows the member's shopping coupons. Each onResume calls loadData, which reads member
 * identifiers from the login context, starts the loading animation with code 241 and requests the
 * list from the data manager. The couponListLoader callback updates the count text, switches
 * between the list and the empty layout, hands the coupons to the list view, then stops the
 * animation and hides the error view. The error view's retry also calls loadData. Tapping a coupon
 * opens its detail page in a web view, and the go-shopping button is forwarded to the host
 * activity, which must be a CouponActivity that implements OnGoShoppingClickListener.
 */
package com.braretra.zenlaro.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.BaseFragment;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.webview.CommonWebViewActivity;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.OneWebUrlSet;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.CootooCouponDto;
import com.braretra.manager.dto.CootooCouponListDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.Quiet;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class ShoppingCouponFragment extends BaseFragment implements View.OnClickListener {

    private TextView ownCouponCountText;
    private ShoppingCouponListView couponListView;
    private RelativeLayout noneCouponLayout;
	public OnGoShoppingClickListener mOnGoShoppingClickListener;

    /**
     * Retry repeats the same request as onResume.
     */
    private CommonErrorView.UserAction retryAction = new CommonErrorView.UserAction() {
        @Override
        public void onRetry() {
            loadData();
        }
    };

	/**
	 * The list view's adapter returns a coupon object, or null when the position is out of range,
	 * and a null item causes nothing to happen.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            // 쿠폰 아이템을 선택하면 쿠폰 디테일 페이지로 연결.
            CootooCouponDto coupon = (CootooCouponDto) arg0.getAdapter().getItem(position);
            if (coupon != null) {
            	// Analytics are skipped when the activity is gone or finishing, but the detail
            	// page is still started.
            	if(!isActivityUnavailable()){
	            	Tracker appTracker = getCouponActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
	            	appTracker.send(new HitBuilders.EventBuilder()
	                       .setCategory("클릭현황")
	                       .setAction("링크")
	                       .setLabel("/쿠폰함/쇼핑 쿠폰/쇼핑 쿠폰 상세/" + coupon.goodsName)
	                       .build());
            	}
                // The detail page receives the product sequence as tid and the coupon id as trid.
                String url = OneWebUrlSet.urlInfo.get(OneWebUrlSet.UrlName.shoppCouponDetail)
                        + "?tid=" + coupon.productSeq
                        + "&trid=" + coupon.couponId;
                startActivity(CommonWebViewActivity.getLocalIntent(getCouponActivity(), "",url, true));
            }
        }
    };

    /**
     * Built with the base fragment's exception handler. Every path that ends a request stops
     * animation 241, which is the code loadData starts.
     */
    private BrareTraDataManager.CootooCouponListDcl couponListLoader = new BrareTraDataManager.CootooCouponListDcl(mBaseCommonDataLoaderExceptionHandler) {
        @Override
        public void onDataChanged(Object data) {
            handleCouponList((CootooCouponListDto)data);
        }

        @Override
        public void onServerResponseBizError(String errorMsg) {
            // A business error from the server stops the animation and shows the server's message
            // in an alert.
            stopLoadingAnimation(241);
            showCommonAlertPopup("", errorMsg, null);
        }

        @Override
        public void onDataNotChanged() {
            stopLoadingAnimation(241);
        }

        public void handleCouponList(CootooCouponListDto couponListDto) {

            // When there is no data or the activity is finishing, returns before touching any
            // view.
            if ((couponListDto == null) || (isActivityUnavailable() == true)) {
                return;
            }

            // totalCount, not the size of the received list, decides whether the list or the empty
            // layout is shown.
            updateOwnCouponCount(String.valueOf(couponListDto.totalCount));

            if (couponListView != null) {
                couponListView.setData(couponListDto.getCootooCouponList(), getCouponActivity().getApp().getNetworkImageLoader());
            }

            stopLoadingAnimation(241);
            hideErrorView();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_shoppoing_coupon_layout, null);

        ownCouponCountText = (TextView) contentView.findViewById(R.id.own_coupon_count_text);
        couponListView = (ShoppingCouponListView) contentView.findViewById(R.id.shopping_coupon_list);
        noneCouponLayout = (RelativeLayout) contentView.findViewById(R.id.none_coupon_layout);
        
        View couponGoShoppingBtn = contentView.findViewById(R.id.go_shopping_coupon_text);
        couponGoShoppingBtn.setOnClickListener(this);
        // Set animation.
        setLoadingView((CommonAnimationFullScreen) contentView.findViewById(R.id.layout_animation_frame));

        // Set Error View.
        CommonErrorView errorView = (CommonErrorView) contentView.findViewById(R.id.layout_error_view);
        setErrorView(errorView);
        errorView.setUserAction(retryAction);

        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Google Analytics.
        if(!isActivityUnavailable()){
        	Tracker appTracker = getCouponActivity().getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
            appTracker.setScreenName("쿠폰함/쇼핑 쿠폰");
            appTracker.send(new HitBuilders.AppViewBuilder().build());
        }
        couponListView.setOnItemClickListener(itemClickListener);
        // The host activity must implement OnGoShoppingClickListener or this cast throws. The cast
        // runs before onResume, so the listener is set before any load.
        mOnGoShoppingClickListener = (OnGoShoppingClickListener) getActivity();
        
    }

    /**
     * The launch check always ends by showing the error view, whose retry starts a load.
     */
    @Override
    protected void checkLaunchCondition() {
        showErrorView();
    }

    private CouponActivity getCouponActivity() {
        // Casts the host to CouponActivity, so a different host activity would throw here.
        return (getActivity() == null) ? null : (CouponActivity) getActivity();
    }

    private boolean isActivityUnavailable() {
        return ((getCouponActivity() == null) || (getCouponActivity().isFinishing() == true));
    }

    /**
     * If the member is not logged in, the exception is only printed and the request is still sent
     * with null member number and card number.
     */
    public void loadData() {
        String memberNo = null;
        String cardNo = null;
        try {
            memberNo = UserManager.getInstance().getLoginContext().getMemberNoEnc();
            cardNo = UserManager.getInstance().getLoginContext().getMemberId();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
             e.printStackTrace();
        }

        startLoadingAnimation(241, true);
        BrareTraDataManager.getInstance().loadCootooCouponList(couponListLoader, memberNo, cardNo);
    }

    /**
     * The count text is visible in both cases. A count that parses to zero or less, for example
     * "0", shows the empty layout and hides the list. The member name stays empty when not logged
     * in.
     */
    private void updateOwnCouponCount(String ownedCouponCount) {
    	// 소유한 쇼핑 쿠폰 개수 표시.

    	String memberName = "";
        try {
            memberName = UserManager.getInstance().getLoginContext().getMemberName();
        } catch (BrareTraLoginContext.NotLoggedInException e) {
            e.printStackTrace();
        }
    	//쿠폰이 하나라도 있으면 list를 보여줌.
    	if (Quiet.parseInt(ownedCouponCount) > 0) {
    	    ownCouponCountText.setVisibility(View.VISIBLE);
    	    couponListView.setVisibility(View.VISIBLE);
    	    noneCouponLayout.setVisibility(View.GONE);
    	} else {
    	    noneCouponLayout.setVisibility(View.VISIBLE);
            ownCouponCountText.setVisibility(View.VISIBLE);
            couponListView.setVisibility(View.GONE);
    	}

    	String desc = getResources().getString(R.string.msg_shopping_coupon_own_count, memberName,ownedCouponCount);
        ownCouponCountText.setText(desc);
    }

    @Override
    public void onPause() {
    	super.onPause();
    }

    @Override
    public void onResume() {
    	super.onResume();
        // Reloads on every resume, so returning to the screen always refreshes the coupon list.
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The loader is released from the data manager only when thread-pool clear mode is
        // enabled.
        if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
            BrareTraDataManager.getInstance().release(couponListLoader);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

	@Override
	public void onClick(View v) {
		// Taps pass through ActionChecker first; the only handled id forwards to the host
		// activity's onGoShopping.
		if (ActionChecker.getInstance().isPossibleAction(v)) {
			switch (v.getId()) {
			
			// 쇼핑 쿠폰
			case R.id.go_shopping_coupon_text:			
				mOnGoShoppingClickListener.onGoShopping();
				break;
				
			default:
				break;
			}
		}
	}
	

	/**
	 * Implemented by the host activity and looked up in onViewCreated.
	 */
	public interface OnGoShoppingClickListener {
		public void onGoShopping();
	}
}
