package com.braretra.manager.datamanager.dataloader;

import android.os.AsyncTask;

import com.braretra.manager.datamanager.exception.LoaderException;

/**
 * 비동기 통신을 지원하는 Loader 의 Base 클래스입니다.
 * 
 *
 * @param <T>
 * @see AsyncTask
 */
public abstract class BaseLoader<T> extends AsyncTask<String, Integer, T> {

	protected LoaderException le = null;

	protected int timeout;

	protected long duration;

	/**
	 * Only a LoaderException is kept in le, and the result is then null. Other exceptions are not
	 * caught here. Subclasses read le in onPostExecute to choose between success and failure.
	 */
	@Override
	protected final T doInBackground(String... params) {
		T result = null;
		try {
			result = load(params);
		} catch (LoaderException ex) {
			le = ex;
		}
		return result;
	}

	/**
	 * 통신을 처리하하는 Worker 메소드입니다.<br>
	 * ({@link #doInBackground(String...)} 에 의해 호출됩니다.)
	 * @param params 통신 파라미터
	 * @return T 결과 오브젝트.
	 */
	protected abstract T load(String... params) throws LoaderException;

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
    }

}
