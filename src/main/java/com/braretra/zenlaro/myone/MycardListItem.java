/*
 * Displays one card row (info, masked number, registration date and status) from a CardItemDto,
 * with an expandable MyCardListMore panel below it. The panel's report callbacks act on the item
 * stored by setData and do nothing while it is null. The lost button does not expand the panel
 * itself. It reports the wanted open state to openActionListener, and the owner then calls
 * setMoreVisible or setMoreVisibleWithAnimation. During the expand or collapse animation, the
 * LockStatusListener is told to lock and then unlock.
 */
package com.braretra.zenlaro.myone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;
import com.braretra.zenlaro.customui.ExpandCollapseAnimation;
import com.braretra.manager.dto.CardItemDto;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MycardListItem extends RelativeLayout implements View.OnClickListener {
	public interface openActionListener {
		public abstract void onClickOpen(boolean opened);
	}

	public interface LockStatusListener {
		public abstract void onLock(boolean enable);
	}
	
	public interface UserActionListener {
		public abstract void onReportExcute(CardItemDto cardItem);
	}

	private ListView listView;
	private openActionListener openListener = null;
	private LockStatusListener lockStatusListener = null;
	private UserActionListener userActionListener = null;
	private MyCardListMore moreView = null;
	private TextView cardInfoView = null;
	private TextView cardNumberView = null;
	private TextView regDateView = null;
	private TextView statusView = null;
	private Button lostButton = null;
	private CardItemDto cardItem = null;
	/**
	 * Both callbacks derive reqReportType from cardStatusCode. A cancel sets "13". Otherwise "10"
	 * becomes "11", "11" becomes "12" and "12" becomes "13", and any other code leaves the
	 * previous value. Only reqReportExecute then notifies the listener.
	 */
	private MyCardListMore.UserAction moreUserAction = new MyCardListMore.UserAction() {
		
		@Override
		public void saveReportStatus(boolean isCancel) {
			if (cardItem != null) {
				if (isCancel) {
					cardItem.reqReportType = "13";
				} else {
					if ("10".equals(cardItem.cardStatusCode)) {
						cardItem.reqReportType = "11";
					} else if ("11".equals(cardItem.cardStatusCode)) {
						cardItem.reqReportType = "12";	
					} else if ("12".equals(cardItem.cardStatusCode)) {
						cardItem.reqReportType = "13";	
					}
				}
			}
		}
		
		@Override
		public void reqReportExecute(boolean isCancel) {
			if (cardItem != null) {
				if (isCancel) {
					cardItem.reqReportType = "13";
				} else {
					if ("10".equals(cardItem.cardStatusCode)) {
						cardItem.reqReportType = "11";
					} else if ("11".equals(cardItem.cardStatusCode)) {
						cardItem.reqReportType = "12";	
					} else if ("12".equals(cardItem.cardStatusCode)) {
						cardItem.reqReportType = "13";	
					}
				}
				// The listener receives the same item object that was just changed, so it sees the
				// new reqReportType.
				if (userActionListener != null) {
					userActionListener.onReportExcute(cardItem);
				}
			}
		}
	};

	public MycardListItem(Context context) {
		super(context);
		init(context);
	}

	public MycardListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("NewApi")
	public MycardListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setOnOpenButtonClickEvent(openActionListener listener) {
		this.openListener = listener;
	}

	public void setOnLockStatusListener(LockStatusListener listener) {
		this.lockStatusListener = listener;
	}
	
	public void setUserActionListener(UserActionListener listener) {
		this.userActionListener = listener;
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.view_my_card_list_item, this, true);
		cardInfoView = (TextView) root.findViewById(R.id.mycard_list_item_card_info_tv);
		cardNumberView = (TextView) root.findViewById(R.id.mycard_list_item_card_no_tv);
		regDateView = (TextView) root.findViewById(R.id.mycard_list_item_reg_date_tv);
		statusView = (TextView) root.findViewById(R.id.mycard_list_item_card_status_tv);
		
		// With attachToRoot true, inflate returns this view, so searching from this or from root
		// covers the same tree.
		lostButton = (Button) findViewById(R.id.mycard_list_item_card_lost_btn);
		lostButton.setOnClickListener(this);
		moreView = (MyCardListMore) root.findViewById(R.id.mycard_list_item_more);
		moreView.setUserAction(moreUserAction);
	}

	public void setData(CardItemDto cardItem) {
		this.cardItem = cardItem;
		// setCardStatus also passes the status code to the panel, and setButtonStatus runs last
		// with reqReportType, so the panel reflects both values.
		setCardInfo(cardItem.cardInfo);
		setCardNumber(cardItem.cardNumberMasking);
		setCardRegDate(cardItem.cardRegDate);
		setCardStatus(cardItem.cardStatusName, cardItem.cardStatusCode);
		setCardType(cardItem.cardTypeCode);
		setButtonStatus(cardItem.reqReportType);
	}

	private void setCardInfo(String name) {
		if (cardInfoView != null) {
			cardInfoView.setText(getResources().getString(R.string.msg_mycard_card_info, name));
		}
	}
	
	private void setCardNumber(String number) {
		if (cardNumberView != null) {
			cardNumberView.setText(getResources().getString(R.string.msg_mycard_card_number, number));
		}
	}

	private void setCardRegDate(String date) {
		if (regDateView != null) {
			regDateView.setText(getResources().getString(R.string.msg_mycard_card_reg_date, date));
		}
	}
	
	private void setCardStatus(String name, String code) {
		if (statusView != null) {
			// Only code "11" is rendered through Html.fromHtml, so that string resource may carry
			// markup; all other codes show as plain text.
			if ("11".equals(code)) {
				statusView.setText(Html.fromHtml(getResources().getString(R.string.msg_mycard_card_loss_report_status, name)));
			}
			else {
				statusView.setText(getResources().getString(R.string.msg_mycard_card_status, name));
			}
			// This sits inside the null check, so the panel receives the status code only when the
			// status view exists.
			moreView.setLostReportType(code);
		}
	}

	private void setCardType(String type) {
		// The lost button shows only for type code "1"; a null or other code hides it.
		if ("1".equals(type)) {
			lostButton.setVisibility(View.VISIBLE);
		} else {
			lostButton.setVisibility(View.GONE);
		}
	}

	private void setButtonStatus(String type) {
		if (moreView != null) {
			moreView.setButtonStatus(type);
		}
	}
	
	
	public void setMoreVisible(boolean visible) {
		moreView.setVisible(visible);
	}

	public boolean setMoreVisibleWithAnimation(boolean visible) {
		boolean isChanged = false;
		// The panel animates only when the requested state differs from its current visibility;
		// asking to show an already visible panel returns false and does nothing.
		if (((moreView.getVisibility() == VISIBLE) != visible)) {
			animateMore(visible);
			isChanged = true;
		}
		return isChanged;
	}

	public boolean isMoreVisible() {
		return moreView.getVisibility() == VISIBLE;
	}

	@Override
	public void onClick(View v) {
		if (ActionChecker.getInstance().isPossibleAction(v)) {
			switch (v.getId()) {
			case R.id.mycard_list_item_card_lost_btn:
				if (openListener != null) {
					// A hidden panel requests opening and a visible one requests closing.
					boolean isOpen = moreView.getVisibility() != VISIBLE;
					openListener.onClickOpen(isOpen);
				}
				break;

			default:
				break;
			}
		}
	}

	public void setListView(ListView lv) {
		listView = lv;
	}

	private void animateMore(boolean show) {
		ExpandCollapseAnimation.AnimationType type = show ? ExpandCollapseAnimation.AnimationType.EXPAND
				: ExpandCollapseAnimation.AnimationType.COLLAPSE;

		int maxHeight = moreView.getComputeHeight();
		// Scroll stays 0 when collapsing, when no list view was set, or when the row still ends
		// above the list's bottom edge.
		int finalScroll = 0;
		if (show) {
			if (listView != null) {
				// 뷰의 바텀이 리스트의 끝부분과 겹치기 시작하면 아래 조건문이 적용됨.
				if (getBottom() >= listView.getBottom()) {
					// 전체 변화가 가능한 스크롤의 거리
					int maxScroll = getBottom() - listView.getBottom()
							+ maxHeight;
					// 실제 스크롤할 수 있는 거리 스크롤 위치가 maxScroll 보다 작으면 해당 값이 최대값이 됨.
					int screenScroll = getTop() - listView.getTop();
					// With the row bottom at 1000, the list bottom at 900 and a panel height of
					// 200, maxScroll is 300. If the row top is 600 and the list top 100,
					// screenScroll is 500, so the animation scrolls by 300, the smaller value.
					finalScroll = maxScroll > screenScroll ? screenScroll
							: maxScroll;

				}
			}
		}
		ExpandCollapseAnimation animation = new ExpandCollapseAnimation(
				moreView, maxHeight, type, finalScroll);

		animation.setDuration(400);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// This pairs with the unlock in onAnimationEnd, so the owner sees lock true for
				// the run of the animation.
				if (lockStatusListener != null) {
					lockStatusListener.onLock(true);
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				if (lockStatusListener != null) {
					lockStatusListener.onLock(false);
				}
			}
		});
		moreView.startAnimation(animation);
	}
}
