package com.braretra.manager.datamanager.listener;

import com.braretra.manager.datamanager.exception.LoaderException;

/**
 * Receives either the loaded payload or the LoaderException that describes the failed load.
 */
public interface DataChangeListener<T> {
		
	/**
	 * 서버와의 교신을 통해 데이터가 로드 되었음을 알리는 callback 
	 * 
	 * @param payload 서버로부터 받아온 데이터 
	 */
	void onDataChanged(final T payload);
	
	/**
	 * 
	 *  교신을 포함한 데이터 로드 실패 통지 후의 처리
	 * @param e	예외
	 */
	void onDataChangeFailed(final LoaderException e);
	
}
