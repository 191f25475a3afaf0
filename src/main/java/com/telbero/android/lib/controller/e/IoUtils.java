package com.telbero.android.lib.controller.e;

import com.telbero.android.lib.common.HtmlPatterns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IoUtils implements HtmlPatterns {
  private static String logTag = IoUtils.class.getSimpleName();

  private IoUtils() {
  }

  /**
   * reads the input stream into a string and closes it
   * 
   * @param in
   * @return
   */
  public static String readStreamToString(InputStream in) {
    // Bytes are gathered first and decoded only once at the end, so multi-byte characters split
    // across buffer reads stay whole.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    byte[] buffer = new byte[1024];
    int count;
    try {
      while ((count = in.read(buffer)) != -1) {
        bytes.write(buffer, 0, count);
      }
      bytes.close();
    } catch (IOException e) {
      // On a read error the bytes read so far are still returned.
      e.printStackTrace();
    } finally {
      try {
        in.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    // Decoded with the platform default charset.
    return bytes.toString();
  }

  /**
   * checks if the given hash contains all required attributes by specify a list of the mandatory attribute names
   * 
   * @param attr
   * @param requiredAttr
   * @return
   */
  public static <K, V> boolean validateAttributes(Map<K, V> attr, Set<K> requiredAttr) {
    Set<K> set = attr.keySet();

    // A null required set always passes; when keys are missing the method throws rather than
    // returning false, so it only ever returns true.
    if (requiredAttr != null && !set.containsAll(requiredAttr)) {
      // determine missing keys.
      Set<K> missing = new HashSet<K>(requiredAttr);
      missing.removeAll(set);

      throw new IllegalArgumentException("missing attributes: " + missing);
    }

    return true;
  }
}
