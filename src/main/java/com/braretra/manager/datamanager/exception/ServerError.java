/*
 * Code-and-message exception with string-code, integer-code and cause-wrapping constructors, each
 * passing straight to CodeMessageException.
 */
package com.braretra.manager.datamanager.exception;

public class ServerError extends CodeMessageException {

    private static final long serialVersionUID = 4010509803237050559L;

	public ServerError(final String errCode, final String message) {
		super(errCode, message);
	}

	public ServerError(final Exception e) {
		super(e);
	}

	public ServerError(int errCode, String msg) {
		super(errCode, msg);
	}
}
