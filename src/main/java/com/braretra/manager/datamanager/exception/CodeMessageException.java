/*
 * Base exception that holds a string error code and an optional response bean next to the message.
 * Integer codes are stored as their decimal text, so later checks compare strings.
 */
package com.braretra.manager.datamanager.exception;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;

public class CodeMessageException extends Exception {
	private static final long serialVersionUID = 5092978038580135993L;

	private String mErrCode = "";
	private BaseBean mData = null;
	
	public CodeMessageException(int errCode, String msg) {
		super(msg);
		mErrCode = String.valueOf(errCode);
	}

	public CodeMessageException(int errCode, String msg, BaseBean mData) {
		super(msg);
		mErrCode = String.valueOf(errCode);
		this.mData = mData;
	}
	
	/**
	 * Wrapping a cause keeps the code at its empty initial value and leaves the data null.
	 */
	public CodeMessageException(Exception e) {
		super(e);
	}
	
	public CodeMessageException(final String errCode, final String message) {
		super(message);
		mErrCode = errCode; 
	}	

	public CodeMessageException(final String errCode, final String message, final BaseBean mData) {
		super(message);
		mErrCode = errCode; 
		this.mData = mData;
	}	
	
	public CodeMessageException(final String message) {
		this("", message, null);
	}
	public CodeMessageException(int errCode) {
		this(errCode, "", null);
	}
	
	public String getErrCode() {
		return mErrCode;
	}

	public BaseBean getData() {
		return mData;
	}	
	
	/**
	 * Overloads rather than overrides Object.equals: the value is turned into text, so 5 becomes
	 * "5", and the result is false when the code is null.
	 */
	public boolean equals(int value) {
		return String.valueOf(value).equals(mErrCode);
	}
}
