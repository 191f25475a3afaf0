/*
 * Makes a java.net.HttpCookie storable through Java serialization by writing its name, value and
 * each attribute one by one in writeObject and building a new HttpCookie from the same sequence in
 * readObject. The httpOnly flag is read and written through reflection on the cookie's declared
 * httpOnly field. A failure there is only logged, so writing records false and reading leaves the
 * rebuilt cookie's default. getCookie returns the wrapped cookie, or the rebuilt one after
 * deserialization.
 */
package com.telbero.android.lib.core.cookie;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.HttpCookie;

public class SICookie2 implements Serializable {

    private String TAG = getClass().getSimpleName();
    /**
     * Changing this value makes streams written earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 2532101328282342578L;
    private HttpCookie httpCookie;

    public SICookie2(HttpCookie httpCookie) {
        this.httpCookie = httpCookie;
    }

    /**
     * Any failure, such as a missing field or a null value that cannot unbox, is logged and gives
     * false, so writeObject still finishes.
     */
    private boolean getHttpOnly() {
        boolean httpOnly = false;

        try {
            //use reflection to get the HttpOnly value
            Field httpOnlyField = httpCookie.getClass().getDeclaredField("httpOnly");
            httpOnlyField.setAccessible(true);

            httpOnly = (Boolean) httpOnlyField.get(httpCookie);
        } catch (Exception e) {
            Log.w(TAG, e);
        }

        return httpOnly;
    }

    /**
     * Must read in exactly the order writeObject writes, since the stream holds no field names; a
     * reordered read assigns later values to the wrong attributes or fails.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();

        httpCookie = new HttpCookie(name, value);
        httpCookie.setComment((String) in.readObject());
        httpCookie.setCommentURL((String) in.readObject());
        httpCookie.setDiscard(in.readBoolean());
        httpCookie.setDomain((String) in.readObject());
        httpCookie.setMaxAge(in.readLong());
        httpCookie.setPath((String) in.readObject());
        httpCookie.setPortlist((String) in.readObject());
        httpCookie.setSecure(in.readBoolean());
        httpCookie.setVersion(in.readInt());

        setHttpOnly(in.readBoolean());
    }

    private void setHttpOnly(final boolean httpOnly) {
        try {
            //use reflection to set the HttpOnly value
            Field httpOnlyField = httpCookie.getClass().getDeclaredField("httpOnly");
            httpOnlyField.setAccessible(true);
            httpOnlyField.set(httpCookie, httpOnly);
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /**
     * These twelve values are the whole stream format; a new attribute has to be written and read
     * at the same position in both methods.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(httpCookie.getName());
        out.writeObject(httpCookie.getValue());
        out.writeObject(httpCookie.getComment());
        out.writeObject(httpCookie.getCommentURL());
        out.writeBoolean(httpCookie.getDiscard());
        out.writeObject(httpCookie.getDomain());
        out.writeLong(httpCookie.getMaxAge());
        out.writeObject(httpCookie.getPath());
        out.writeObject(httpCookie.getPortlist());
        out.writeBoolean(httpCookie.getSecure());
        out.writeInt(httpCookie.getVersion());
        out.writeBoolean(getHttpOnly());
    }

    public HttpCookie getCookie() {
        return httpCookie;
    }

}
