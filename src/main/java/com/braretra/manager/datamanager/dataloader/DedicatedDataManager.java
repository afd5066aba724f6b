/*
 * Starts DedicatedLoader tasks either through AsyncTask's default execute path or on a thread pool
 * owned by the manager. Each started loader is tracked through a weak reference so it can be
 * cancelled later without being kept alive. The ThreadType passed to the constructor picks the
 * default path. release cancels every tracked loader, while release(listener) cancels only those
 * reporting to that listener and prunes finished ones. Changes to the tracking list are
 * synchronized on the manager instance.
 */
package com.braretra.manager.datamanager.dataloader;

import android.annotation.SuppressLint;
import android.os.Build;

import com.braretra.manager.datamanager.listener.DataChangeListener;
import com.braretra.util.log.CJLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DedicatedDataManager {

	private static final String LOG_TAG = DedicatedDataManager.class.getSimpleName();

	public enum ThreadType {
		EXPRESS, NORMAL
	}

	protected ThreadType type = ThreadType.EXPRESS;

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * Sizing scales with processor count: with 4 processors the pool keeps 5 core threads and
	 * allows up to 9.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
	/**
	 * Seconds an idle thread waits before ending; the constructor applies it to core threads as
	 * well through allowCoreThreadTimeOut.
	 */
	private static final int KEEP_ALIVE = 10;

	private static final ThreadFactory sThreadFactory = new ThreadFactory() {

		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		}

	};

	/**
	 * Static, so the executors of all manager instances share this single queue.
	 */
	private static BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>();

	/**
	 * Weak references let finished or discarded loaders be collected; entries whose referent is
	 * gone are skipped when releasing.
	 */
	private List<WeakReference<DedicatedLoader<?>>> mLoaders = new ArrayList<WeakReference<DedicatedLoader<?>>>();

	private ThreadPoolExecutor customThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
			MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

	public DedicatedDataManager(ThreadType type) {
		this.type = type;
		if (customThreadPoolExecutor != null) {
			customThreadPoolExecutor.allowCoreThreadTimeOut(true);
		}
	}

	public void release() {
		release(true);
	}

	public synchronized void release(boolean cancel) {
		for (WeakReference<DedicatedLoader<?>> item : mLoaders) {

			DedicatedLoader<?> loader = item.get();
			if (loader != null) {
				loader.cancel(cancel);
			}
		}
		// Replacing the list drops every reference, including references to loaders that keep
		// running after cancel(false).
		mLoaders = new ArrayList<WeakReference<DedicatedLoader<?>>>();
	}

	public synchronized void release(DataChangeListener<?> listener) {
		if (listener == null) {
			return;
		}
		List<WeakReference<DedicatedLoader<?>>> loaders = new ArrayList<WeakReference<DedicatedLoader<?>>>();

		for (WeakReference<DedicatedLoader<?>> item : mLoaders) {

			DedicatedLoader<?> loader = item.get();
			if (loader != null) {

				if (loader.isMonitoredBy(listener)) {
					loader.cancel(true);
				}
				// A loader cancelled just above counts as done through isCancelled, so it is
				// pruned in the same pass as finished ones.
				if (!loader.isDone()) {
					loaders.add(new WeakReference<DedicatedLoader<?>>(loader));
				}
			}
		}

		mLoaders = loaders;
		// purge removes cancelled tasks still waiting in the work queue, so they no longer occupy
		// queue slots.
		customThreadPoolExecutor.purge();
	}

	public void runTask(DedicatedLoader<?> loader) {
		runTask(loader, (type == ThreadType.EXPRESS ? true : false));
	}

	protected void runTask(DedicatedLoader<?> loader, boolean express) {
		runTask(loader, express, false);
	}

	public void releaseAndRunTask(DedicatedLoader<?> loader) {
		runTask(loader, (type == ThreadType.EXPRESS ? true : false), true);
	}

	@SuppressLint("NewApi")
	protected void runTask(DedicatedLoader<?> loader, boolean express, boolean mustRelease) {
		synchronized (DedicatedDataManager.this) {
			if (mustRelease) {
				// With mustRelease, earlier loaders reporting to the same listener are cancelled
				// before the new one is tracked. As a result, their results do not reach that
				// listener.
				release(loader.getListener());
			}
			WeakReference<DedicatedLoader<?>> ref = new WeakReference<DedicatedLoader<?>>(loader);
			mLoaders.add(ref);
		}
		// executeOnExecutor needs API 11, hence the SuppressLint and the version check. Older
		// devices and non-express calls use AsyncTask's default executor instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !express) {
			CJLog.i(LOG_TAG, getClass().getSimpleName() + " : runTask in Normal Mode (Serial pool) ");
			loader.execute();
			return;
		}

		CJLog.i(LOG_TAG, getClass().getSimpleName() + " : runTask in Express Mode (thread pool) ");
		loader.executeOnExecutor(customThreadPoolExecutor);
		CJLog.i(LOG_TAG, getClass().getSimpleName() + " : THREAD_POOL Queue size = " + customThreadPoolExecutor.getQueue().size());
	}
}
