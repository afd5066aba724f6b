/*
 * Code-and-message exception for business-rule failures that can also carry a response bean; each
 * constructor forwards to the matching CodeMessageException constructor.
 */
package com.braretra.manager.datamanager.exception;

import com.braretra.manager.datamanager.network.parser.model.BaseBean;

public class BusinessLogicError extends CodeMessageException {
	private static final long serialVersionUID = -7771060510890971328L;
	public BusinessLogicError(final String errCode, final String message) {
		super(errCode, message, null);
	}	
	
	/**
	 * Passes a null code, so getErrCode returns null rather than an empty string for this form.
	 */
	public BusinessLogicError(final String message) {
		this(null, message);
	}
	
	public BusinessLogicError(final CodeMessageException e) {
		super(e);
	}
	
	public BusinessLogicError(int errCode, String msg) {
		super(errCode, msg, null);
	}

	public BusinessLogicError(int errCode, String msg, BaseBean mData) {
		super(errCode, msg, mData);
	}

}
