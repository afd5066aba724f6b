/*
 * Builds a phone-based identity verification form inside a RelativeLayout and reports every user
 * action to a host through the UserAction callback, without deciding any outcome itself. Clicks on
 * the terms buttons only report the requested new state. The host writes that state back through
 * setAllAgree and the per-term setters, which also recompute the all-agree title. Requesting a
 * number gathers the form fields into one requestAuthNumber call. Both countdowns are started only
 * by the public startResendButtonTimer and startAuthRemainTimer, never by the view's own click
 * handling. clear, changeCertification, authFailClear, mobileAuthComplete and iPinAuthComplete
 * move the form between its empty, retry and locked states, and no callback is delivered until
 * setUserAction has been called.
 */
package com.braretra.zenlaro.common;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.braretra.zenlaro.util.AppUtil;
import com.braretra.manager.datamanager.network.common.Convertor;
import com.braretra.manager.dto.CommonCodeDto;
import com.braretra.manager.dto.CommonCodeListDto;
import com.braretra.util.common.CommonUtil;
import com.braretra.util.common.DeviceWrapper;
import com.braretra.util.common.Quiet;

import java.util.ArrayList;
import java.util.Calendar;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class CertificationView extends RelativeLayout implements View.OnClickListener {
	/**
	 * Text shown in the remaining-time label whenever no validity countdown is running; it matches
	 * the three-minute length used by startAuthRemainTimer.
	 */
	private final String defaultRemainTime = "03:00";

	private Handler handler;

	private View termsLayout = null;

	private View requestLayout = null;

	private Button ipinButton = null;

	private Button requestNumberButton = null;

	private Button authConfirmButton = null;

	private Button extendTimeButton = null;

	private Button otherCertificateButton = null;

	private Button otherIPinButton = null;

	private View otherCertificateLayout = null;

	private View carrierLayout = null;

	private Spinner carrierSpinner = null;

	private Spinner nationSpinner = null;

    /**
     * Current authority code, returned by getCertAuth and passed to onChangeCertificateAuthority
     * and the four terms callbacks; it changes only through setCertAuth.
     */
    private String certAuth = "10";

	private UserAction userAction = null;

	private TextView ipinCompleteText = null;

	private TextView titleText = null;

	private TextView allAgreeTitle = null;

	private Button serviceAgreeButton = null;

	private Button privacyAgreeButton = null;

	private Button uniqueAgreeButton = null;

	private Button carrierAgreeButton = null;

	private EditText idEdit = null;

	private EditText phoneEdit = null;

	private EditText nameEdit = null;

	private View birthdayView = null;

	private Button birthdayButton = null;

	private TextView birthdayText = null;

	private RadioGroup sexGroup = null;

	private RadioButton sexOneRadio = null;

	private RadioButton sexTwoRadio = null;

	private EditText authNumberEdit = null;

	private TextView remainTimeText = null;

	/**
	 * Ten-second lockout for the request button; null whenever no lockout is running.
	 */
	private CountDownTimer resendTimer = null;

	/**
	 * Validity countdown created by startAuthRemainTimer; clearRemainTime, stopTimer and every
	 * restart cancel it and set it back to null.
	 */
	private CountDownTimer authRemainTimer = null;

	private DatePickerDialog datePickerDialog = null;

	/**
	 * Chosen birthday with a zero-based month, as DatePicker delivers it; all three stay -1 until
	 * a date is picked or set through setAuthCompleteUserData.
	 */
	private int birthYear = -1, birthMonth = -1, birthDay = -1;

	private Context context = null;

	/**
	 * Becomes true when the first ten-second resend lockout finishes; while it is true,
	 * startResendButtonTimer disables the request button without starting a new lockout. Only
	 * clear and changeCertification reset it.
	 */
	private boolean resendAvailable = false;

	/**
	 * Set when the extend button is used, so that startAuthRemainTimer does not enable that button
	 * again; the time can therefore be extended once until clear or changeCertification resets the
	 * flag.
	 */
	private boolean remainTimeExtended = false;

	public enum AccessType {
		ID_FIND, PW_FIND, JOIN, JOIN_PARENT_AGREE, COMMON,
	}

	private CarrierListAdapter carrierAdapter = null;

	/**
	 * Epoch milliseconds of the last accepted date-set callback; it starts at -1 so the first
	 * callback always passes the 500 ms check.
	 */
	private long lastDateSetTime = -1;

	/**
	 * Each constructor stores the context and then runs initViews, so every child field is bound
	 * before any public method can be called.
	 */
	public CertificationView(Context context) {
		super(context);

		this.context = context;
		initViews();
	}

	public CertificationView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initViews();
	}

	public CertificationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		initViews();
	}

	@SuppressLint("NewApi")
	public CertificationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		this.context = context;
		initViews();
	}

	public void setUserAction(UserAction userAction) {
		this.userAction = userAction;
	}

	/**
	 * Inflates view_certification into this layout and binds every child view. The public methods
	 * dereference these fields without null checks in most places, so they rely on this having
	 * run.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_certification, this, true);

		handler = new Handler();

		termsLayout = findViewById(R.id.certification_terms_layout);
		requestLayout = findViewById(R.id.certification_request_layout);

		carrierLayout = findViewById(R.id.certification_carrier_sp_layout);
		carrierSpinner = (Spinner)findViewById(R.id.certification_carrier_sp);
		nationSpinner = (Spinner)findViewById(R.id.certification_nation_sp);

		carrierAdapter = new CarrierListAdapter(getContext(), R.layout.view_spinner_item);
		carrierSpinner.setAdapter(carrierAdapter);
		carrierSpinner.setSelection(0);
		// Fills the carrier spinner from the carrier_list string array; setCarrierList replaces
		// these entries when it is given a non-empty list.
		setCarrierList(getDummyCarrierList().getCodeList());

		ArrayAdapter<String> nationAdapter = new ArrayAdapter<String>(
				getContext(),
				R.layout.view_spinner_item,
				getResources().getStringArray(R.array.nation_list)
		);
		nationAdapter.setDropDownViewResource(R.layout.view_spinner_dropdown);
		nationSpinner.setAdapter(nationAdapter);
		nationSpinner.setSelection(0);

		ipinCompleteText = (TextView) findViewById(R.id.certification_ipin_complete_tv);
		titleText = (TextView) findViewById(R.id.certification_title_tv);

		idEdit = (EditText) findViewById(R.id.certification_input_id_et);
		idEdit.setFilters(new InputFilter[] { CommonUtil.filterEngNum });

		phoneEdit = (EditText) findViewById(R.id.certification_input_phone_number_et);
		// PhoneNumberInputFilter runs first, then the 11-character length cap.
		phoneEdit.setFilters(new InputFilter[] { new PhoneNumberInputFilter(), new InputFilter.LengthFilter(11) });
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				notifyPhoneNumberInput(s.toString());
			}
		});

		// The setText below fires afterTextChanged, but userAction is still null during
		// construction, so no onInputPhoneNumber is delivered for this prefilled value.
		final String mdn = DeviceWrapper.getInstance().getMDN();

		if (!TextUtils.isEmpty(mdn)) {
			phoneEdit.setText(mdn);
		}

		nameEdit = (EditText) findViewById(R.id.certification_user_name_et);
		nameEdit.setFilters(new InputFilter[] { CommonUtil.filterEngKor });
		nameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				notifyNameInput(s.toString());
			}
		});

		birthdayText = (TextView) findViewById(R.id.certification_user_birthday_tv);
		birthdayButton = (Button) findViewById(R.id.certification_user_birthday_btn);
		sexGroup = (RadioGroup) findViewById(R.id.certification_sex_type_rg);
		sexOneRadio = (RadioButton) findViewById(R.id.certification_sex_type_one_rb);
		sexTwoRadio = (RadioButton) findViewById(R.id.certification_sex_type_two_rb);

		authNumberEdit = (EditText) findViewById(R.id.certification_input_auth_number_et);
		// The IME Done action sends the same confirm request as the confirm button; returning
		// false leaves the event unconsumed, so the default handling still runs.
		authNumberEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (userAction != null) {
						userAction.requestAuthNumberConfirm(authNumberEdit.getText().toString());
					}
				}

				return false;
			}
		});
		authNumberEdit.setFilters(new InputFilter[] { new NumberInputFilter() });
		remainTimeText = (TextView) findViewById(R.id.certification_input_remain_time_tv);
		remainTimeText.setText(Html.fromHtml(getResources().getString(R.string.label_certificate_effective_time, defaultRemainTime)));
		remainTimeText.setContentDescription(getResources().getString(R.string.talkback_joinauth_effective_time));

		allAgreeTitle = (TextView) findViewById(R.id.certification_terms_all_agree_title_tv);
		allAgreeTitle.setOnClickListener(this);

		serviceAgreeButton = (Button) findViewById(R.id.certification_terms_service_agree_btn);
		serviceAgreeButton.setOnClickListener(this);

		privacyAgreeButton = (Button) findViewById(R.id.certification_terms_privacy_info_agree_btn);
		privacyAgreeButton.setOnClickListener(this);

		carrierAgreeButton = (Button) findViewById(R.id.certification_terms_carrier_agree_btn);
		carrierAgreeButton.setOnClickListener(this);

		uniqueAgreeButton = (Button) findViewById(R.id.certification_terms_unique_id_agree_btn);
		uniqueAgreeButton.setOnClickListener(this);

		// Looked up with the same id as birthdayText, so tapping the birthday text reaches the
		// date-picker branch in onClick.
		birthdayView = findViewById(R.id.certification_user_birthday_tv);
		birthdayView.setOnClickListener(this);

		ipinButton = (Button) findViewById(R.id.certification_ipin_btn);
		ipinButton.setOnClickListener(this);

		requestNumberButton = (Button) findViewById(R.id.certification_request_number_btn);
		requestNumberButton.setOnClickListener(this);

		authConfirmButton = (Button) findViewById(R.id.certification_input_auth_confirm_btn);
		authConfirmButton.setOnClickListener(this);

		extendTimeButton = (Button) findViewById(R.id.certification_input_remain_time_extension_btn);
		// The extend button stays disabled until startAuthRemainTimer enables it.
		extendTimeButton.setEnabled(false);
		extendTimeButton.setOnClickListener(this);

		otherCertificateButton = (Button) findViewById(R.id.certification_other_certificate_btn);
		otherCertificateButton.setOnClickListener(this);

		otherIPinButton = (Button) findViewById(R.id.certification_other_ipin_btn);
		otherIPinButton.setOnClickListener(this);

		otherCertificateLayout = findViewById(R.id.certification_other_certificate_layout);

		// The first sex radio is the default, which matches the default sex value of 0 in the
		// request.
		sexOneRadio.setChecked(true);

		findViewById(R.id.certification_user_birthday_btn).setOnClickListener(this);
		findViewById(R.id.certification_terms_service_btn).setOnClickListener(this);
		findViewById(R.id.certification_terms_privacy_info_btn).setOnClickListener(this);
		findViewById(R.id.certification_terms_carrier_info_btn).setOnClickListener(this);
		findViewById(R.id.certification_terms_unique_id_btn).setOnClickListener(this);
		birthdayButton.setContentDescription(context.getString(R.string.talkback_joinauth_birthdayinput));

		AppUtil.setSelectButtonContentDescription(context, allAgreeTitle, context.getString(R.string.talkback_joinauth_all));
		AppUtil.setSelectButtonContentDescription(context, serviceAgreeButton,
				context.getString(R.string.label_certificate_service_terms));
		AppUtil.setSelectButtonContentDescription(context, privacyAgreeButton,
				context.getString(R.string.label_certificate_privacy_terms));
		AppUtil.setSelectButtonContentDescription(context, uniqueAgreeButton,
				context.getString(R.string.label_certificate_unique_terms));
		AppUtil.setSelectButtonContentDescription(context, carrierAgreeButton,
				context.getString(R.string.label_certificate_carrier_terms));

	}

	/**
	 * Null or empty lists leave the current entries in place; see setData.
	 */
	public void setCarrierList(ArrayList<CommonCodeDto> carrierList) {
		if (carrierAdapter != null) {
			carrierAdapter.setData(carrierList);
		}
	}

	public void setSubMobileAuthUse(boolean b) {
		if (b) {
			otherCertificateButton.setVisibility(View.VISIBLE);
		} else {
			otherCertificateButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows or hides the main iPin button and the sub iPin button together.
	 */
	public void setIPinUse(boolean b) {
		setMainIPinUse(b);
		setSubPinUse(b);
	}

	public void setMainIPinUse(boolean b) {
		if (b) {
			ipinButton.setVisibility(View.VISIBLE);
		} else {
			ipinButton.setVisibility(View.GONE);
		}
	}

	public void setSubAuthLayoutVisible(boolean b) {
		if (b) {
			otherCertificateLayout.setVisibility(View.VISIBLE);
		} else {
			otherCertificateLayout.setVisibility(View.GONE);
		}
	}

	public void setSubPinUse(boolean b) {
		if (b) {
			otherIPinButton.setVisibility(View.VISIBLE);
		} else {
			otherIPinButton.setVisibility(View.GONE);
		}
	}

	public void setCertAuth(String certAuth) {
		this.certAuth = certAuth;
	}

	public String getCertAuth() {
		return certAuth;
	}

	/**
	 * Only PW_FIND shows the id field; JOIN_PARENT_AGREE and any other value share the same title
	 * text.
	 */
	public void setAccessType(AccessType accessType) {
		if (accessType == AccessType.ID_FIND) {
			idEdit.setVisibility(View.GONE);
			titleText.setText("인증기관을 통한 찾기");
		} else if (accessType == AccessType.PW_FIND) {
			idEdit.setVisibility(View.VISIBLE);
			titleText.setText("인증기관을 통한 찾기");
		} else if (accessType == AccessType.JOIN) {
			idEdit.setVisibility(View.GONE);
			titleText.setText("2. 본인인증\n휴대전화인증");
		} else if (accessType == AccessType.JOIN_PARENT_AGREE) {
			idEdit.setVisibility(View.GONE);
			titleText.setText("휴대전화 인증");
		} else {
			idEdit.setVisibility(View.GONE);
			titleText.setText("휴대전화 인증");
		}
	}

	/**
	 * Returns the trimmed phone text, or an empty string when the field is not bound.
	 */
	public String getPhoneNumber() {
		return phoneEdit != null ? phoneEdit.getText().toString().trim() : "";
	}

	private void notifyNameInput(String inputName) {
		if (userAction != null) {
			userAction.onInputName(inputName);
		}
	}

	private void notifyPhoneNumberInput(String inputPhoneNumber) {
		if (userAction != null) {
			userAction.onInputPhoneNumber(inputPhoneNumber);
		}
	}

	public void setCertificateNumber(String certNumber) {
		if (authNumberEdit != null) {
			authNumberEdit.setText(certNumber);
		}
	}

	public void setResendBtnEnable(boolean enable) {
		if (requestNumberButton != null) {
			requestNumberButton.setEnabled(enable);
		}
	}

	public void setExtendTimeBtnEnable(boolean enable) {
		if (extendTimeButton != null) {
			extendTimeButton.setEnabled(enable);
		}
	}

	/**
	 * Clicks that ActionChecker.isPossibleAction rejects are dropped before any branch runs; each
	 * branch that calls userAction checks it for null first.
	 */
	@Override
	public void onClick(View v) {
		if (!ActionChecker.getInstance().isPossibleAction(v)) {
			return;
		}

		switch (v.getId()) {
			case R.id.certification_terms_all_agree_title_tv: {
				// Sends the opposite of the current selection as the requested state. The view
				// itself is not toggled here, so the title changes only when the host calls
				// setAllAgree.
				boolean status = v.isSelected();
				if (userAction != null) {
					userAction.onAllAgree(status ? false : true);
				}
				break;
			}
			case R.id.certification_terms_service_agree_btn: {
				if (userAction != null) {
					boolean status = v.isSelected();
					userAction.onCheckServiceAgree(status ? false : true);
				}
				break;
			}
			case R.id.certification_terms_privacy_info_agree_btn: {
				if (userAction != null) {
					boolean status = v.isSelected();
					userAction.onCheckPrivacyAgree(status ? false : true);
				}
				break;
			}
			case R.id.certification_terms_unique_id_agree_btn: {
				if (userAction != null) {
					boolean status = v.isSelected();
					userAction.onCheckUniqueAgree(status ? false : true);
				}
				break;
			}
			case R.id.certification_terms_carrier_agree_btn: {
				if (userAction != null) {
					boolean status = v.isSelected();
					userAction.onCheckCarrierAgree(status ? false : true);
				}
				break;
			}
			case R.id.certification_request_number_btn: {
				if (userAction != null) {

					// The id field's text is sent as the ssn argument.
					String ssn = idEdit.getText().toString().trim();
					int carrierIndex = carrierSpinner.getSelectedItemPosition();
					String phoneNumber = phoneEdit.getText().toString().trim();
					String name = nameEdit.getText().toString().trim();
					int nationIndex = nationSpinner.getSelectedItemPosition();
					// sex is 0 for the first radio and 1 for the second, and stays 0 if neither is
					// checked.
					int sex = 0;

					if (sexGroup.getCheckedRadioButtonId() == R.id.certification_sex_type_one_rb) {
						sex = 0;
					} else if (sexGroup.getCheckedRadioButtonId() == R.id.certification_sex_type_two_rb) {
						sex = 1;
					}

					String birthday = "";

					// The birthday stays empty until all three parts are set. The stored month is
					// zero-based, so 1 is added; for example, year 1999, birthMonth 4 and birthDay
					// 7 give "19990507".
					if (birthYear != -1 && birthMonth != -1 && birthDay != -1) {
						birthday = String.format("%04d%02d%02d", birthYear, birthMonth + 1, birthDay);
					}

					// carrierIndex and nationIndex are spinner positions, not codes.
					userAction.requestAuthNumber(ssn, carrierIndex, phoneNumber, name, sex, nationIndex, birthday);
				}
				break;
			}
			case R.id.certification_input_auth_confirm_btn: {
				if (userAction != null) {
					userAction.requestAuthNumberConfirm(authNumberEdit.getText().toString());
				}

				break;
			}
			case R.id.certification_input_remain_time_extension_btn: {
				if (userAction != null) {
					// The flag is set before the callback, so a later startAuthRemainTimer keeps
					// the extend button disabled.
					remainTimeExtended = true;
					userAction.onRemainTimeExtend();
					extendTimeButton.setEnabled(false);
				}

				break;
			}
			case R.id.certification_other_certificate_btn: {
				if (userAction != null) {
					userAction.onChangeCertificateAuthority(getCertAuth());
				}

				// Runs whether or not a listener is set, and stops only the validity countdown;
				// the resend lockout keeps running.
				stopTimer();
				break;
			}
			case R.id.certification_other_ipin_btn: {
				if (userAction != null) {
					// The two iPin buttons send the fixed codes "20" and "10" rather than
					// certAuth.
					userAction.onMoveIPin("20");
				}
				break;
			}
			case R.id.certification_ipin_btn: {
				if (userAction != null) {
					userAction.onMoveIPin("10");
				}
				break;
			}
			case R.id.certification_user_birthday_tv:
			case R.id.certification_user_birthday_btn: {

				// Dismisses a picker that is still showing before creating a new one, so only one
				// dialog is open.
				if (datePickerDialog != null && datePickerDialog.isShowing()) {
					datePickerDialog.dismiss();
				}

				// With no birthday chosen yet, the picker opens at January 1 of the year 24 years
				// before the current year.
				if (birthYear < 0) {
					birthYear = Calendar.getInstance().get(Calendar.YEAR) - 24;
					birthMonth = 0;
					birthDay = 1;
				}

				datePickerDialog = new DatePickerDialog(getContext(), dateSetListener, birthYear, birthMonth, birthDay);
				datePickerDialog.show();

				break;
			}
			case R.id.certification_terms_service_btn: {
				if (userAction != null) {
					// Each terms link passes the current authority code and the carrier spinner
					// position to the host.
					userAction.onMoveServiceTerms(getCertAuth(), carrierSpinner.getSelectedItemPosition());
				}
				break;
			}
			case R.id.certification_terms_privacy_info_btn: {
				if (userAction != null) {
					userAction.onMovePrivacyTerms(getCertAuth(), carrierSpinner.getSelectedItemPosition());
				}

				break;
			}
			case R.id.certification_terms_carrier_info_btn: {
				if (userAction != null) {
					userAction.onMoveCarrierTerms(getCertAuth(), carrierSpinner.getSelectedItemPosition());
				}
				break;
			}
			case R.id.certification_terms_unique_id_btn: {
				if (userAction != null) {
					userAction.onMoveUniqueTerms(getCertAuth(), carrierSpinner.getSelectedItemPosition());
				}
				break;
			}
		}
	}

	/**
	 * Sets all five selections at once, then refreshes each button's accessibility description.
	 */
	public void setAllAgree(boolean selected) {

		allAgreeTitle.setSelected(selected);
		serviceAgreeButton.setSelected(selected);
		privacyAgreeButton.setSelected(selected);
		uniqueAgreeButton.setSelected(selected);
		carrierAgreeButton.setSelected(selected);

		AppUtil.setSelectButtonContentDescription(context, allAgreeTitle, context.getString(R.string.talkback_joinauth_all));
		AppUtil.setSelectButtonContentDescription(context, serviceAgreeButton,
				context.getString(R.string.label_certificate_service_terms));
		AppUtil.setSelectButtonContentDescription(context, privacyAgreeButton,
				context.getString(R.string.label_certificate_privacy_terms));
		AppUtil.setSelectButtonContentDescription(context, uniqueAgreeButton,
				context.getString(R.string.label_certificate_unique_terms));
		AppUtil.setSelectButtonContentDescription(context, carrierAgreeButton,
				context.getString(R.string.label_certificate_carrier_terms));

	}

	/**
	 * After one term changes, the all-agree title is recomputed from the four term buttons, so
	 * unchecking any one term also clears the title.
	 */
	public void setServiceAgree(boolean selected) {
		serviceAgreeButton.setSelected(selected);

		if (isAllTermsAgreed()) {
			allAgreeTitle.setSelected(true);
		} else {
			allAgreeTitle.setSelected(false);
		}

		AppUtil.setSelectButtonContentDescription(context, allAgreeTitle, context.getString(R.string.talkback_joinauth_all));
		AppUtil.setSelectButtonContentDescription(context, serviceAgreeButton,
				context.getString(R.string.label_certificate_service_terms));
	}

	public void setPrivacyAgree(boolean selected) {
		privacyAgreeButton.setSelected(selected);

		if (isAllTermsAgreed()) {
			allAgreeTitle.setSelected(true);
		} else {
			allAgreeTitle.setSelected(false);
		}

		AppUtil.setSelectButtonContentDescription(context, allAgreeTitle, context.getString(R.string.talkback_joinauth_all));
		AppUtil.setSelectButtonContentDescription(context, privacyAgreeButton,
				context.getString(R.string.label_certificate_privacy_terms));
	}

	public void setUniqueAgree(boolean selected) {
		uniqueAgreeButton.setSelected(selected);

		if (isAllTermsAgreed()) {
			allAgreeTitle.setSelected(true);
		} else {
			allAgreeTitle.setSelected(false);
		}

		AppUtil.setSelectButtonContentDescription(context, allAgreeTitle, context.getString(R.string.talkback_joinauth_all));
		AppUtil.setSelectButtonContentDescription(context, uniqueAgreeButton,
				context.getString(R.string.label_certificate_unique_terms));
	}

	public void setCarrierAgree(boolean selected) {
		carrierAgreeButton.setSelected(selected);

		if (isAllTermsAgreed()) {
			allAgreeTitle.setSelected(true);
		} else {
			allAgreeTitle.setSelected(false);
		}

		AppUtil.setSelectButtonContentDescription(context, allAgreeTitle, context.getString(R.string.talkback_joinauth_all));
		AppUtil.setSelectButtonContentDescription(context, carrierAgreeButton,
				context.getString(R.string.label_certificate_carrier_terms));
	}

	public void setRemainTime(long millis) {
		// Integer division splits the milliseconds into minutes and seconds; for example, 125000
		// gives 2 and 5, shown as "02:05". The modulo keeps the seconds part in the range 0 to 59.
		String mmss = String.format("%02d:%02d", millis / 60000L, (millis % 60000L) / 1000L);
		remainTimeText.setText(Html.fromHtml(getResources().getString(R.string.label_certificate_effective_time, mmss)));
		// The spoken description receives the unpadded numbers, such as "2" and "5".
		remainTimeText.setContentDescription(getResources().getString(R.string.talkback_joinauth_certificate_remind_time,
				String.valueOf(millis / 60000L), String.valueOf((millis % 60000L) / 1000L)));
	}

	/**
	 * Resets the inputs, spinners, terms, auth code, both timers and both flags. birthdayText is
	 * emptied, but birthYear, birthMonth and birthDay keep their values, so the picker reopens at
	 * the last chosen date.
	 */
	public void clear() {


		setResendBtnEnable(true);
		resendAvailable = false;
		remainTimeExtended = false;
		carrierSpinner.setSelection(0);
		nationSpinner.setSelection(0);
		phoneEdit.setText("");
		nameEdit.setText("");
		sexOneRadio.setChecked(true);
		requestNumberButton.setText(getResources().getString(R.string.action_auth_number_request));

		birthdayText.setText("");

		allAgreeTitle.setSelected(false);
		serviceAgreeButton.setSelected(false);
		privacyAgreeButton.setSelected(false);
		uniqueAgreeButton.setSelected(false);
		carrierAgreeButton.setSelected(false);

		authNumberEdit.setText("");
		extendTimeButton.setEnabled(false);

		clearRemainTime();
		clearResendTime();

		AppUtil.setSelectButtonContentDescription(context, allAgreeTitle, context.getString(R.string.talkback_joinauth_all));
		AppUtil.setSelectButtonContentDescription(context, serviceAgreeButton,
				context.getString(R.string.label_certificate_service_terms));
		AppUtil.setSelectButtonContentDescription(context, privacyAgreeButton,
				context.getString(R.string.label_certificate_privacy_terms));
		AppUtil.setSelectButtonContentDescription(context, uniqueAgreeButton,
				context.getString(R.string.label_certificate_unique_terms));
		AppUtil.setSelectButtonContentDescription(context, carrierAgreeButton,
				context.getString(R.string.label_certificate_carrier_terms));
	}

	/**
	 * Resets the terms, auth code, timers and both flags, but leaves the entered phone, name, sex,
	 * nation, carrier and birthday as they are.
	 */
	public void changeCertification() {
		setResendBtnEnable(true);
		resendAvailable = false;
		remainTimeExtended = false;

		allAgreeTitle.setSelected(false);
		serviceAgreeButton.setSelected(false);
		privacyAgreeButton.setSelected(false);
		uniqueAgreeButton.setSelected(false);
		carrierAgreeButton.setSelected(false);

		authNumberEdit.setText("");
		extendTimeButton.setEnabled(false);
		requestNumberButton.setText(getResources().getString(R.string.action_auth_number_request));

		clearRemainTime();
		clearResendTime();

		AppUtil.setSelectButtonContentDescription(context, allAgreeTitle, context.getString(R.string.talkback_joinauth_all));
		AppUtil.setSelectButtonContentDescription(context, serviceAgreeButton,
				context.getString(R.string.label_certificate_service_terms));
		AppUtil.setSelectButtonContentDescription(context, privacyAgreeButton,
				context.getString(R.string.label_certificate_privacy_terms));
		AppUtil.setSelectButtonContentDescription(context, uniqueAgreeButton,
				context.getString(R.string.label_certificate_unique_terms));
		AppUtil.setSelectButtonContentDescription(context, carrierAgreeButton,
				context.getString(R.string.label_certificate_carrier_terms));
	}

	/**
	 * Narrower reset: re-enables and relabels the request button and clears the code and both
	 * timers, while the terms selections, resendAvailable and remainTimeExtended keep their
	 * values.
	 */
	public void authFailClear() {


		requestNumberButton.setText(getResources().getString(R.string.action_auth_number_request));
		setResendBtnEnable(true);

		authNumberEdit.setText("");
		extendTimeButton.setEnabled(false);

		clearRemainTime();
		clearResendTime();
	}

	public void setAuthButtonText(String text) {
		if (requestNumberButton != null) {
			requestNumberButton.setText(text);
		}
	}

	/**
	 * Disables the listed controls; nothing in this view enables them again afterwards.
	 */
	public void mobileAuthComplete() {
		ipinButton.setEnabled(false);

		requestNumberButton.setEnabled(false);
		authConfirmButton.setEnabled(false);
		extendTimeButton.setEnabled(false);

		otherCertificateButton.setEnabled(false);
		otherIPinButton.setEnabled(false);

		nationSpinner.setEnabled(false);

		allAgreeTitle.setEnabled(false);
		serviceAgreeButton.setEnabled(false);
		privacyAgreeButton.setEnabled(false);
		uniqueAgreeButton.setEnabled(false);
		carrierAgreeButton.setEnabled(false);

		authNumberEdit.setEnabled(false);

		idEdit.setEnabled(false);
		nameEdit.setEnabled(false);

		sexOneRadio.setEnabled(false);
		sexTwoRadio.setEnabled(false);

		extendTimeButton.setEnabled(false);
	}

	/**
	 * userSex 0 checks the first radio and any other value checks the second; userNation 0 selects
	 * index 0 and any other value selects index 1.
	 */
	public void setAuthCompleteUserData(String userName, int userSex, int userNation, String userBirthday) {

		nameEdit.setText(userName);

		if (userSex == 0) {
			sexOneRadio.setChecked(true);
		} else {
			sexTwoRadio.setChecked(true);
		}

		if (userNation == 0) {
			nationSpinner.setSelection(0);
		} else {
			nationSpinner.setSelection(1);
		}

		// The birthday is used only when it has exactly eight characters, read as year, month and
		// day; for example, "19990507" gives birthYear 1999, birthMonth 4 (zero-based) and
		// birthDay 7, which are shown and reported with month 5.
		if (!TextUtils.isEmpty(userBirthday) && userBirthday.length() == 8) {
			birthYear = Quiet.parseInt(userBirthday.substring(0, 4));
			birthMonth = Quiet.parseInt(userBirthday.substring(4, 6)) - 1;
			birthDay = Quiet.parseInt(userBirthday.substring(6, 8));

			showBirthday(birthYear, birthMonth + 1, birthDay);

			if (userAction != null) {
				userAction.onChangeDateSettingDialog(birthYear, birthMonth + 1, birthDay);
			}
		}
	}

	/**
	 * Shows the iPin completion text, hides the carrier, terms, request and other-authority areas,
	 * and locks the personal fields and the iPin button.
	 */
	public void iPinAuthComplete() {
		ipinCompleteText.setVisibility(View.VISIBLE);
		carrierLayout.setVisibility(View.GONE);

		phoneEdit.setBackgroundResource(R.drawable.input);
		// The cast requires phoneEdit's parent to be a RelativeLayout; the 15 dp margin and 14 dp
		// padding are converted to pixels by Convertor.dpToPx.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)phoneEdit.getLayoutParams();
		layoutParams.leftMargin = Convertor.dpToPx(15);
		phoneEdit.setLayoutParams(layoutParams);
		phoneEdit.setPadding(Convertor.dpToPx(14), 0, 0, 0);
		nameEdit.setEnabled(false);
		sexOneRadio.setEnabled(false);
		sexTwoRadio.setEnabled(false);
		nationSpinner.setEnabled(false);
		ipinButton.setEnabled(false);

		termsLayout.setVisibility(View.GONE);
		requestLayout.setVisibility(View.GONE);
		otherCertificateLayout.setVisibility(View.GONE);
	}

	public void clearResendTime() {
		if (resendTimer != null) {
			resendTimer.cancel();
			resendTimer = null;
		}
	}

	/**
	 * Cancels the validity countdown and restores the label to defaultRemainTime.
	 */
	public void clearRemainTime() {

		if (authRemainTimer != null) {
			authRemainTimer.cancel();
			authRemainTimer = null;
		}
		remainTimeText.setText(Html.fromHtml(getResources().getString(R.string.label_certificate_effective_time,
				defaultRemainTime)));
		remainTimeText.setContentDescription(getResources().getString(R.string.label_certificate_effective_time,
				defaultRemainTime));

	}

	/**
	 * Cancels any running lockout first, then disables the request button.
	 */
	public void startResendButtonTimer() {
		if (resendTimer != null) {
			resendTimer.cancel();
			resendTimer = null;
		}

		setResendBtnEnable(false);

		// While resendAvailable is false, starts a ten-second timer with ignored one-second ticks;
		// its onFinish sets the flag and enables the button. Once the flag is true, the button
		// stays disabled here until setResendBtnEnable, authFailClear, clear or
		// changeCertification enables it.
		if (!resendAvailable) {
			resendTimer = new CountDownTimer(10 * 1000, 1 * 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					resendAvailable = true;
					setResendBtnEnable(true);
				}
			};

			resendTimer.start();
		}
	}

	/**
	 * Enables the extend button only if the time has not been extended in this cycle, then
	 * replaces any running validity countdown.
	 */
	public void startAuthRemainTimer() {
		if (remainTimeExtended) {
			setExtendTimeBtnEnable(false);
		} else {
			setExtendTimeBtnEnable(true);
		}

		if (authRemainTimer != null) {
			authRemainTimer.cancel();
			authRemainTimer = null;
		}

		// Runs for 181 seconds with a one-second interval; the displayed value comes from the
		// timer's own counter, not from millisUntilFinished.
		authRemainTimer = new CountDownTimer(3 * 60 * 1000 + 1000, 1 * 1000) {
			// The counter starts at 180000 and drops by 1000 on every tick, so the first tick
			// shows 02:59 and the label moves in whole seconds regardless of timer drift.
			private long remainMillis = 3 * 60 * 1000;

			@Override
			public void onTick(long millisUntilFinished) {
				remainMillis -= 1000;
				setRemainTime(remainMillis);
			}

			@Override
			public void onFinish() {
				// Forces 00:00 whatever value the counter has reached.
				setRemainTime(0);

				if (userAction != null) {
					userAction.onAuthTimeExpired();
				}

				// After expiry is reported, authFailClear also sets authRemainTimer to null and
				// returns the label to 03:00.
				authFailClear();

			}
		};

		authRemainTimer.start();
	}

	/**
	 * Stops only the validity countdown and leaves the label at its last value; the resend lockout
	 * is not affected.
	 */
	public void stopTimer() {
		if (authRemainTimer != null) {
			authRemainTimer.cancel();
			authRemainTimer = null;
		}
	}

	/**
	 * Stores the picked date with its zero-based month, and ignores any callback that comes within
	 * 500 ms of the last accepted one.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
			long now = System.currentTimeMillis();

			// ignore repeated callbacks within 500 ms
			if (lastDateSetTime + 500 > now) {
				return;
			}

			// The fields are updated even without a listener, but the label and callback only run
			// when userAction is set.
			birthYear = year;
			birthMonth = month;
			birthDay = dayOfMonth;
			lastDateSetTime = now;

			if (userAction != null) {
				showBirthday(year, month + 1, dayOfMonth);
				userAction.onChangeDateSettingDialog(year, month + 1, dayOfMonth);
			}
		}
	};

	/**
	 * Takes a one-based month and writes zero-padded year, month and day into both the label and
	 * its spoken description.
	 */
	private void showBirthday(int year, int month, int dayOfMonth) {
		if (birthdayText != null) {
			String birthday = String.format("%04d년 %02d월 %02d일", year, month, dayOfMonth);
			birthdayText.setText(birthday);
			birthdayText.setContentDescription(getResources().getString(R.string.talkback_joinauth_birthday, birthday));
		}
	}

	/**
	 * True only when all four term buttons are selected; the all-agree title is not part of the
	 * check.
	 */
	private boolean isAllTermsAgreed() {
		return serviceAgreeButton.isSelected() && privacyAgreeButton.isSelected() && uniqueAgreeButton.isSelected()
				&& carrierAgreeButton.isSelected();
	}

	/**
	 * Host callbacks; the view invokes each one only while userAction is non-null.
	 */
	public interface UserAction {
		void onCheckUniqueAgree(boolean isChecked);

		void onCheckCarrierAgree(boolean isChecked);

		void onCheckPrivacyAgree(boolean isChecked);

		void onCheckServiceAgree(boolean isChecked);

		void onAllAgree(boolean isChecked);

		void onChangeCertificateAuthority(String certAuth);

		void onRemainTimeExtend();

		void onMoveIPin(String certAuth);

		void onMoveServiceTerms(String certAuth, int carrierPosition);

		void onMovePrivacyTerms(String certAuth, int carrierPosition);

		void onMoveCarrierTerms(String certAuth, int carrierPosition);

		void onMoveUniqueTerms(String certAuth, int carrierPosition);

		void onInputName(String inputText);

		void onInputPhoneNumber(String inputText);

		void onChangeDateSettingDialog(int year, int month, int dayOfMonth);

		/**
		 * ssn carries the id field text, certCompIndex the carrier spinner position, sex 0 or 1,
		 * nationIndex the nation spinner position, and birthday is an eight-digit year-month-day
		 * string or empty.
		 */
		void requestAuthNumber(String ssn, int certCompIndex, String phoneNumber, String name, int sex, int nationIndex, String birthday);

		void requestAuthNumberConfirm(String authNumber);

		void onAuthTimeExpired();
	}

	/**
	 * Shows each CommonCodeDto's commonName in the carrier spinner, both in the closed view and in
	 * the dropdown rows.
	 */
	public class CarrierListAdapter extends ArrayAdapter<CommonCodeDto> {
		private ViewHolder viewHolder = null;

		public CarrierListAdapter(Context context, int resourceId) {
			super(context, resourceId);
		}

		@SuppressLint("NewApi")
		public void setData(ArrayList<CommonCodeDto> data) {
			// Null or empty data is ignored, and the previous entries stay.
			if (data != null && data.size() != 0) {
				clear();

				// ArrayAdapter.addAll exists from API 11; older platforms add the items one at a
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
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {

			// The shared viewHolder field is reassigned on every call, either to a new holder or
			// to the recycled view's tag, so it always refers to the row being bound.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.labelText = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			CommonCodeDto data = getItem(position);

			// A null item leaves the recycled row's previous label in place.
			if (data != null) {
				viewHolder.labelText.setText(data.commonName);
			}

			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView, final ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_dropdown, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.labelText = (TextView) convertView.findViewById(android.R.id.text1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			CommonCodeDto data = getItem(position);

			if (data != null) {
				viewHolder.labelText.setText(data.commonName);
			}

			return convertView;
		}

		class ViewHolder {
			private TextView labelText;

			private ViewHolder() {
			}
		}
	}

	/**
	 * Builds a code list from the carrier_list string array, with only commonName set on each
	 * entry; it supplies the spinner's initial contents.
	 */
	private CommonCodeListDto getDummyCarrierList() {
		CommonCodeListDto commonCodeListDto = new CommonCodeListDto();
		String[] carrierArray = getResources().getStringArray(R.array.carrier_list);

		if (carrierArray != null) {
			for (String carrier : carrierArray) {
				CommonCodeDto commonCodeDto = new CommonCodeDto();
				commonCodeDto.commonName = carrier;
				commonCodeListDto.getCodeList().add(commonCodeDto);
			}
		}

		return commonCodeListDto;
	}

}
