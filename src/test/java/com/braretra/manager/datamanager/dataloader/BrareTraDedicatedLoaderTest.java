/*
 * Robolectric tests that run BrareTraDedicatedLoader synchronously with a scripted result or
 * exception and record which RecommendInfoDcl or handler callback fires. run builds a loader whose
 * doTask returns the result or throws the failure, then calls doInBackground and onPostExecute on
 * the test thread. Every callback therefore lands in calls, in order, before the assertion reads
 * the list.
 */
package com.braretra.manager.datamanager.dataloader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.braretra.manager.datamanager.exception.BusinessLogicError;
import com.braretra.manager.datamanager.exception.NotChangeException;
import com.braretra.manager.datamanager.listener.BrareTraDataChangeListener.CommonDataLoaderExceptionHandler;
import com.braretra.manager.datamanager.manager.UserManagerAuth;
import com.braretra.manager.datamanager.network.api.user.BrareTraLoginContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

/** How a loader's outcome becomes a callback of a UserManagerAuth listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrareTraDedicatedLoaderTest {

	/**
	 * Both listeners write to this list, so one string shows the order across all callbacks; JUnit
	 * creates a new instance per test, so each test starts empty.
	 */
	private final List<String> calls = new ArrayList<String>();

	/**
	 * Receives the failure kinds that the Dcl's own callbacks do not cover.
	 */
	private final CommonDataLoaderExceptionHandler handler = new CommonDataLoaderExceptionHandler() {
		public void onTimeout() { calls.add("timeout"); }
		public void onAccountDuplicateException() { calls.add("duplicate"); }
		public void onDataSrcAccessFailException(DataSrcType type, String code) { calls.add("access " + type); }
		public void onServerError() { calls.add("server"); }
		public void onInterrupted() { calls.add("interrupted"); }
	};

	private final UserManagerAuth.RecommendInfoDcl dcl = new UserManagerAuth.RecommendInfoDcl(handler) {
		public void onDataChanged(Object data) { calls.add("data " + data); }
		public void onServerResponseBizError(String msg) { calls.add("biz " + msg); }
		public void onDataNotChanged() { calls.add("not changed"); }
	};

	/**
	 * The cast to E is erased at run time, so this lets a checked exception such as
	 * TimeoutException escape a doTask that declares none.
	 */
	@SuppressWarnings("unchecked")
	private static <E extends Exception> void sneak(Exception e) throws E {
		throw (E) e;
	}

	@SuppressWarnings("unchecked")
	private void run(final Object result, final Exception failure) {
		BrareTraDedicatedLoader<Object> loader = new BrareTraDedicatedLoader<Object>(dcl) {
			@Override
			protected Object doTask() {
				if (failure != null) {
					BrareTraDedicatedLoaderTest.<RuntimeException>sneak(failure);
				}
				return result;
			}
		};
		// Both halves run on the calling thread, so no executor or looper is needed before
		// asserting.
		loader.onPostExecute(loader.doInBackground());
	}

	@Test
	public void successAndServerResultErrorReachTheListener() {
		run("dto", null);
		// NOT_HANDLED_SERVER_RESPONED is code 0: a reply with a non-zero result.
		run(null, new BusinessLogicError(0, "잘못된 요청"));
		// A business error without a code is read as code 0 too, not thrown.
		run(null, new BusinessLogicError("코드 없음"));
		assertEquals("[data dto, biz 잘못된 요청, biz 코드 없음]", calls.toString());
	}

	@Test
	public void otherFailuresReachTheirCallbacks() {
		// The test expects NotChangeException to reach onDataNotChanged, TimeoutException to reach
		// onTimeout, NotLoggedInException to reach onAccountDuplicateException, and an unmatched
		// runtime exception to reach onServerError.
		run(null, new NotChangeException("같음"));
		run(null, new TimeoutException());
		run(null, new BrareTraLoginContext.NotLoggedInException());
		run(null, new IllegalStateException());
		assertEquals("[not changed, timeout, duplicate, server]", calls.toString());
	}
}
