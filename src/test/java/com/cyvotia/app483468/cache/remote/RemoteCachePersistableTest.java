/*
 * Checks the order in which RemoteCachePersistable.loadData tries its sources, and the result it
 * returns. Ref returns fixed results from the local store and the provider and records each call.
 * Each case gives one pair of results and the expected result and call sequence.
 */
package com.cyvotia.app483468.cache.remote;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvotia.app483468.cache.Result;
import com.cyvotia.app483468.event.ICallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RemoteCachePersistableTest {

	/**
	 * Never reports its data as loaded, so every loadData call goes to the stores.
	 */
	private static class Ref extends RemoteCachePersistable {
		final List<String> calls = new ArrayList<String>();
		final int local;
		final int remote;

		Ref(int local, int remote) {
			this.local = local;
			this.remote = remote;
		}

		public boolean isDataLoaded(Context context) {
			return false;
		}

		public boolean save(Context context) {
			return calls.add("save");
		}

		protected <T> int loadFromLocalStore(Context context, ICallback<T> callback) {
			calls.add("local");
			return local;
		}

		protected <T> int loadFromProvider(Context context, ICallback<T> callback) {
			calls.add("provider");
			return remote;
		}
	}

	/**
	 * Runs loadData once with null context and callback, then compares both the returned result
	 * and the exact order of calls.
	 */
	private static void check(int local, int remote, int expected, String... calls) {
		Ref ref = new Ref(local, remote);
		assertEquals(expected, ref.loadData(null, null));
		assertEquals(Arrays.asList(calls), ref.calls);
	}

	@Test
	public void localStoreFirstThenProviderThenStaleCopy() {
		// A good local copy is used alone, and the provider is never asked.
		check(Result.RESULT_SUCCESS_FILE, Result.RESULT_SUCCESS, Result.RESULT_SUCCESS_FILE, "local");
		// When the local copy is missing, the provider's success is returned and the data is
		// saved.
		check(Result.RESULT_FAIL_NOT_FOUND, Result.RESULT_SUCCESS, Result.RESULT_SUCCESS, "local", "provider", "save");
		// An expired local copy is read again when the provider times out. The result is the file
		// flag ORed with the expired flag.
		check(Result.RESULT_SUCCESS_EXPIRED, Result.RESULT_FAIL_TIMEOUT,
				Result.RESULT_SUCCESS_FILE | Result.RESULT_SUCCESS_EXPIRED, "local", "provider", "local");
		// With neither source available, the provider's failure is returned and nothing is saved.
		check(Result.RESULT_FAIL_NOT_FOUND, Result.RESULT_FAIL_TIMEOUT, Result.RESULT_FAIL_TIMEOUT, "local", "provider");
	}
}
