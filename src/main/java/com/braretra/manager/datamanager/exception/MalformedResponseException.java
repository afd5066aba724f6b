/*
 * Checked exception that carries only a message, with no code or cause.
 */
package com.braretra.manager.datamanager.exception;

public class MalformedResponseException extends Exception {
	private static final long serialVersionUID = -1118136852840935948L;

	public MalformedResponseException(final String msg)
	{
		super(msg);
	}	
}
