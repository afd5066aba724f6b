/*
 * Checked exception carrying a message and a string code. A null message or code becomes empty,
 * and wrapping a cause sets the code to empty.
 */
package com.braretra.manager.datamanager.exception;

public class NotChangeException extends Exception {
	private static final long serialVersionUID = 1289685443277366972L;
	private String code = null; 
	
	public NotChangeException(final String code,final String message) {
		super(message == null ? "" :  message);
		this.code = code == null ? "" : code;
	}

	public NotChangeException(final String message) {
		this(null,message);
	}
	
	
	public NotChangeException(final Exception e) {
		super(e);
		this.code = "";
	}
	
	
	public String getCode() { return code; }
}
