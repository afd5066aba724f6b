/*
 * Shows the signed-in member's cards as a list, with a header for mobile-card and password actions
 * and a footer with an empty state and a partner-card button. The list is loaded through the data
 * manager using the encrypted member number. The result callback stores the package, updates the
 * header's mobile-card image, password button and count, sets the footer's empty state, fills the
 * list and hides the error view that launch shows. List items start a lost, cancel or revoke
 * report behind a password re-check, and a successful report or mobile-card issue reloads the
 * list. When no member is logged in, a load opens a login prompt whose result either reloads the
 * list or closes the screen.
 */
package com.braretra.zenlaro.myone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.braretra.zenlaro.BaseActivity;
import com.braretra.zenlaro.BrareTraApp;
import com.braretra.zenlaro.common.CommonAnimationFullScreen;
import com.braretra.zenlaro.common.CommonErrorView;
import com.braretra.zenlaro.customui.CommonActionBarView;
import com.braretra.zenlaro.customui.CommonAlarmPopup;
import com.braretra.zenlaro.customui.CommonDecisionPopup;
import com.braretra.zenlaro.customui.CommonEditFieldPopup;
import com.braretra.zenlaro.login.LoginActivity;
import com.braretra.zenlaro.util.DeepLink;
import com.braretra.manager.datamanager.manager.BrareTraDataManager;
import com.braretra.manager.datamanager.manager.UserManager;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;
import com.braretra.manager.datasource.preference.SharedPreferencesApi;
import com.braretra.manager.dto.CardItemDto;
import com.braretra.manager.dto.CardListPackageDto;
import com.braretra.util.common.AppEnvironment;
import com.braretra.util.common.EncodingUtil;
import com.braretra.util.log.CJLog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class MyCardActivity extends BaseActivity {

	/**
	 * Request code handled in onActivityResult: an OK result for it opens the card password screen
	 * with argument 1, the same argument the password-change confirmation uses.
	 */
	public final static int REQUEST_CODE_AUTH_FINISH = 153;

	private MyCardListView cardListView = null;

	private MyCardHeaderView headerView = null;

	private MyCardFooterView footerView = null;

	/**
	 * Latest list result, set only in updateCardList. While it is null, the mobile-card issue
	 * action does nothing and the password-registration action shows an alert.
	 */
	private CardListPackageDto cardListPackage = null;

	/**
	 * Item whose report was last started from the list, read after a successful report to choose
	 * the completion message. It is set before any popup appears, so cancelling still leaves it
	 * pointing at that item.
	 */
	private CardItemDto selectedCardItem = null;

	/**
	 * Static Constructor
	 * 
	 * @return MyCardActivity Intent
	 */
	public static Intent getLocalIntent(Context context) {
		return new Intent(context, MyCardActivity.class);
	}

	@Override
	protected void loadLaunchParam(Intent intent) {
		// do nothing
	}

	@Override
	protected void checkLaunchCondition() {
		// The error view stays visible until updateCardList receives a non-null package and hides
		// it, so its retry action stays reachable after a load that delivers nothing.
		showErrorView();
	}

	/**
	 * 리스트 아이템의 유져액션 리스너
	 */
	private MycardListItem.UserActionListener itemUserActionListener = new MycardListItem.UserActionListener() {
		@Override
		public void onReportExcute(CardItemDto cardItemDto) {
			// Null items are ignored, so selectedCardItem keeps its previous value.
			if (cardItemDto != null) {
				selectedCardItem = cardItemDto;
				showReportConfirmPopup(cardItemDto);
			}
		}
	};

	/**
	 * 에러 뷰 유저 액션
	 */
	private CommonErrorView.UserAction errorViewUserAction = new CommonErrorView.UserAction() {
		@Override
		public void onRetry() {
			// Retry re-runs the same load, including the login prompt if the member is no longer
			// logged in.
			loadMyCardList();
		}
	};

	/**
	 * 액티비티 생성 메소드
	 */
	@Override
	protected void doCreate(Bundle savedInstanceState) {
		// The screen view is sent to the analytics tracker before the views are built; the list
		// itself is loaded from doResume, not here.
		super.doCreate(savedInstanceState);

		// Google analytics
		Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
		t.setScreenName("MY \uce74\ub4dc");
		t.send(new HitBuilders.AppViewBuilder().build());

		initViews();
	}

	/**
	 * 화면 구성 (액션바, 본문, 하단바)
	 */
	private void initViews() {
		setContentView(R.layout.activity_my_card_layout);

		CommonActionBarView mActionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		mActionBarView.initialize(getResources().getString(R.string.label_my_card),
		        CommonActionBarView.LeftButtonType.BACK, CommonActionBarView.RightButtonType.MENU);
		mActionBarView.setOnActionbarViewClickListener(actionBarClickListener);
		mActionBarView.setActionBarBG(R.drawable.bar_black);
		mActionBarView.setAcationBarTitleColor(getResources().getColor(R.color.color_ffffff));

		setLoadingView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

		CommonErrorView errorView = (CommonErrorView) findViewById(R.id.layout_error_view);
		setErrorView(errorView);
		errorView.setUserAction(errorViewUserAction);

		cardListView = (MyCardListView) findViewById(R.id.my_card_list_view);
		cardListView.setItemUserAction(itemUserActionListener);

		// Header and footer are created in code and attached before setAdapter is called, and
		// their listeners route to this activity's handlers.
		headerView = new MyCardHeaderView(this);
		footerView = new MyCardFooterView(this);
		cardListView.addHeaderView(headerView);
		cardListView.addFooterView(footerView);
		headerView.setUserActionListener(headerUserActionListener);
		footerView.setUserActionListener(footerUserActionListener);
		cardListView.setAdapter();
	}

	/**
	 * 액션바 유져 액션
	 */
	private CommonActionBarView.OnActionbarViewClickListener actionBarClickListener = new CommonActionBarView.OnActionbarViewClickListener() {
		@Override
		public void onClickSlidingButton() {
			// The slide menu comes from the base class and is opened only when it exists.
			if (mSlideMenuView != null) {
				mSlideMenuView.openLayer();
			}
		}

		@Override
		public void onClickExitButton() {

		}

		@Override
		public void onClickHomeButton() {

		}

		@Override
		public void onClickBackButton() {
			finish();
		}
	};

	/**
	 * 헤덜부분 유져 액션 - 모바일카드 발급, 카드 등록, 비밀번호 설정
	 */
	private MyCardHeaderView.UserActionListener headerUserActionListener = new MyCardHeaderView.UserActionListener() {

		@Override
		public void onMobileCardIssued() {

			// Does nothing until a list has loaded, because the password-registration flag comes
			// from the loaded package.
			if (cardListPackage != null) {
				Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
				t.send(new HitBuilders.EventBuilder()
						.setCategory("\ud074\ub9ad\ud604\ud669")
						.setAction("\ub9c1\ud06c")
						.setLabel("/MY \uce74\ub4dc/\ubaa8\ubc14\uc77c \uce74\ub4dc \ubc1c\uae09").build());

				// 비밀번호 등록된 사람들만 발급 가능
				if (cardListPackage.isCardPasswordRegist) {
					// With a registered password the issue request goes out with the encrypted
					// member number. If the login context is gone, the exception is only logged
					// and the user sees nothing.
					try {
						// 회원번호 가져오기
						String memberNo = UserManager.getInstance()
						        .getLoginContext().getMemberNoEnc();

						BrareTraDataManager.getInstance().reqIssueMobileCard(
						        issueMobileCardDcl, memberNo, null);
					} catch (BrareTraLoginContext.NotLoggedInException e) {
						CJLog.d(CardPasswordActivity.class.getSimpleName(),
						        e.toString());
					}
				} else {
					// Without a registered card password the user goes to the password screen with
					// argument 0, the same value that first registration uses below.
					startActivity(CardPasswordActivity
					        .getLocalIntent(MyCardActivity.this, 0));
				}

			}
		}

		@Override
		public void onCardRegistration() {
			Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);
			t.send(new HitBuilders.EventBuilder()
					.setCategory("\ud074\ub9ad\ud604\ud669")
					.setAction("\ub9c1\ud06c")
					.setLabel("/MY \uce74\ub4dc/\uce74\ub4dc \ub4f1\ub85d").build());

			// Opens the deep-link target for this code; no list state is needed.
			startActivity(DeepLink.getIntent(MyCardActivity.this,
			        "M050702"));
		}

		@Override
		public void onCardPasswordChange(boolean isNoRegist) {
			Tracker t = getApp().getTracker(BrareTraApp.TrackerName.APP_TRACKER);

			// isNoRegist is the header flag set in updateCardList as the inverse of
			// isCardPasswordRegist.
			if (isNoRegist) {
				// 비밀번호 미등록 상태인 경우.
				if (cardListPackage != null
				        && cardListPackage.getCardList() != null
				        && !cardListPackage.getCardList().isEmpty()) {
					// 리스트가 존재하는 경우

					// 비밀번호 등록 화면으로 startactivity..
					t.send(new HitBuilders.EventBuilder()
							.setCategory("\ud074\ub9ad\ud604\ud669")
							.setAction("\ub9c1\ud06c")
							.setLabel("/MY \uce74\ub4dc/\ube44\ubc00\ubc88\ud638 \ub4f1\ub85d")
							.build());
					startActivity(CardPasswordActivity
					        .getLocalIntent(MyCardActivity.this, 0));

				} else {
					// 비밀번호를 등록할 카드 리스트가 없는 상태
					showCommonAlertPopup(
					        "",
					        getString(R.string.msg_mycard_do_not_card_password_regist),
					        null);
				}
			} else {
				// 비밀번호 등록된 상태.
				// 비밀번호 변경 인증 대화상자 출력.
				if (!isFinishing()) {
					// A password that is already registered can be changed only after this
					// confirmation. The popup is skipped while the activity is finishing, so no
					// dialog is attached to a closing window.
					new CommonDecisionPopup(
					        MyCardActivity.this,
					        getString(R.string.msg_mycard_card_password_change_need_auth),
					        getString(R.string.common_decision_popup_left_button),
					        getString(R.string.common_decision_popup_right_button),
					        new CommonDecisionPopup.UserActionListener() {
						        @Override
						        public void onClickConfirmBtn() {
							        t.send(new HitBuilders.EventBuilder()
							                .setCategory(
							                        "\ud074\ub9ad\ud604\ud669")
							                .setAction(
							                        "\ub9c1\ud06c")
							                .setLabel(
							                        "/MY \uce74\ub4dc/\ube44\ubc00\ubc88\ud638 \ubcc0\uacbd")
							                .build());

							        startActivity(CardPasswordActivity
							                .getLocalIntent(
							                        MyCardActivity.this,
							                        1));
						        }

						        @Override
						        public void onClickCancelBtn() {
						        }
					        }).show();
				}
			}
		}
	};

	/**
	 * Footer 유져 액션
	 */
	private MyCardFooterView.UserActionListener footerUserActionListener = new MyCardFooterView.UserActionListener() {

		@Override
		public void onClickParterCard() {
			// The footer's partner-card button opens a deep link and, like card registration, does
			// not depend on the loaded list.
			startActivity(DeepLink.getIntent(MyCardActivity.this,
			        "M020400"));
		}
	};


	/**
	 * My카드 조회 결과
	 */
	private BrareTraDataManager.MyCardListDcl myCardListDcl = new BrareTraDataManager.MyCardListDcl(
	        mBaseCommonDataLoaderwithoutPopup) {
		@Override
		public void onDataChanged(Object result_obj) {
			// The cast relies on the data manager passing a CardListPackageDto, or null, for this
			// loader.
			CardListPackageDto cardListPackageDto = (CardListPackageDto) result_obj;
			updateCardList(cardListPackageDto);
		}

		@Override
		public void onServerResponseBizError(String responseCode) {
			stopLoadingAnimation(241);
			showCommonAlertPopup("", responseCode, null);
		}

		// Ignores null results and results that arrive while finishing. The package is stored
		// before the header is updated, so header actions read the same data that is shown.
		private void updateCardList(CardListPackageDto cardListPackageDto) {
			if (cardListPackageDto == null || isFinishing()) {
				return;
			}
			cardListPackage = cardListPackageDto;
			updateMobileCardView(cardListPackageDto);

			// The password button gets the inverse of the registration flag, and the header hands
			// that value back as isNoRegist in onCardPasswordChange.
			headerView.setCardPasswordBtnStatus(!cardListPackageDto.isCardPasswordRegist);
			headerView.setCardTotalCount(cardListPackageDto.totalCount);
			// The empty view is shown when totalCount is zero or less; for example, totalCount 0
			// gives true and totalCount 3 gives false.
			footerView.showEmptyView(cardListPackage.totalCount > 0 ? false
			        : true);

			cardListView.setData(cardListPackageDto.getCardList());
			// The same value, 241, is passed to every start and stop of the loading animation in
			// this class.
			stopLoadingAnimation(241);
			hideErrorView();
		};

		@Override
		public void onDataNotChanged() {
			stopLoadingAnimation(241);
		}

	};

	private BrareTraDataManager.ReportMissingCardDcl reportMissingCardDcl = new BrareTraDataManager.ReportMissingCardDcl(
	        mBaseCommonDataLoaderExceptionHandler) {
		@Override
		public void onDataChanged(Object result_obj) {
			// The cast assumes a Boolean result; handleReportResult unboxes it in its condition.
			Boolean result = (Boolean) result_obj;
			handleReportResult(result);
		}

		@Override
		public void onServerResponseBizError(String responseCode) {
			stopLoadingAnimation(241);
			showCommonAlertPopup("", responseCode, null);
		}

		@Override
		public void onDataNotChanged() {
			stopLoadingAnimation(241);
		}

		private void handleReportResult(Boolean result) {
			stopLoadingAnimation(241);
			// On success the list is reloaded first, then the message is chosen by the selected
			// item's type. Type "12" (lost-report cancel) and type "13" (revoke) each get a
			// completion alert, and type "11" (lost report) gets none.
			if (!isFinishing() && result) {
				// 성공시 : 카드 리스트 재조회 후 분실 취소 / 회수 완료 alert 노티
				loadMyCardList();

				if (selectedCardItem != null) {
					if ("12".equals(selectedCardItem.reqReportType)) {
						showCommonAlertPopup("",
						        getString(R.string.msg_mycard_card_lost_report_complete),
						        null);
					} else if ("13".equals(selectedCardItem.reqReportType)) {
						showCommonAlertPopup("",
						        getString(R.string.msg_mycard_card_revoked_complete),
						        null);
					}
				}
			}
		}
	};

	private BrareTraDataManager.IssueMobileCardDcl issueMobileCardDcl = new BrareTraDataManager.IssueMobileCardDcl(
	        mBaseCommonDataLoaderExceptionHandler) {
		@Override
		public void onDataChanged(Object result_obj) {
			// The cast assumes a Boolean result; handleIssueResult unboxes it in its condition.
			Boolean result = (Boolean) result_obj;
			handleIssueResult(result);
		}

		/**
		 * 실패시 : 모바일카드 등록 실패 popup 노티
		 */
		@Override
		public void onServerResponseBizError(String responseCode) {
			stopLoadingAnimation(241);
			showCommonAlertPopup("",
			        getString(R.string.msg_mycard_mobile_card_regist_fail), null);
		}

		@Override
		public void onDataNotChanged() {
			stopLoadingAnimation(241);
		}

		/**
		 * 성공시 : popup노티 후 확인시 카드 리스트 재조회
		 */
		private void handleIssueResult(Boolean result) {
			// 모바일카드 등록되면 싱글톤에 카드비밀번호 등록 여부값 변경되어야 한다.
			try {
	            // The password-registered flag in the shared login context is set before result is
	            // checked, so it is set whatever the result is.
	            UserManager.getInstance().getLoginContext().setCardPasswordYn(true);
            } catch (BrareTraLoginContext.NotLoggedInException e) {
	            e.printStackTrace();
            }
			stopLoadingAnimation(241);
			// A false result only stops the animation and shows no message.
			if (result) {
				showCommonAlertPopup("",
				        getString(R.string.msg_mycard_mobile_card_regist_complete),
				        new CommonAlarmPopup.UserActionListener() {
					        @Override
					        public void onClickConfirmBtn() {
						        // The list is reloaded only after the user confirms the completion
						        // popup.
						        loadMyCardList();
					        }
				        });

			}
		}

	};

	/**
	 * Chooses the confirmation text by report type: "11" lost report, "12" lost-report cancel,
	 * "13" revoke. Any other type leaves the text null.
	 */
	private void showReportConfirmPopup(final CardItemDto item) {
		String popupText = null;

		// 분실 등록
		if ("11".equals(item.reqReportType)) {
			popupText = getString(R.string.msg_mycard_card_is_lost_report);
		}
		// 분실 취소
		else if ("12".equals(item.reqReportType)) {
			popupText = getString(R.string.msg_mycard_card_is_lost_report_cancel);
		}
		// 회수
		else if ("13".equals(item.reqReportType)) {
			popupText = getString(R.string.msg_mycard_card_is_revoked);
		}

		if (!isFinishing()) {
			new CommonDecisionPopup(
			        MyCardActivity.this,
			        popupText,
			        getString(R.string.common_decision_popup_left_button),
			        getString(R.string.common_decision_popup_right_button),
			        new CommonDecisionPopup.UserActionListener() {
				        @Override
				        public void onClickConfirmBtn() {

					        // 비밀번호 체크 대화상자 출력.
					        new CommonEditFieldPopup(
					                MyCardActivity.this,
					                1,
					                getString(R.string.msg_member_info_change_desc),
					                getString(R.string.msg_find_pw_input_pw_hint),
					                getString(R.string.common_decision_popup_left_button),
					                getString(R.string.common_decision_popup_right_button),
					                new CommonEditFieldPopup.UserActionListener() {
						                @Override
						                public void onClickConfirmBtn(
						                        String result) {
							                if (!TextUtils.isEmpty(result)) {
								                // 입력한 비밀번호와 저장된 비밀번호가같은지 비교..
								                // 1.입력한 비밀번호 암호화
								                String inputPw = EncodingUtil
								                        .getSha25Pwd(result);

								                try {
									                inputPw = EncodingUtil
									                        .encrypt(EncodingUtil
									                                .getNewKey(),
									                                inputPw);
								                } catch (Exception e) {
									                e.printStackTrace();
								                }
								                // 2.저장된 비밀번호와 비교
								                if (inputPw != null
								                        && inputPw
								                                .equals(SharedPreferencesApi
								                                        .getInstance()
								                                        .getUserPassword())) {
									                requestReportMissingCard(item);
								                } else {
									                showCommonAlertPopup(
									                        "",
									                        getString(R.string.msg_popup_common_password_wrong),
									                        null);

								                }
							                } else {
								                showCommonAlertPopup(
								                        "",
								                        getString(R.string.msg_popup_common_password_empty),
								                        null);
							                }

						                }

						                @Override
						                public void onClickCancelBtn() {

						                }
					                }).show();
				        }

				        @Override
				        public void onClickCancelBtn() {
				        }
			        }).show();
		}
	}

	/**
	 * The animation starts only after the member number is read, so a login failure leaves no
	 * animation running; that failure is only printed.
	 */
	private void requestReportMissingCard(CardItemDto item) {
		try {
			String memberNo = UserManager.getInstance().getLoginContext()
			        .getMemberNoEnc();
			startLoadingAnimation(241, true);
			// Card number, card type code and report type are all taken from the item the user
			// confirmed.
			BrareTraDataManager.getInstance().reqReportMissingCard(
			        reportMissingCardDcl, memberNo,
			        item.cardNumber,
			        item.cardTypeCode,
			        item.reqReportType);

		} catch (BrareTraLoginContext.NotLoggedInException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 로그인 한 회원의 회원번호로 카드리스트 가져오기.
	 */
	private void loadMyCardList() {
		try {
			String memberNo = UserManager.getInstance().getLoginContext()
			        .getMemberNoEnc();
			// Started after the member number is read, so a missing login goes straight to the
			// prompt below without an animation.
			startLoadingAnimation(241, true);
			BrareTraDataManager.getInstance().loadMyCardList(myCardListDcl,
			        memberNo);
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			// Confirming opens LoginActivity for result with request code 152, and cancelling
			// closes this screen, since the list needs a logged-in member.
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
				@Override
				public void onClickConfirmBtn() {
					startActivityForResult(
					        LoginActivity.getLocalIntent(MyCardActivity.this),
					        152);
				}

				@Override
				public void onClickCancelBtn() {
					finish();
				}
			});
		}
	}

	private void updateMobileCardView(CardListPackageDto cardListPackageDto) {

		if (cardListPackageDto == null)
			return;

		// The issued-card header is shown only when the package reports a mobile card and the
		// login context holds a non-empty mobile card number.
		boolean hasMobileCard = cardListPackageDto.hasMobileCard;
		try {
			String mPlevel = UserManager.getInstance().getLoginContext()
					.getMemberLevel();
			String memberNo = UserManager.getInstance().getLoginContext()
					.getMemberMobileCardNo();

			String sex = UserManager.getInstance().getLoginContext()
			        .getMemberSex();
			
			String memberCardType = UserManager.getInstance().getLoginContext().getMemberCardType();
			// 모바일 카드번호가 있을 경우
			if (hasMobileCard && !TextUtils.isEmpty(memberNo)) {

				headerView.setMobileCardIssued(true);

				if (!TextUtils.isEmpty(memberNo)) {
					try {
						// The stored number is decrypted only to check that it is non-empty. If
						// decryption throws, the encrypted value is kept and still counts as
						// non-empty.
						memberNo = EncodingUtil.decrypt(
								EncodingUtil.getNewKey(), memberNo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (!TextUtils.isEmpty(memberNo)) {
					// Checks run in this order: card type "1", then "2", then levels "11", "13"
					// and "14", then card type "3", then level "10", then a fallback image. For
					// example, level "11" with card type "3" gets the level-11 image, because the
					// level checks come first.
					if("1".equals(memberCardType)){
						headerView.setMobileCardType(R.drawable.card_nine);
						headerView
								.setContentDescription("CJ ONE ninebrige \uce74\ub4dc");	 
					}else if("2".equals(memberCardType))				{
						headerView.setMobileCardType(R.drawable.card_haesley);
						headerView
								.setContentDescription("CJ ONE haesley \uce74\ub4dc");	 
					} else if ("11".equals(mPlevel)) {
						headerView.setMobileCardType(R.drawable.card_vip);
						headerView
								.setContentDescription("CJ ONE \ube0c\uc774\uc544\uc774\ud53c \uce74\ub4dc");
					} else if ("13".equals(mPlevel)) {
						headerView.setMobileCardType(R.drawable.card_vvip);
						headerView
								.setContentDescription("CJ ONE \ube0c\uc774 \ube0c\uc774 \uc544\uc774\ud53c \uce74\ub4dc");
					} else if ("14".equals(mPlevel)) {
						headerView.setMobileCardType(R.drawable.card_svip);
						headerView
								.setContentDescription("CJ ONE \uc5d0\uc2a4 \ube0c\uc774 \uc544\uc774\ud53c \uce74\ub4dc");
					} else if("3".equals(memberCardType))	{
						headerView.setMobileCardType(R.drawable.card_thankyou);
						headerView
							.setContentDescription("CJ ONE \uac10\uc0ac \uce74\ub4dc");		

					} else if ("10".equals(mPlevel)) {

						// Compared without case, so "f" also matches. Any other value, including
						// null, takes the other image.
						if ("F".equalsIgnoreCase(sex)) {
							headerView.setMobileCardType(R.drawable.card_woman);
							headerView
									.setContentDescription("CJ ONE \uc5ec\uc790 \ud68c\uc6d0 \uce74\ub4dc");
						} else {
							headerView.setMobileCardType(R.drawable.card_man);

							headerView
									.setContentDescription("CJ ONE \ub0a8\uc790 \ud68c\uc6d0 \uce74\ub4dc");

						}

						headerView
								.setContentDescription("CJ ONE \uc77c\ubc18 \uce74\ub4dc");

					} else {
						headerView.setMobileCardType(R.drawable.card_none);
						headerView
								.setContentDescription("CJ ONE \uce74\ub4dc \uc874\uc7ac \ud558\uc9c0 \uc54a\uc74c");
					}

				} else {
					// An empty decrypted number shows the same fallback image as an unmatched
					// level.
					headerView.setMobileCardType(R.drawable.card_none);
					headerView
							.setContentDescription("CJ ONE \uce74\ub4dc \uc874\uc7ac \ud558\uc9c0 \uc54a\uc74c");
					
				}

			} else {
				// 모바일 카드번호가 없을 경우
				headerView.setMobileCardIssued(false);
			}

		} catch (BrareTraLoginContext.NotLoggedInException e) {
			// Not logged in!
			showNeedLoginPopup(new CommonDecisionPopup.UserActionListener() {
				@Override
				public void onClickConfirmBtn() {
					startActivityForResult(
					        LoginActivity.getLocalIntent(MyCardActivity.this),
					        152);
				}

				@Override
				public void onClickCancelBtn() {
					finish();
				}
			});
		}

	}

	@Override
	protected void doPause() {
		// do Nothing
	}

	@Override
	protected void doResume() {
		// The list is reloaded each time doResume runs, which refreshes it after returning from
		// the password, login or registration screens.
		loadMyCardList();
	}

	@Override
	protected void doDestroy() {

		// The three loaders are released from the data manager only when the clear-mode flag is
		// set.
		if (AppEnvironment.THREAD_POOL_CLEAR_MODE) {
			BrareTraDataManager.getInstance().release(myCardListDcl);
			BrareTraDataManager.getInstance().release(reportMissingCardDcl);
			BrareTraDataManager.getInstance().release(issueMobileCardDcl);
		}
	}

	@Override
	protected void onLoginResult(int requestCode, int resultCode, Intent data) {
		// After a successful login the status is checked again and the list reloaded; any other
		// result closes the screen.
		if (resultCode == RESULT_OK) {
			checkStatus();
			loadMyCardList();

		} else {
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// This switch handles only REQUEST_CODE_AUTH_FINISH; other codes are left to the
		// superclass call above.
		switch (requestCode) {
			case REQUEST_CODE_AUTH_FINISH: {

				switch (resultCode) {
					case RESULT_OK:
						startActivity(CardPasswordActivity
								.getLocalIntent(
										MyCardActivity.this,
										1));
						break;
					default:
						break;
				}
				break;
			}

		}
	}
}
