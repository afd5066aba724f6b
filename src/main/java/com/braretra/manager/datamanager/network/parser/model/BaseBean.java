/*
 * Base of every response model, holding the result code and message that all subclasses inherit.
 * result starts at 0, so a bean that was never filled reads as success.
 */
package com.braretra.manager.datamanager.network.parser.model;

import java.io.Serializable;

/**
 * 서버 응답 공통 항목 (result: 0 성공, msg: 메시지)
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int result = 0;
	private String msg = null;

	public int getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	@Override
	public String toString() {
		// Uses the runtime subclass name, e.g. a fresh Address prints Address[result=0, msg=null].
		return getClass().getSimpleName() + "[result=" + result + ", msg=" + msg + "]";
	}
}
