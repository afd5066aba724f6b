/*
 * Code-and-message exception built only from an integer code, which is stored as its decimal text.
 */
package com.braretra.manager.datamanager.exception;

public class CommonBusinessLogicError extends CodeMessageException {

    private static final long serialVersionUID = 6712936650356712307L;

    public CommonBusinessLogicError(int errCode, String msg) {
        super(errCode, msg);
    }

}
