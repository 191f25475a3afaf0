package com.telbero.android.lib.controller.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.core.util.CacheKeyUtil;
import com.telbero.android.lib.core.resource.ResourceCache;
import com.telbero.android.lib.core.sqlcache.SqlCacheEngine;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.IOException;
import java.io.InputStream;

/**
 * Serves cached data through a content URI of the form content://&lt;authority&gt;/provider/&lt;path&gt;.
 * The part after the prefix is turned into a cache key and the cached stream is handed out through a pipe.
 */
public abstract class SGContentProvider extends ContentProvider implements HtmlPatterns {

    public final String  logTag    = this.getClass().getSimpleName();

    /** the cache to read from */
    private ResourceCache cache;

    /** authority which needs to be present when in the data-URI*/
    public String         authority = getAuthority();

    /**
     * @return intercepting authority
     */
    public abstract String getAuthority();

    /**
     * got URL in the format: content:// authority /provider/ URL
     */
    @Override
    public synchronized ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        ParcelFileDescriptor[] pipe = null;
        InputStream requestStream = null;
        String uriString = null;
        String cacheKey  = null;
        if (uri != null) {
            // The cache is fetched lazily on the first request and reused afterwards; openFile is
            // synchronized, so only one caller can create it.
            if(cache == null){
                // no activity available
                cache = SqlCacheEngine.getInstance((SGActivityAbstract) null);
            }
            uriString = uri.toString();
            uriString = CacheKeyUtil.normalizeUrl(uriString);
            uriString = uriString.replaceFirst(buildUriPrefix(getAuthority()), "");
            cacheKey = CacheKeyUtil.toCacheKey(uriString);
            requestStream = cache.openStream(cacheKey);
            if (requestStream == null) {
                Log.e(logTag, "found no match for: '"+uri.toString()+"' with key: '"+cacheKey+"'");
            } else {
                Log.v(logTag, "found match for: '"+uri.toString()+"' with key: '"+cacheKey+"'");
                try {
                    // The pipe's read end goes to the caller and the write end is filled by a
                    // separate thread, so the cached stream can be copied without blocking this
                    // binder call.
                    pipe = ParcelFileDescriptor.createPipe();
                    // AutoCloseOutputStream closes the write end when the stream is closed, and
                    // the reader then sees end of file.
                    ParcelFileDescriptor.AutoCloseOutputStream output = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1]);
                    Thread thread = new StreamTransferThread(this, cacheKey, requestStream, output);
                    thread.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If createPipe throws, pipe stays null and this line throws a
                // NullPointerException instead of returning.
                return pipe[0];
            }
        }
        // Both a null URI and a cache miss return null.
        return null;
    }

    /**
     * @return the URI prefix for the given authority
     */
    public static String buildUriPrefix(final String authority) {
        return "content://" + authority + "/provider/";
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException("not supported by this provider");
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
            final String sortOrder) {
        throw new UnsupportedOperationException("Not supported by this provider");
    }
}
