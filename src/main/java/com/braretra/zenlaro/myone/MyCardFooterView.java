/*
 * Footer for the card list that inflates its own layout into itself and holds an empty-state view
 * and a partner-card button. The activity shows or hides the empty view through showEmptyView and
 * receives button clicks through the listener. A click is passed on only when ActionChecker allows
 * the action for that view.
 */
package com.braretra.zenlaro.myone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.braretra.zenlaro.common.ActionChecker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MyCardFooterView extends RelativeLayout implements 
		View.OnClickListener {
	// 유저액션 리스너
	public interface UserActionListener {
		public void onClickParterCard();
	}

	/**
	 * 유저 액션 리스너
	 */
	private UserActionListener userActionListener = null;

	/**
	 * 리스트가 없습니다 뷰
	 */
	private View emptyView = null;

	/**
	 * 생성자
	 */
	public MyCardFooterView(Context context) {
		super(context);
		// Each constructor calls initView, so the footer has the same children however it is
		// created.
		initView(context);
	}

	public MyCardFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public MyCardFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * 유저액션 리스너 셋팅
	 * 
	 * @param userActionListener
	 */
	public void setUserActionListener(UserActionListener userActionListener) {
		this.userActionListener = userActionListener;
	}

	/**
	 * 초기화
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the inflated layout is added under this view, and
		// rootView is this view itself.
		View rootView = inflater.inflate(R.layout.view_my_card_footer, this,
				true);
		emptyView = rootView.findViewById(R.id.mycard_fotter_empty_view);
		// 제휴카드 신청 버튼 클릭 리스너
		rootView.findViewById(R.id.my_card_footer_partner)
				.setOnClickListener(this);
	}

	/**
	 * Uses GONE rather than INVISIBLE, so a hidden empty view takes no space.
	 */
	public void showEmptyView(boolean isVisible) {
		emptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		if (ActionChecker.getInstance().isPossibleAction(view)) {
			switch (view.getId()) {
			case R.id.my_card_footer_partner: {
				// Clicks that come before a listener is set are dropped.
				if (userActionListener != null) {
					userActionListener.onClickParterCard();
				}
				break;
			}
			}
		}
	}
}
