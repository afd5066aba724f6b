/*
 * Code-and-message exception passed to data listeners: its code selects the kind of failure, and
 * an optional nested CodeMessageException carries the underlying detail.
 */
package com.braretra.manager.datamanager.exception;

public class LoaderException extends CodeMessageException {
	private static final long serialVersionUID = 5428352653196426151L;

	private CodeMessageException mDetailException = null;
	
	/**
	 * The integer kind becomes the error code text, so a later equals(int) with the same number
	 * matches.
	 */
	public LoaderException(int type,String message) {
		super(String.valueOf(type),message);
	}
	
	public LoaderException(Exception e) {
		super(e);
	}
	
	public LoaderException(final String message) {
		super(message);
	}
	
	public LoaderException(final String type, final String message) {
		super(type,message);
	}

	public LoaderException(final String type, final String message, final CodeMessageException detail) {
		super(type,message);
		setDetail(detail);
	}
	
	public void setDetail(final CodeMessageException e) { mDetailException = e; }
	public CodeMessageException getDetail() { return mDetailException; }
}
