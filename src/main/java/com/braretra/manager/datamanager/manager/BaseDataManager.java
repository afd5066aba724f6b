/*
 * Base for data managers that run on a given thread type. A reusable holder lazily builds up to
 * two instances of a manager class through its private ThreadType constructor, one for each thread
 * type. A helper fills in a missing error message from a response bean.
 */
package com.braretra.manager.datamanager.manager;

import com.braretra.manager.datamanager.dataloader.DedicatedDataManager;
import com.braretra.manager.datamanager.network.parser.model.BaseBean;
import com.braretra.util.log.CJLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class BaseDataManager extends DedicatedDataManager {
	private static final String LOG_TAG = BaseDataManager.class.getSimpleName();
	protected static final int DATA_TIMEOUT = 10000;


	public static class SingletonHolder<T> {
		/**
		 * Both fields are volatile so that the double-checked locking in the getters hands a fully
		 * built instance to other threads.
		 */
		private volatile T usingDefaultInstance = null;
		private volatile T expressInstance = null;
		private Class<T> singletonClass = null; 
		
		public SingletonHolder(Class<T> singletonClass) { 
			this.singletonClass = singletonClass; 
		}
		
		/**
		 * Looks up the constructor that takes a single ThreadType and forces access so a private
		 * constructor works, then invokes it. Reflective failures are logged and give null; any
		 * other throwable is logged and rethrown.
		 */
		private T newSingletonInstance(Class<T> singletonClass, ThreadType type) {
			T instance = null;
			try {
				Constructor<T> constructor = singletonClass.getDeclaredConstructor(new Class<?>[]{ThreadType.class});
				constructor.setAccessible(true);
				instance = constructor.newInstance(type);
				if (instance != null) {
					return instance;
				}
				
			} catch (NoSuchMethodException e) {
				CJLog.e(LOG_TAG, "newSingletonInstance failed");
				return instance;
				
			} catch (InstantiationException e) {
				CJLog.e(LOG_TAG, "newSingletonInstance failed");
				return instance;
				
			} catch (IllegalAccessException e) {
				CJLog.e(LOG_TAG, "newSingletonInstance failed");
				return instance;
				
			} catch (IllegalArgumentException e) {
				CJLog.e(LOG_TAG, "newSingletonInstance failed");
				return instance;
				
			} catch (InvocationTargetException e) {
				CJLog.e(LOG_TAG, "newSingletonInstance failed");
				return instance;
				
			} catch (Throwable e) {
				CJLog.e(LOG_TAG, "newSingletonInstance failed");
				throw e;
			}

			CJLog.e(LOG_TAG, "newSingletonInstance failed");
			return instance;
		}
		
		/**
		 * 
		 * EXPRESS thread 를 갖는 객체를 얻는 getter
		 */
		public T get() {
			if (expressInstance == null) {
				// Locks on the class object, which both getters share. A null result leaves the
				// field null, so the next call tries again.
				synchronized(singletonClass) {
					if (expressInstance == null) {
						expressInstance = newSingletonInstance(singletonClass, ThreadType.EXPRESS);
					}
				}
			}
			
			return expressInstance;
		}
		
		/**
		 * 일반적인 기본 노멀 thread 를 갖는 객체
		 */
		public T getInstanceUsingDefault() {
			if (usingDefaultInstance == null) {
				synchronized(singletonClass) {
					if (usingDefaultInstance == null) {
						usingDefaultInstance = newSingletonInstance(singletonClass, ThreadType.NORMAL);
					}
				}
			}
		
			return usingDefaultInstance;
		}
	}
	
	/**
	 * An explicit message wins; otherwise the text of the bean is used, and when both are null the
	 * result is null.
	 */
	protected static String getErrorMessageFromBean(final BaseBean bean, String errorMessage) {
	    if (errorMessage == null) {
	        errorMessage = ((bean == null) ? null : bean.toString());
	    }
	    return errorMessage;
	}
	
	public BaseDataManager(final ThreadType threadType) { 
	    super(threadType);
	}	
	
}
