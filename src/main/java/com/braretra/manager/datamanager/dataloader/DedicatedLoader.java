/*
 * Base for loaders that report their outcome to a DataChangeListener held only through a weak
 * reference, so a listener that has been collected gets no callback. After the background load,
 * onPostExecute routes to onSuccess when no LoaderException was recorded and to onFail otherwise.
 * Subclasses can override either of these.
 */
package com.braretra.manager.datamanager.dataloader;

import com.braretra.manager.datamanager.exception.LoaderException;
import com.braretra.manager.datamanager.listener.DataChangeListener;
import com.braretra.util.log.CJLog;

import java.lang.ref.WeakReference;

public abstract class DedicatedLoader<T1> extends BaseLoader<T1> {

	protected DedicatedLoader(DataChangeListener<T1> listener) {
		this(listener, false);
	}

	protected DedicatedLoader(DataChangeListener<T1> listener, boolean useCache) {
		wrListener = new WeakReference<DataChangeListener>(listener);
		this.useCache = useCache;
	}

	private static final String LOG_TAG = DedicatedLoader.class.getSimpleName();
	private WeakReference<DataChangeListener> wrListener = null;
	private boolean useCache = false;

	public boolean isDone() {
		// Cancelled tasks count as done even before they reach FINISHED, which lets
		// DedicatedDataManager prune them right after cancelling.
		return getStatus() == Status.FINISHED || isCancelled();
	}

	@SuppressWarnings("rawtypes")
	public boolean isMonitoredBy(DataChangeListener listener) {
		if (listener != null && wrListener != listener && wrListener.get() == listener) {
			return true;
		}
		return false;
	}

	@Override
	protected final void onPostExecute(T1 result) {
		// le is set in BaseLoader.doInBackground when load throws, so a null result with no
		// recorded exception still goes to onSuccess.
		if (le == null) {
			onSuccess(result);
		} else {
			onFail(le);
		}
	}

	@SuppressWarnings("unchecked")
	DataChangeListener<T1> getListener() {
		// Returns null once the listener has been collected, and both callbacks then skip
		// notifying.
		return wrListener != null ? (DataChangeListener<T1>) wrListener.get() : null;
	}

	protected void onSuccess(T1 result) {
		DataChangeListener<T1> listener = getListener();
		if (listener != null) {
			CJLog.i(LOG_TAG, getClass().getSimpleName() + ": onDataChanged " + result);
			listener.onDataChanged(result);
		}
	}

	protected void onFail(LoaderException ex) {

		DataChangeListener<T1> listener = getListener();

		if (listener != null) {
			CJLog.i(LOG_TAG, getClass().getSimpleName() + ": onDataChangeFailed e = " + ex.toString());

			listener.onDataChangeFailed(ex);
		}
	}

	protected boolean isUseCache() {
		return useCache;
	}
}
