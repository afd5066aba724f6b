/*
 * Exception that tags an access failure with a source category and a string code. The message and
 * code constructors replace a null with an empty string, and the cause-wrapping constructor sets
 * the code to empty.
 */
package com.braretra.manager.datamanager.exception;

public class AccessFailError extends Exception {
	
	private static final long serialVersionUID = -3081800353754301679L;
	public enum Type {
		NETWORK,
		NETWORK_SSL,
		LOCAL_FILE,LOCAL_DB,
		UNKNOWN
	}
	private String code = null; 
	private Type type = Type.UNKNOWN; 
	public AccessFailError(final Type type,final String code,final String message) {
		super(message == null ? "" :  message);
		this.type = type;
		this.code = code == null ? "" : code;
	}

	public AccessFailError(final Type type,final String message) {
		this(type,null,message);
	}
	
	
	public AccessFailError(final Type type,final Exception e) {
		super(e);
		 
		this.type = type;
		this.code = "";
	}
	
	
	public String getCode() { return code; }
	public Type getType() { return this.type; }
	

}
