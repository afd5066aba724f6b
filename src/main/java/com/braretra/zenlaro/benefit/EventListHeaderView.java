/*
 * Header row for the event list that shows the user's apply count and one button whose label and
 * action depend on the tab. Every constructor inflates the same layout into this view, so the
 * button and count text exist before setEventType or setApplyCount is called. A click that
 * ActionChecker allows goes to the registered listener, as onMoveSubmitEvent for the ongoing tab
 * and onMoveWinnerEvent otherwise.
 */
package com.braretra.zenlaro.benefit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braretra.zenlaro.common.ActionChecker;

import kr.co.ivlog.mobile.app.zenlaro.R;

public class EventListHeaderView extends RelativeLayout implements View.OnClickListener {

	private UserActionListener actionListener = null;
	private TextView applyCountView = null;
	private Button submitButton = null;

	private int eventType = EventListActivity.TAB_ING_EVENT_IDX;

	public EventListHeaderView(Context context) {
		super(context);
		initView();
	}

	public EventListHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public EventListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * The four-argument RelativeLayout constructor exists only from API level 21, so the NewApi
	 * lint check is suppressed here.
	 */
	@SuppressLint("NewApi")
	public EventListHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this view itself, so the lookups below search
		// the inflated children.
		View v = inflater.inflate(R.layout.view_event_list_header, this, true);
		submitButton = (Button) v.findViewById(R.id.event_list_header_submit_view_btn);
		submitButton.setOnClickListener(this);

		applyCountView = (TextView) v.findViewById(R.id.event_list_header_submit_tv);
		// Starts at a count of 0 until setApplyCount is called with the server value.
		applyCountView.setText(getResources().getString(R.string.msg_submit_event_count, 0));
	}

	public void setUserActionListener(UserActionListener listener) {
		actionListener = listener;
	}

	/**
	 * Any type other than the ongoing index gets the winner label, matching the branch taken in
	 * onClick.
	 */
	public void setEventType(int type) {
		eventType = type;

		if (type == EventListActivity.TAB_ING_EVENT_IDX) {
			submitButton.setText(getResources().getString(R.string.action_submit_event_view));
		} else {
			submitButton.setText(getResources().getString(R.string.action_submit_winner_event_view));
		}
	}

	public void setApplyCount(int count) {
		applyCountView.setText(getResources().getString(R.string.msg_submit_event_count, count));
	}

	@Override
	public void onClick(View v) {

		// Returns early when ActionChecker rejects the click for this view.
		if (!ActionChecker.getInstance().isPossibleAction(v)) {
			return;
		}

		switch (v.getId()) {
		case R.id.event_list_header_submit_view_btn:
			// Clicks with no listener registered do nothing.
			if (actionListener != null) {
				if (eventType == EventListActivity.TAB_ING_EVENT_IDX) {
					actionListener.onMoveSubmitEvent();
				} else {
					actionListener.onMoveWinnerEvent();
				}
			}
			break;
		}
	}

	public interface UserActionListener {
		public void onMoveSubmitEvent();

		public void onMoveWinnerEvent();
	}

}
