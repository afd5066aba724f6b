/*
 * Listener base that turns a failed load into specific callbacks by matching the code of the
 * LoaderException. Business-rule failures and the no-change case go to abstract methods that
 * subclasses implement. Access, interruption, timeout, server and duplicate-account failures go to
 * an optional handler given at construction. onDataChangeFailed is final, so subclasses cannot
 * change this routing, while onDataChanged is left to them.
 */
package com.braretra.manager.datamanager.listener;

import com.braretra.manager.datamanager.exception.BusinessLogicError;
import com.braretra.manager.datamanager.exception.CodeMessageException;
import com.braretra.manager.datamanager.exception.LoaderException;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.util.common.Quiet;

public abstract class BrareTraDataChangeListener<T> implements DataChangeListener<T> {
	public interface CommonDataLoaderExceptionHandler {
		enum DataSrcType { NETWORK, LOCAL_DB, LOCAL_FILE, UNKNOWN };
		void onTimeout();
		void onAccountDuplicateException();
		void onDataSrcAccessFailException(final DataSrcType srction, final String errorCode);
		void onServerError();
		void onInterrupted();
	}
	
	/**
	 * May be null; then only codes 5 and 8 produce a callback and every other code is dropped.
	 */
	private CommonDataLoaderExceptionHandler mCleHandler = null;
	
	public BrareTraDataChangeListener(final CommonDataLoaderExceptionHandler handler) {
		mCleHandler = handler;
	}
	
	public abstract void onDataNotChanged();
	public abstract void onBizLogicException(final int errCode, final String message, final BaseBean data, final 
			BusinessLogicError detailException);

	@Override
	public final void onDataChangeFailed(final LoaderException e) {
		// 5: business logic error carried in the detail exception
		if (e.equals(5)) {
			final CodeMessageException cme = e.getDetail();
			// Without a detail exception the code is -1 and the message and data are null, so
			// onBizLogicException still runs.
			final int code = (cme == null ? -1 : Quiet.parseInt(cme.getErrCode()));
			final String message = (cme == null ? null : cme.getMessage());
			final BaseBean data = (cme == null ? null : cme.getData());
			// A detail code of 9999 goes to the duplicate-account callback instead, but only when
			// a handler exists; with no handler it falls through to onBizLogicException.
			if ((code == 9999) && mCleHandler != null) {
				mCleHandler.onAccountDuplicateException();
				
			} else {
				onBizLogicException(code, message, data, (BusinessLogicError) cme);	
			}
		} else if (e.equals(8)) {
			onDataNotChanged();
		} else if (mCleHandler != null) {
			if (e.equals(4)) {
				mCleHandler.onDataSrcAccessFailException(CommonDataLoaderExceptionHandler.DataSrcType.UNKNOWN, e.getErrCode());
			} else if (e.equals(1)) {
				mCleHandler.onDataSrcAccessFailException(CommonDataLoaderExceptionHandler.DataSrcType.NETWORK, e.getErrCode());
			} else if (e.equals(2)) {
				mCleHandler.onDataSrcAccessFailException(CommonDataLoaderExceptionHandler.DataSrcType.LOCAL_DB, e.getErrCode());
			} else if (e.equals(3)) {
				mCleHandler.onDataSrcAccessFailException(CommonDataLoaderExceptionHandler.DataSrcType.LOCAL_FILE, e.getErrCode());
			} else if (e.equals(7)) {
				mCleHandler.onInterrupted();
			} else if (e.equals(6)){
				mCleHandler.onTimeout();
			} else if (e.equals(9)){
				mCleHandler.onServerError();
			} else if (e.equals(9999)){
				mCleHandler.onAccountDuplicateException();
			}
		}
	};
}
