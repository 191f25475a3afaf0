/*
 * Unit-tests RetryManager's answers for failed requests against a fully set-up smartphone
 * activity. A failed request may be retried at once, retried later through a dialog, or not
 * retried at all. The answer depends on the time value passed in, the status code, whether the
 * request carries a JSON body, and whether a dialog can still show.
 */
package com.telbero.android.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telbero.android.lib.core.socket.RequestMessage;
import com.telbero.android.view.SGActivitySmartphone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetryManagerTest {

	private SGActivitySmartphone activity;
	private RetryManager retry;

	@Before
	public void open() {
		// the retry dialog shows on the app's screen
		activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
		// The manager comes from getInstance and is shared, so its per-request state is reset
		// after each test.
		retry = RetryManager.getInstance(activity);
	}

	@After
	public void reset() {
		retry.reset();
	}

	@Test
	public void aFailureIsRetriedAtOnceUntilTwentyFiveSecondsHavePassed() {
		RunningRequest request = new RunningRequest("retry-a", "http://127.0.0.1/a.css", null);
		// Up to 25999 the answer is DIRECTLY, and at 26000 it turns to LATER, so the limit lies
		// between these two values.
		assertEquals(RetryStatus.SG_RETRY_STATUSCODE_DIRECTLY, retry.getRetryStatus(request, 1000));
		assertEquals(RetryStatus.SG_RETRY_STATUSCODE_DIRECTLY, retry.getRetryStatus(request, 25999));
		assertEquals(RetryStatus.SG_RETRY_STATUSCODE_LATER, retry.getRetryStatus(request, 26000));
		// After 10000 backoff messages for the same request, no further retry is possible. A null
		// request is never retryable.
		for (int i = 0; i < 10000; i++) {
			request.setBackoff(new RequestMessage("retry-a", null));
		}
		assertEquals(RetryStatus.SG_RETRY_STATUSCODE_NOT_POSSIBLE, retry.getRetryStatus(request, 1001));
		assertEquals(RetryStatus.SG_RETRY_STATUSCODE_NOT_POSSIBLE, retry.getRetryStatus(null, 0));
	}

	@Test
	public void noStatusAndClientErrorsOfPlainRequestsAreNotRetried() {
		RunningRequest resource = new RunningRequest("retry-b", "http://127.0.0.1/b.css", null);
		RunningRequest command = new RunningRequest("retry-c", "http://127.0.0.1/api", new JSONObject());
		// Status 0 is not retried. A 404 on a request without a JSON body is not retried either.
		assertFalse(retry.tryAutoRetry(0, command, 0));
		assertFalse(retry.tryAutoRetry(404, resource, 0));
		retry.getRetryStatus(command, 0);
		// Once getRetryStatus has seen the command request, a 404 on it with a time of 30000 is
		// retried.
		assertTrue(retry.tryAutoRetry(404, command, 30000));
	}

	@Test
	public void whenNoDialogCanShowAFailureIsNotLeftForLater() {
		RunningRequest request = new RunningRequest("retry-d", "http://127.0.0.1/d.css", null);
		retry.getRetryStatus(request, 0);
		// With the activity finished, no dialog can show. tryAutoRetry therefore declines, and the
		// next status is DIRECTLY rather than LATER.
		activity.finish();
		assertFalse(retry.tryAutoRetry(500, request, 30000));
		assertEquals(RetryStatus.SG_RETRY_STATUSCODE_DIRECTLY, retry.getRetryStatus(request, 30001));
	}
}
