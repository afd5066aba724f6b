/*
 * Pulls a fixed-length verification code out of incoming SMS messages. For each PDU in the
 * broadcast it removes spaces from the body, looks for the configured prefix, and hands the
 * codeLength characters that follow it to the listener. The owner registers the receiver with the
 * filter returned by getFilter, and can swap the prefix or the listener later through the setters.
 */
package com.braretra.zenlaro.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.braretra.util.log.CJLog;

public class SmsAuthNumberReceiver extends BroadcastReceiver {
	private final String tag = SmsAuthNumberReceiver.class.getSimpleName();
	
	private String prefix;
	private int codeLength;
	private final String smsAction = "android.provider.Telephony.SMS_RECEIVED";
	private ReceiveListener listener;
	
	private IntentFilter filter;
	
	public SmsAuthNumberReceiver(String prefix, int codeLength, ReceiveListener listener) {
		// The prefix has its spaces removed because message bodies get the same treatment before
		// matching. The prefix must be non-null here, while setPrefix accepts null, which switches
		// matching off.
		this.prefix = prefix.replace(" ", "");
		this.codeLength = codeLength;
		this.listener = listener;
		
		filter = new IntentFilter(smsAction);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
	}
	
	public void setListener(ReceiveListener listener) {
		this.listener = listener;
	}
	
	public IntentFilter getFilter() {
		return filter;
	}
	
	public void setPrefix(String prefix) {
		this.prefix = prefix == null ? null : prefix.replace(" ", "");
	}
	
	public interface ReceiveListener {
		public void onReceived(String authNumber);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		CJLog.d(tag, ">> intent action = " + intent.getAction());
		
		// A null or empty prefix, or a non-positive code length, turns every broadcast into a
		// no-op.
		if(smsAction.equals(intent.getAction()) == false
				|| prefix == null || prefix.length() == 0 || codeLength <= 0) {
			return;
		}
		
		Bundle bundle = intent.getExtras();
		SmsMessage[] msgs = null;
		String strSmsText = "";
		
		if (bundle != null){
			
			//sms
			Object[] pdus = (Object[]) bundle.get("pdus");
			if(pdus == null) {
				return;
			}
			
			msgs = new SmsMessage[pdus.length];
			for(int i = 0; i < msgs.length; i++){
				msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
				strSmsText = msgs[i].getDisplayMessageBody();
				
				strSmsText = strSmsText.replace(" ", "");
				CJLog.d(tag, ">> strSmsText :" + strSmsText);
				// Each PDU is matched on its own, so one broadcast can call the listener more than
				// once.
				if(strSmsText.contains(prefix)) {
					
					int index = strSmsText.indexOf(prefix);
					if(index < 0) {
						continue;
					}
					
					// Example: prefix "[code]", codeLength 6 and body "Your [code] 123456 ok" give
					// "Your[code]123456ok". The text after the prefix is "123456ok", and its first
					// six characters, "123456", are delivered.
					String numberSubstr = strSmsText.substring(index + prefix.length());
					if(numberSubstr.length() < codeLength) {
						continue;
					}
					
					String number = numberSubstr.substring(0, codeLength);
					CJLog.d(tag, ">> strSmsText :" + number);
					if(listener != null) {
						listener.onReceived(number);
					}
				}
			}
		}
		
	}

}
