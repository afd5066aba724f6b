/*
 * Checks the logged-in member's card list and, when no mobile card exists, either requests one or
 * opens the card-password screen, reporting to an optional CardIssuanceListener. cardIssueProcess
 * starts the chain: loadMyCardList answers through myCardListCallback, whose handleCardList may
 * call requestIssueMobileCard, whose reply arrives in issueMobileCardCallback. Both callbacks
 * share exceptionHandler, which turns each failure it receives into cardIssueFail. Set the
 * listener before calling cardIssueProcess.
 */
package com.braretra.zenlaro.util;

import android.content.Context;

import com.braretra.zenlaro.myone.CardPasswordActivity;
import com.braretra.manager.datamanager.listener.BrareTraDataChangeListener;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.dto.CardListPackageDto;
import com.braretra.util.log.CJLog;

public class CardIssuanceUtil {
	private String tag = "CardIssuanceUtil";
	private Context context = null;
	private CardIssuanceListener listener = null;

	public CardIssuanceUtil(Context context) {
		this.context = context;
	}

	public void setCardIssueListener(CardIssuanceListener listener) {
		this.listener = listener;
	}

	public void cardIssueProcess() {
		try {
			String mbr_no = UserManager.getInstance().getLoginContext().getMemberNoEnc();
			BrareTraDataManager.getInstance().loadMyCardList(myCardListCallback, mbr_no);

		} catch (BrareTraLoginContext.NotLoggedInException e) {
			e.printStackTrace();

			// Not being logged in is reported as a failure before any request is made.
			if (listener != null) listener.cardIssueFail();
		}
	}

	/**
	 *  mobile Card 발급
	*/
	private void requestIssueMobileCard() {
		try {
			// cardIssueStart fires only here, once a card password exists and no mobile card does.
			if (listener != null) listener.cardIssueStart();

			String mbr_no = UserManager.getInstance().getLoginContext().getMemberNoEnc();

			BrareTraDataManager.getInstance().reqIssueMobileCard(issueMobileCardCallback, mbr_no, null);
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			// Here a missing login only ends loading and is logged; no failure is reported.
			if (listener != null) listener.stopLoading();

			CJLog.d(CardPasswordActivity.class.getSimpleName(), e.toString());
		}
	}

	/**
	 * 기타 예외처리
	 */
	private BrareTraDataChangeListener.CommonDataLoaderExceptionHandler exceptionHandler = new BrareTraDataChangeListener.CommonDataLoaderExceptionHandler() {
		// exceptionHandler must stay declared above the two callback fields. Field initializers
		// run in textual order, so if it were declared later it would be null when passed to their
		// constructors.
		@Override
		public void onDataSrcAccessFailException(BrareTraDataChangeListener.CommonDataLoaderExceptionHandler.DataSrcType type, String msg) {
			if (listener != null) listener.cardIssueFail();
		}

		@Override
		public void onInterrupted() {
			if (listener != null) listener.cardIssueFail();
		}

		@Override
		public void onTimeout() {
			if (listener != null) listener.cardIssueFail();
		}

		@Override
		public void onServerError() {
			if (listener != null) listener.cardIssueFail();
		}

		@Override
		public void onAccountDuplicateException() {
			if (listener != null) listener.cardIssueFail();
		}
	};


	/**
	 * 1. 등록된 카드 리스트 가져오기
	*/
	private BrareTraDataManager.MyCardListDcl myCardListCallback = new BrareTraDataManager.MyCardListDcl(exceptionHandler) {

		@Override
		public void onDataChanged(Object data) {
			handleCardList((CardListPackageDto) data);
		}

		@Override
		public void onServerResponseBizError(String value) {

			if (listener != null) listener.stopLoading();
		}

		@Override
		public void onDataNotChanged() {
			if (listener != null) listener.stopLoading();
		}

		public void handleCardList(CardListPackageDto data) {
			// A null list or an existing mobile card only ends loading. Issuance is requested only
			// when there is no mobile card and a card password is registered.
			if (data == null) {
				if (listener != null) listener.stopLoading();
			} else {
				boolean hasMobileCard = data.hasMobileCard;
				boolean passwd = data.isCardPasswordRegist;

				if ( hasMobileCard == false ) { // 모바일카드가 없는 경우

					if ( passwd ) {
						requestIssueMobileCard();
					}
					else {
						// Without a password the flow ends on the password screen, so the listener
						// gets neither success nor fail.
						if (listener != null) listener.stopLoading();

						context.startActivity(CardPasswordActivity.getLocalIntent( context, 0 ));
					}
				}
				else {
					if (listener != null) listener.stopLoading();
				}
			}

		}
	};

	/**
	 * 2. 모바일 카드 발급
	*/
	private BrareTraDataManager.IssueMobileCardDcl issueMobileCardCallback = new BrareTraDataManager.IssueMobileCardDcl(exceptionHandler) {

		@Override
		public void onDataChanged(Object data) {
			handleIssueResult((Boolean) data);
		}

		@Override
		public void onServerResponseBizError(String value) {
			if (listener != null) listener.cardIssueFail();
		}

		@Override
		public void onDataNotChanged() {
			if (listener != null) listener.cardIssueFail();
		}

		public void handleIssueResult(Boolean isCreate) {

			if (isCreate) {
				// Success is reported before the login context is updated, so if that update
				// throws, the listener gets cardIssueSuccess and then cardIssueFail.
				if (listener != null) listener.cardIssueSuccess();

				try {
					UserManager.getInstance().getLoginContext().setCardPasswordYn(true);
				} catch (BrareTraLoginContext.NotLoggedInException e) {
					if (listener != null) listener.cardIssueFail();
					e.printStackTrace();
				}
			} else {
				if (listener != null) listener.cardIssueFail();
			}
		}
	};

	/**
	 * stopLoading marks an end with neither success nor failure.
	 */
	public interface CardIssuanceListener {
		void cardIssueSuccess();
		void cardIssueFail();
		void cardIssueStart();
		void stopLoading();
	}

}
