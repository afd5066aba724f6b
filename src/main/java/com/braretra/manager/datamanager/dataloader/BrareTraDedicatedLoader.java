/*
 * Runs a subclass's doTask as the loader's work and turns each failure it raises into a
 * LoaderException carrying one of the numeric ERROR_CODE constants plus the exception's text.
 * Listeners then receive that exception through onFail. Access failures get a code picked from
 * their type, and the two business-logic failures also keep the source exception as detail.
 */
package com.braretra.manager.datamanager.dataloader;

import com.braretra.manager.datamanager.exception.AccessFailError;
import com.braretra.manager.datamanager.exception.BusinessLogicError;
import com.braretra.manager.datamanager.exception.CommonBusinessLogicError;
import com.braretra.manager.datamanager.exception.LoaderException;
import com.braretra.manager.datamanager.exception.NotChangeException;
import com.braretra.manager.datamanager.exception.ServerError;
import com.braretra.manager.datamanager.listener.DataChangeListener;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;

import java.util.concurrent.TimeoutException;

public abstract class BrareTraDedicatedLoader<T> extends DedicatedLoader<T> {

	public BrareTraDedicatedLoader(DataChangeListener<T> listener) {
		super(listener);
	}

	protected BrareTraDedicatedLoader(DataChangeListener<T> listener, boolean useCache) {
		super(listener, useCache);
	}

	/**
	 * Within this class, codes 1 to 4 are produced only by getAccessFailErrorCode; the other codes
	 * each belong to one caught exception class in load.
	 */
	public static final int ERROR_CODE_ACCESS_FAIL_NETWORK = 1;
	public static final int ERROR_CODE_ACCESS_FAIL_LOCAL_DB = 2;
	public static final int ERROR_CODE_ACCESS_FAIL_LOCAL_FILE = 3;
	public static final int ERROR_CODE_ACCESS_FAIL_UNKNOWN = 4;

	public static final int ERROR_CODE_BUSINESS_LOGIC = 5;
	public static final int ERROR_CODE_TIMEOUT = 6;
	public static final int ERROR_CODE_INTERRUPTED = 7;
	public static final int ERROR_CODE_NOT_CHANGE = 8;
	public static final int ERROR_CODE_SERVER_ERROR = 9;
	public static final int ERROR_CODE_COMMON_BUSINESS_LOGIC = 10;
	
	/**
	 * Used for BrareTraLoginContext.NotLoggedInException.
	 */
	public static final int ERROR_CODE_ACCOUNT_DUPLICATE_EXCEPTION = 9999;

	@Override
	protected final T load(String... params) throws LoaderException {

		T data = null;

		try {
			data = doTask();
		} catch (AccessFailError e) {
			throw new LoaderException(getAccessFailErrorCode(e), e.toString());
		} catch (BusinessLogicError e) {
			// Only the two business-logic branches attach the source exception through setDetail;
			// the other branches keep just its toString text.
			LoaderException loaderEx = new LoaderException(ERROR_CODE_BUSINESS_LOGIC, e.toString());
			loaderEx.setDetail(e);
			throw loaderEx;

		}
		catch (CommonBusinessLogicError e) {
			LoaderException loaderEx = new LoaderException(ERROR_CODE_COMMON_BUSINESS_LOGIC, e.toString());
			loaderEx.setDetail(e);
			throw loaderEx;
		} catch (java.util.concurrent.TimeoutException e) {
			throw new LoaderException(ERROR_CODE_TIMEOUT, e.toString());
		} catch (InterruptedException e) {
			throw new LoaderException(ERROR_CODE_INTERRUPTED,e.toString());
		} catch (NotChangeException e) {
			throw new LoaderException(ERROR_CODE_NOT_CHANGE,e.toString());
		} catch (ServerError e) {
			throw new LoaderException(ERROR_CODE_SERVER_ERROR,e.toString());
		} catch (BrareTraLoginContext.NotLoggedInException e) {
			// A not-logged-in failure is reported as 9999, outside the 1 to 10 range used by the
			// other branches.
			throw new LoaderException(ERROR_CODE_ACCOUNT_DUPLICATE_EXCEPTION,e.toString());
		} catch (Exception e) {
			// Any exception not matched above, including unchecked exceptions thrown by doTask,
			// gets the same code as ServerError.
			throw new LoaderException(ERROR_CODE_SERVER_ERROR,e.toString());
		}
		return data;
	}

	private int getAccessFailErrorCode(AccessFailError ex) {

		// Starts at the unknown code, so any type other than NETWORK, LOCAL_FILE or LOCAL_DB
		// yields 4.
		int errorCode = ERROR_CODE_ACCESS_FAIL_UNKNOWN;

		switch (ex.getType()) {

			case NETWORK: {
				errorCode = ERROR_CODE_ACCESS_FAIL_NETWORK;
				break;
			}

			case LOCAL_FILE: {
				errorCode = ERROR_CODE_ACCESS_FAIL_LOCAL_FILE;
				break;
			}

			case LOCAL_DB: {
				errorCode = ERROR_CODE_ACCESS_FAIL_LOCAL_DB;
				break;
			}
			default:
				break;
		}

		return errorCode;
	}

	/**
	 * Subclasses put their actual work here; load is final, so this is the only hook. It runs from
	 * doInBackground, and a normal return becomes the result handed to onPostExecute.
	 */
	protected abstract T doTask() throws AccessFailError, BusinessLogicError, CommonBusinessLogicError, ServerError, InterruptedException, TimeoutException, NotChangeException, BrareTraLoginContext.NotLoggedInException;

}
