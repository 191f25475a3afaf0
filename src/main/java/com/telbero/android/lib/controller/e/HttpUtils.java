package com.telbero.android.lib.controller.e;

import android.util.Log;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.d.SecureHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HttpUtils implements HtmlPatterns {
  static String logTag = HttpUtils.class.getSimpleName();

  private HttpUtils() {
  }

  /**
   * builds a query string from the POST parameter map that already turns "=" signs, quotation marks ... for utf-8 conform requests into URL
   * encoding
   * 
   * @param map
   * @return
   */
  public static String buildQueryString(Map<String, String> map) {
    StringBuffer query = new StringBuffer("");
    // A null or empty map yields an empty string, never a lone "?" fragment.
    if (map == null || map.size() <= 0) {
      return "";
    }

    try {
      Set<String> keys = map.keySet();

      if (keys != null) {
        String key;
        // The separator is added while the count is below the key set size, so "a=1&b=2" has no
        // trailing ampersand.
        int counter = 0; // count the parameter in the map and do no append the "&" to the last parameter

        Iterator<String> itr = keys.iterator();

        while (itr.hasNext()) {
          key = itr.next();

          // Keys and values are both URL encoded as UTF-8; a null value makes URLEncoder.encode
          // throw.
          query.append(URLEncoder.encode(key, "utf-8") + "=" + URLEncoder.encode(map.get(key), "utf-8"));

          counter++;

          if (counter < keys.size()) {
            query.append("&");
          }
        }

      }

    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      // The whole query is dropped on an encoding failure, never returned partly built.
      return "";
    }

    return query.toString();
  }

  /***
   * executes a simple HTTP POST request on a background thread, based on a query string representation
   * 
   * @param targetUrl
   * @param queryString
   * @param jsonDataString
   * @param protectedHttpClient
   */
  public static void sendPostRequest(SecureHttpClient protectedHttpClient, String targetUrl, String queryString, String jsonDataString) {
    // queryString may be null or empty because the task then posts to the bare URL; the body must
    // not be null since the task reads its bytes.
    if (protectedHttpClient == null || targetUrl == null || targetUrl.isEmpty() || jsonDataString == null) {
      Log.e(logTag, "doHttpPostRequest() missing required parameter.");
      return;
    }

    // Runs on a new thread and returns at once; the caller never sees the status or any failure.
    Thread thread = new Thread(new PostRequestTask(targetUrl, queryString, jsonDataString, protectedHttpClient));
    thread.start();
  }
}
