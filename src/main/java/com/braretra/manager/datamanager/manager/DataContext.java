package com.braretra.manager.datamanager.manager;

/**
 * 데이터 제어를 위한 정보들
 *
 */
public interface DataContext {
	public void setPushCount(final int count);
	public int getPushCount();
}
