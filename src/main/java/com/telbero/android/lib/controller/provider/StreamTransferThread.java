package com.telbero.android.lib.controller.provider;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a cached entry into the write end of the pipe handed out by openFile and closes both
 * streams, so the reader of the pipe sees the end of the data.
 */
class StreamTransferThread extends Thread {

    final SGContentProvider provider;
    final String cacheKey;
    final InputStream source;
    final OutputStream target;

    StreamTransferThread(SGContentProvider provider, String cacheKey, InputStream source, OutputStream target) {
        this.provider = provider;
        this.cacheKey = cacheKey;
        this.source = source;
        this.target = target;
    }

    @Override
    public void run() {
        // Copies in chunks of 8192 bytes, so an entry is never held whole in memory.
        byte[] buffer = new byte[8192];
        int count;
        try {
            while ((count = source.read(buffer)) != -1) {
                target.write(buffer, 0, count);
            }
            // Flushes before closing so buffered bytes reach the reader.
            target.flush();
        } catch (IOException e) {
            // the reader may have closed its end of the pipe before all data was written
            Log.w(provider.logTag, "can not transfer the entry with key: '" + cacheKey + "'", e);
        } finally {
            // Runs after a failure too; closing the target is what ends the pipe for the reader.
            // Each close has its own try, so a failing source close still closes the target.
            try {
                source.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                target.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
