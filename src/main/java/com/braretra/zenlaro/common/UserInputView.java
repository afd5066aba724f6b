/*
 * Builds a sign-up form: user id, password with a live strength label, an email address split into
 * id and domain, a referee id, and four marketing consent toggles plus an all-agree toggle. Each
 * tap or edit is turned into a UserAction call. The view does not flip consent buttons itself; it
 * reports the requested state, and the owner must call setAllAgree or a matching setter to change
 * them. The domain spinner writes the chosen domain into the text box that join requests read.
 * setUnder14AgeMode swaps the join button for a parent-authentication button.
 */
package com.braretra.zenlaro.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.braretra.zenlaro.util.AppUtil;
import com.braretra.zenlaro.util.PasswordUtil;
import com.braretra.zenlaro.util.PasswordUtil.Strength;
import com.braretra.manager.dto.CommonCodeDto;
import com.braretra.manager.dto.CommonCodeListDto;
import com.braretra.util.common.CommonUtil;
import com.braretra.util.common.DeviceWrapper;

import java.util.ArrayList;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class UserInputView extends RelativeLayout implements View.OnClickListener {
	
	/**
	 * Every call site checks this for null, so events raised before setUserAction are silently
	 * dropped.
	 */
	private UserAction userAction = null;
	private TextView allAgreeTitle = null;
	private Button smsAgreeButton = null;
	private Button pushAgreeButton = null;
	private Button emailAgreeButton = null;
	private Button phoneInfoAgreeButton = null;
	private Button requestJoinButton = null;
	private Button parentAuthButton = null;
	private View titleView = null;
	private EditText idEditText = null;
	private TextView passwordStrengthText = null;
	private EditText passwordEditText = null;
	private EditText passwordConfirmEditText = null;
	private EditText emailIdEditText = null;
	private EditText emailDomainEditText = null;
	private Spinner emailDomainSpinner = null;
	private View refereeConfirmButton = null;
	private EditText refereeIdEditText = null;
	private View termsLayout = null;
	/**
	 * Backs the domain spinner. Its entries decide what domainSelectedListener copies into
	 * emailDomainEditText.
	 */
	private EmailDomainListAdapter domainAdapter = null;
	/**
	 * Kept because initViews and the consent setters need a Context to load the accessibility
	 * description strings.
	 */
	private Context context = null;
	
	public UserInputView(Context context) {
		super(context);
		// The context must be stored before initViews, because initViews reads it to set content
		// descriptions. Each constructor keeps this order.
		this.context = context;
		initViews();
	}
	
	public UserInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public UserInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	@SuppressLint("NewApi")
	public UserInputView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		this.context = context;
		initViews();
	}
	
	public interface UserAction {
		public void onDuplicateIdCheck(String userId);
		public void onChangedUserId(String userId);
		public void onCheckAllAgree(boolean isChecked);
		public void onRefereeIdCheck(String refereeId);
		public void onRequestJoin(String userId, String userPassword, String userPasswordConfirm, String email, String emailDomainName, String refereeId);
		public void onMoveParentAuth(String userId, String userPassword, String userPasswordConfirm, String email, String emailDomainName, String refereeId);
		public void onCheckPushAgree(boolean isChecked);
		public void onCheckSmsAgree(boolean isChecked);
		public void onCheckEmailAgree(boolean isChecked);
		public void onCheckPhoneAgree(boolean isChecked);
		public void onChangedRefereeId(String refereeId);
	}
	
	public void setUserAction(UserAction action) {
		this.userAction = action;
	}
	
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_user_input, this, true);
		
		titleView = view.findViewById(R.id.user_input_title_tv);
		idEditText = (EditText) view.findViewById(R.id.user_input_id_et);
		// Pressing done on the id keyboard triggers the same duplicate check as the check button.
		// Returning false lets the platform's default handling of the action still run.
		idEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if(actionId == EditorInfo.IME_ACTION_DONE) {
					if(userAction != null) {
						String userId = idEditText.getText().toString().trim();
						userAction.onDuplicateIdCheck(userId);
					}
				}
				return false;
			}
		});
		
		// Ids accept only the characters CommonUtil.filterEngNum lets through, and at most 12 of
		// them. setFilters replaces any filters declared in the layout.
		InputFilter[] filters = new InputFilter[2];
		filters[0] = CommonUtil.filterEngNum;
		filters[1] = new InputFilter.LengthFilter(12);
		idEditText.setFilters(filters);
		
		//default strength text
		passwordStrengthText = (TextView) view.findViewById(R.id.user_input_password_strength_tv);
		// Starts at the very weak label, the same text updatePasswordStrength shows when the
		// password is empty.
		passwordStrengthText.setText(getResources().getString(R.string.msg_password_strength
				,getResources().getString(R.string.label_strength_very_weak)));
		
		// With attachToRoot true, inflate returns this view itself, so looking these up on this
		// and on the returned view searches the same tree.
		allAgreeTitle = (TextView) findViewById(R.id.user_input_terms_all_agree_title_tv);
		pushAgreeButton = (Button) findViewById(R.id.user_input_terms_push_agree_btn);
		smsAgreeButton = (Button) findViewById(R.id.user_input_terms_sms_agree_btn);
		emailAgreeButton = (Button) findViewById(R.id.user_input_terms_email_agree_btn);
		phoneInfoAgreeButton = (Button) findViewById(R.id.user_input_terms_phone_info_agree_btn);
		termsLayout = view.findViewById(R.id.user_input_terms_layout);
		refereeIdEditText = (EditText) view.findViewById(R.id.user_input_referee_id_et);
		refereeIdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				if(actionId == EditorInfo.IME_ACTION_DONE) {
					if(userAction != null) {
						String refereeId = refereeIdEditText.getText().toString().trim();
						userAction.onRefereeIdCheck(refereeId);
					}
				}
				return false;
			}
		});
		
		// The referee id uses the same character filter as the user id but has no length limit.
		refereeIdEditText.setFilters(new InputFilter[] {CommonUtil.filterEngNum});
		emailIdEditText = (EditText) view.findViewById(R.id.user_input_email_id_et);
		emailIdEditText.setFilters(new InputFilter[] {CommonUtil.filterEmail});
		emailDomainEditText = (EditText) view.findViewById(R.id.user_input_email_domain_self_input_et);
		emailDomainEditText.setFilters(new InputFilter[] {CommonUtil.filterEmail});
		// The domain box starts disabled. domainSelectedListener enables it only when the entry
		// with commonCode "0" is picked, and fills and disables it otherwise.
		emailDomainEditText.setEnabled(false);
		
		passwordEditText = (EditText) view.findViewById(R.id.user_input_password_et);
		passwordConfirmEditText = (EditText) view.findViewById(R.id.user_input_password_confirm_et);
		requestJoinButton = (Button) findViewById(R.id.user_input_request_join_btn);
		parentAuthButton = (Button) findViewById(R.id.user_input_request_under_age_14_parent_auth_btn);
		
		allAgreeTitle.setOnClickListener(this);
		pushAgreeButton.setOnClickListener(this);
		smsAgreeButton.setOnClickListener(this);
		emailAgreeButton.setOnClickListener(this);
		phoneInfoAgreeButton.setOnClickListener(this);
		requestJoinButton.setOnClickListener(this);
		parentAuthButton.setOnClickListener(this);
		findViewById(R.id.user_input_id_duplicate_check_btn).setOnClickListener(this);
		refereeConfirmButton = view.findViewById(R.id.user_input_referee_confirm_btn);
		refereeConfirmButton.setOnClickListener(this);
		emailDomainSpinner = (Spinner) view.findViewById(R.id.user_input_email_domain_name_sp);
		domainAdapter = new EmailDomainListAdapter(getContext(), R.layout.view_spinner_item);
		domainAdapter.setDropDownViewResource(R.layout.view_spinner_dropdown);
		emailDomainSpinner.setAdapter(domainAdapter);
		emailDomainSpinner.setOnItemSelectedListener(domainSelectedListener);
		emailDomainSpinner.setSelection(0);
		
		// The text watchers forward raw, untrimmed text on every change. The done-key and button
		// paths trim instead.
		idEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				onUserIdChanged(s);
			}
		});
		
		passwordEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each password edit recomputes the strength label, so it always reflects the
				// current text.
				updatePasswordStrength(s);
			}
		});
		
		refereeIdEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				onRefereeIdChanged(s);
				
			}
		});
		
		//dummy data init
		setDomainList(getDummyEmailDomainList().getCodeList());
		// The consent setters below call this helper again after each change of selected state,
		// for the buttons they touch.
		AppUtil.setSelectButtonContentDescription(context, allAgreeTitle, context.getString(R.string.talkback_joinauth_all));
		AppUtil.setSelectButtonContentDescription(context, pushAgreeButton, context.getString(R.string.label_join_user_input_marketing_push_agree));
		AppUtil.setSelectButtonContentDescription(context, smsAgreeButton, context.getString(R.string.label_join_user_input_marketing_sms_agree));
		AppUtil.setSelectButtonContentDescription(context, emailAgreeButton, context.getString(R.string.label_join_user_input_marketing_email_agree));
		AppUtil.setSelectButtonContentDescription(context, phoneInfoAgreeButton, context.getString(R.string.label_join_user_input_marketing_phone_agree));
	}
	
	public void onIpinAuthComplete() {

		if(titleView != null) {
			// Hides the form title. The null check guards against a layout without that view.
			titleView.setVisibility(View.GONE);
		}
	}
	
	public void setDomainList(ArrayList<CommonCodeDto> list) {
		// setData ignores a null or empty list and keeps the old entries, but the prefill below
		// still runs against whatever the adapter holds.
		domainAdapter.setData(list);
		selectDomainFromAccount();
	}

	/***
	 * 보유한 구글계정 아이디에 대해서 email id/domain을 초기화하는 작업을 수행한다.
	 */
	private void selectDomainFromAccount() {
		
		
		// The account must be non-empty and pass CommonUtil.isValidEmail. Otherwise the email
		// fields are left as they are.
		String account = DeviceWrapper.getInstance().getDeviceGmailAccount();
		if(TextUtils.isEmpty(account) || !CommonUtil.isValidEmail(account)) {
			return;
		}
		
		// The regex "\\@" matches a literal @. The length check covers an account with nothing
		// after the @, and only the first two parts are used.
		String[] split = account.split("\\@");
		if(split.length < 2) {
			return;
		}
		
		String id = split[0];
		String domain = split[1];
		
		// The email id is filled even when no listed domain matches. In that case the spinner
		// keeps its current selection.
		emailIdEditText.setText(id);
		if(!TextUtils.isEmpty(domain)) {
			int count = domainAdapter.getCount();
			for(int i = 0; i < count; i++) {
				CommonCodeDto item = domainAdapter.getItem(i);
				if(domain.contains(item.commonName)) {
					emailDomainSpinner.setSelection(i);
					break;
				}
			}
		}
	}
	
	public void setUnder14AgeMode(boolean isUnder14Age) {
		
		// Under-14 mode hides the terms and the direct join button and shows the parent-auth
		// button. False restores the opposite, so the two buttons are never shown together.
		termsLayout.setVisibility(isUnder14Age ? View.GONE : View.VISIBLE);
		requestJoinButton.setVisibility(isUnder14Age ? View.GONE : View.VISIBLE);
		parentAuthButton.setVisibility(isUnder14Age ? View.VISIBLE : View.GONE);
	}
	
	//추천인 정보 노출 여부
	public void setRefereeIdVisible(int visible) {

		// visible is a View visibility constant, applied to both the referee field and its confirm
		// button. Nothing happens if either view is missing.
		if(refereeIdEditText != null && refereeConfirmButton != null) {
			refereeIdEditText.setVisibility(visible);
			refereeConfirmButton.setVisibility(visible);
		}
	}
	
	private void updatePasswordStrength(Editable s) {
		
		if(passwordStrengthText == null) {
			return;
		}
		
		// An empty password shows the very weak label without asking PasswordUtil.
		if(s == null | TextUtils.isEmpty(s.toString())) {
			passwordStrengthText.setText(getResources().getString(R.string.msg_password_strength
					,getResources().getString(R.string.label_strength_very_weak)));
		} else {
			Strength strength = PasswordUtil.getStrength(s.toString());
			String strengthText = "";
			if(strength == Strength.VERY_WEEK) {
				strengthText = getResources().getString(R.string.label_strength_very_weak);
			} else if(strength == Strength.WEEK) {
				strengthText = getResources().getString(R.string.label_strength_weak);
			} else if(strength == Strength.NORMAL) {
				strengthText = getResources().getString(R.string.label_strength_normal);
			} else if(strength == Strength.STRONG) {
				strengthText = getResources().getString(R.string.label_strength_strong);
			} else {
				strengthText = getResources().getString(R.string.label_strength_very_weak);
			}
			
			passwordStrengthText.setText(getResources().getString(R.string.msg_password_strength, strengthText));
		}
	}
	
	private void onUserIdChanged(Editable s) {
		if(userAction != null) {
			// Sends the raw text on every change. The owner gets untrimmed input here.
			userAction.onChangedUserId(s.toString());
		}
	}
	
	private void onRefereeIdChanged(Editable s) {
		if(userAction != null) {
			userAction.onChangedRefereeId(s.toString());
		}
	}

	@Override
	public void onClick(View v) {
		
		// ActionChecker can reject a click, in which case no callback fires for any button.
		if(ActionChecker.getInstance().isPossibleAction(v) == false) {
			return;
		}
		
		switch (v.getId()) {
		
		case R.id.user_input_id_duplicate_check_btn:
			
			if(userAction != null) {
				String userId = idEditText.getText().toString().trim();
				userAction.onDuplicateIdCheck(userId);
			}
			break;
		//all terms agree btn
		case R.id.user_input_terms_all_agree_title_tv:
			
			if(userAction != null) {
				// The callback receives the requested state, the opposite of the current selected
				// flag. Example: selected true sends false. The button is not toggled here; it
				// changes only when the owner calls setAllAgree.
				boolean isChecked = v.isSelected();
				userAction.onCheckAllAgree(isChecked ? false : true);
			}
			break;
		case R.id.user_input_terms_push_agree_btn:
			
			if(userAction != null) {
				boolean isChecked = v.isSelected();
				// Same pattern as all-agree: the owner must call setPushAgree with the value for
				// the button to change.
				userAction.onCheckPushAgree(isChecked ? false : true);
			}
			break;
		case R.id.user_input_terms_sms_agree_btn:
			
			if(userAction != null) {
				boolean isChecked = v.isSelected();
				userAction.onCheckSmsAgree(isChecked ? false : true);
			}
			break;
		case R.id.user_input_terms_email_agree_btn:
			
			if(userAction != null) {
				boolean isChecked = v.isSelected();
				userAction.onCheckEmailAgree(isChecked ? false : true);
			}
			break;
		case R.id.user_input_terms_phone_info_agree_btn:
			
			if(userAction != null) {
				boolean isChecked = v.isSelected();
				userAction.onCheckPhoneAgree(isChecked ? false : true);
			}
			break;
		case R.id.user_input_referee_confirm_btn:
			
			if(userAction != null) {
				// Matches the referee done-key path, sending the trimmed id for checking.
				String refereeId = refereeIdEditText.getText().toString().trim();
				userAction.onRefereeIdCheck(refereeId);
			}
			break;
		
		case R.id.user_input_request_join_btn:
			
			if(userAction != null) {
				// Every field is trimmed, passwords included, so leading and trailing spaces never
				// reach the callback. The domain comes from the text box, which holds either the
				// listed domain or what the user typed in free-input mode.
				String userId = idEditText.getText().toString().trim(); 
				String userPassword = passwordEditText.getText().toString().trim();
				String userPasswordConfirm = passwordConfirmEditText.getText().toString().trim();
				String userEmailId = emailIdEditText.getText().toString().trim();
				String userEmailDomain = emailDomainEditText.getText().toString().trim();
				String refereeId = refereeIdEditText.getText().toString().trim();
				userAction.onRequestJoin(userId, userPassword, userPasswordConfirm, userEmailId, userEmailDomain, refereeId);
			}
			break;
		case R.id.user_input_request_under_age_14_parent_auth_btn:
			
			if(userAction != null) {
				String userId = idEditText.getText().toString().trim();
				String userPassword = passwordEditText.getText().toString().trim();
				String userPasswordConfirm = passwordConfirmEditText.getText().toString().trim();
				String userEmailId = emailIdEditText.getText().toString().trim();
				String userEmailDomain = emailDomainEditText.getText().toString().trim();
				String refereeId = refereeIdEditText.getText().toString().trim();
				// Sends the same six trimmed values as the join path, but routes them to the
				// parent-authentication step used in under-14 mode.
				userAction.onMoveParentAuth(userId, userPassword, userPasswordConfirm, userEmailId, userEmailDomain, refereeId);
			}
			break;
		default:
			break;
		}
	}
	
	public void setAllAgree(boolean isChecked) {
		// Sets all five toggles at once, so the all-agree flag and the four individual ones stay
		// consistent.
		allAgreeTitle.setSelected(isChecked);
		pushAgreeButton.setSelected(isChecked);
		smsAgreeButton.setSelected(isChecked);
		emailAgreeButton.setSelected(isChecked);
		phoneInfoAgreeButton.setSelected(isChecked);
		
		AppUtil.setSelectButtonContentDescription(context, allAgreeTitle, context.getString(R.string.talkback_certification_allagree));
		AppUtil.setSelectButtonContentDescription(context, pushAgreeButton, context.getString(R.string.label_join_user_input_marketing_push_agree));
		AppUtil.setSelectButtonContentDescription(context, smsAgreeButton, context.getString(R.string.label_join_user_input_marketing_sms_agree));
		AppUtil.setSelectButtonContentDescription(context, emailAgreeButton, context.getString(R.string.label_join_user_input_marketing_email_agree));
		AppUtil.setSelectButtonContentDescription(context, phoneInfoAgreeButton, context.getString(R.string.label_join_user_input_marketing_phone_agree));
	}
	
	public void setPushAgree(boolean isChecked) {
		pushAgreeButton.setSelected(isChecked);
		// The all-agree flag is recomputed from the four individual buttons, so it stays selected
		// only while all four are. The same holds in the three setters below.
		if(isAllAgreed()) {
			allAgreeTitle.setSelected(true);
		} else {
			allAgreeTitle.setSelected(false);;
		}
		
		AppUtil.setSelectButtonContentDescription(context, allAgreeTitle, context.getString(R.string.talkback_certification_allagree));
		AppUtil.setSelectButtonContentDescription(context, pushAgreeButton, context.getString(R.string.label_join_user_input_marketing_push_agree));
	}
	
	public void setSmsAgree(boolean isChecked) {
		smsAgreeButton.setSelected(isChecked);
		if(isAllAgreed()) {
			allAgreeTitle.setSelected(true);
		} else {
			allAgreeTitle.setSelected(false);;
		}
		AppUtil.setSelectButtonContentDescription(context, allAgreeTitle, context.getString(R.string.talkback_certification_allagree));
		AppUtil.setSelectButtonContentDescription(context, smsAgreeButton, context.getString(R.string.label_join_user_input_marketing_sms_agree));
	}
	
	public void setEmailAgree(boolean isChecked) {
		emailAgreeButton.setSelected(isChecked);
		if(isAllAgreed()) {
			allAgreeTitle.setSelected(true);
		} else {
			allAgreeTitle.setSelected(false);;
		}
		
		AppUtil.setSelectButtonContentDescription(context, allAgreeTitle, context.getString(R.string.talkback_certification_allagree));
		AppUtil.setSelectButtonContentDescription(context, emailAgreeButton, context.getString(R.string.label_join_user_input_marketing_email_agree));
	}
	
	public void setPhoneAgree(boolean isChecked) {
		phoneInfoAgreeButton.setSelected(isChecked);
		if(isAllAgreed()) {
			allAgreeTitle.setSelected(true);
		} else {
			allAgreeTitle.setSelected(false);;
		}
		
		AppUtil.setSelectButtonContentDescription(context, allAgreeTitle, context.getString(R.string.talkback_certification_allagree));
		AppUtil.setSelectButtonContentDescription(context, phoneInfoAgreeButton, context.getString(R.string.label_join_user_input_marketing_phone_agree));
	}
	
	private boolean isAllAgreed() {
		
		// Example: push, sms and email selected but phone not gives false, so the all-agree title
		// is cleared.
		return pushAgreeButton.isSelected() && smsAgreeButton.isSelected() 
				&& emailAgreeButton.isSelected() && phoneInfoAgreeButton.isSelected() ? true : false;
	}
	
	/***
	 * 이메일 도메인 목록 어댑터
	 */
	public class EmailDomainListAdapter extends ArrayAdapter<CommonCodeDto> {
		
		/**
		 * Holds the row label so recycled rows skip findViewById. It is stored as the row's tag.
		 */
		class ViewHolder {
			private TextView label;
		}
		
		/**
		 * Overwritten on every getView and getDropDownView call, so it only carries the holder of
		 * the row being bound.
		 */
		private ViewHolder holder = null;
		
		public EmailDomainListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		/***
		 * 새로운 데이터를 설정한다. 이전 데이터는 모두 제거되고, 새롭게 입력받은 데이터로 대체된다.
		 */
		public void setData(ArrayList<CommonCodeDto> data) {
			
			// A null or empty list returns before clear, so the previous entries stay in place.
			if(data == null || data.size() == 0) {
				//empty list data..
				return;
			}
			
			clear();
			// addAll exists only from API level 11, so older devices add the entries one by one.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				addAll(data);
			} else {
				
				for(CommonCodeDto e : data) {
					add(e);
				}
			}
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View mView;
			if(convertView == null) {
				// Rows show commonDesc, the display label, while the domain box receives
				// commonName.
				mView = LayoutInflater.from(getContext()).inflate(R.layout.view_shopping_spinner_item, parent, false);
				holder = new ViewHolder();;
				holder.label = (TextView) mView.findViewById(android.R.id.text1);
				mView.setTag(holder);
			} else {
				mView = convertView;
				holder = (ViewHolder) mView.getTag();
			}
			
			CommonCodeDto item = getItem(position);
			if(item != null) {
				holder.label.setText(item.commonDesc);
			}
			return mView;
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			
			View mView;
			if(convertView == null) {
				// The drop-down rows use their own layout but bind the same commonDesc label as
				// the closed spinner.
				mView = LayoutInflater.from(getContext()).inflate(R.layout.view_spinner_dropdown, parent, false);
				holder = new ViewHolder();;
				holder.label = (TextView) mView.findViewById(android.R.id.text1);
				mView.setTag(holder);
			} else {
				mView = convertView;
				holder = (ViewHolder) mView.getTag();
			}
			
			CommonCodeDto item = getItem(position);
			if(item != null) {
				holder.label.setText(item.commonDesc);
			}
			
			return mView;
		}
	}
	
	private AdapterView.OnItemSelectedListener emptySelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	};
	
	private AdapterView.OnItemSelectedListener domainSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
			if(emailDomainEditText != null) {
				// The item is read through the spinner rather than from position. An entry with
				// commonCode "0" enables free typing and clears the box; any other entry disables
				// the box and copies its commonName, which the join click later sends as the
				// domain.
				CommonCodeDto domain = (CommonCodeDto) emailDomainSpinner.getSelectedItem();
				if("0".equals(domain.commonCode)) {
					//직접입력 selected
					emailDomainEditText.setEnabled(true);
					emailDomainEditText.setText("");
				} else {
					//list selet
					emailDomainEditText.setEnabled(false);
					emailDomainEditText.setText(domain.commonName);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	};
	
	/****
	 * 기본 이메일 도메인 목록
	 */
	private CommonCodeListDto getDummyEmailDomainList() {
		
		// The first entry, with commonCode "0", sits at position 0, which is what the spinner
		// starts on. It is the free-input choice that domainSelectedListener checks for. The other
		// entries use the domain as both commonName and commonCode.
		CommonCodeListDto dto = new CommonCodeListDto();
		CommonCodeDto code = new CommonCodeDto();
		code.commonName = "직접입력";
		code.commonDesc = "직접입력";
		code.commonCode = "0";
		dto.getCodeList().add(code);
		
		code = new CommonCodeDto();
		code.commonName = "naver.com";
		code.commonDesc = "네이버";
		code.commonCode = "naver.com";
		dto.getCodeList().add(code);
		
		code = new CommonCodeDto();
		code.commonName = "hanmail.net";
		code.commonDesc = "한메일";
		code.commonCode = "hanmail.net";
		dto.getCodeList().add(code);
		
		code = new CommonCodeDto();
		code.commonName = "gmail.com";
		code.commonDesc = "지메일";
		code.commonCode = "gmail.com";
		dto.getCodeList().add(code);
		
		code = new CommonCodeDto();
		code.commonName = "nate.com";
		code.commonDesc = "네이트";
		code.commonCode = "nate.com";
		dto.getCodeList().add(code);
		
		return dto;
	}
	
	
}
