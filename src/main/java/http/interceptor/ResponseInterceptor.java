/*
 * Runs on every HTTP response passed through it: when the entity's Content-Encoding header lists
 * gzip, the entity is swapped for a decompressing wrapper, while a missing header or any other
 * coding leaves the response untouched.
 */
package http.interceptor;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.protocol.HttpContext;

/**
 * Unpacks a gzip compressed answer, so readers of the entity get the plain content.
 */
public class ResponseInterceptor implements HttpResponseInterceptor {

    @Override
    public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
        HttpEntity entity = response.getEntity();
        // Responses without an entity have nothing to unpack and pass through.
        if (entity != null) {
            Header encoding = entity.getContentEncoding();
            if (encoding != null) {
                // The header may list several codings, so each element is checked, and the name
                // match ignores case.
                for (HeaderElement element : encoding.getElements()) {
                    if (element.getName().equalsIgnoreCase("gzip")) {
                        response.setEntity(new GzipDecompressingEntity(entity));
                        // Returning after the first match wraps the entity only once.
                        return;
                    }
                }
            }
        }
    }
}
