package com.telbero.android.lib.core;

import android.os.CountDownTimer;
import android.util.Log;

import com.telbero.android.lib.model.commands.server.SGCommandsJson;

/**
 * Fires once after the collection window and sends every command gathered in the buffer as a
 * single message.
 */
class BufferedRequestTimer extends CountDownTimer {

	final RequestManager manager;

	BufferedRequestTimer(RequestManager requestManager, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		manager = requestManager;
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		if (!RequestManager.activity.isFinishing()) {

			Log.d(manager.tag, "will start a new buffered json request, the current buffer size is: "
					+ manager.commandBuffer.getCommandListLength());
			// set request pending state and copy the current SGCommandRequest
			// object to free the slot of the buffer for upcoming api calls
			manager.bufferRequestPending = true;
			// The buffer is detached so commands that arrive while this message is pending start a
			// new buffer instead of changing the one being sent.
			final SGCommandsJson request = manager.commandBuffer;
			manager.commandBuffer = null;

			// call the configured dispatchRequest() method
			manager.dispatchRequest(request.getIdentifier(), request.getOnRequestFinishedListener(),
					request.getUrl(), request);
		} else {
			Log.w(manager.tag, "prepareNewBufferedSGCommandRequest(), can not prepare a new buffered SGCommandRequest/activity is not available any more.");
		}
	}

}
