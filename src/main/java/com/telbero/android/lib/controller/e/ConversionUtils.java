package com.telbero.android.lib.controller.e;

import com.telbero.android.lib.common.HtmlPatterns;
import com.telbero.android.lib.controller.Logger;

import java.util.regex.Matcher;

public class ConversionUtils implements HtmlPatterns {
  private final static String logTag = ConversionUtils.class.getSimpleName();

  private ConversionUtils() {
  }

  /**
   * turns the given value into dp according to the dpi of the screen
   * 
   * @param inpixels
   * @param density
   * @return
   */
  public static int pixelsToDp(float inpixels, float density) {
    // fall back to 240 dpi if no density is given
    density = (density == 0) ? 240 : density;
    return Math.round(((160 * inpixels) / density));
  }

  /**
   * turns the given dp value into pixel according to the dpi of the screen
   * 
   * @param indp
   * @param density
   * @return return pixel for the given density
   */
  public static int dpToPixels(int indp, int density) {
    // fall back to 240 dpi if no density is given
    density = (density == 0) ? 240 : density;
    return Math.round(indp * (density / 160.0f));
  }

  /**
   * returns the difference between the two given values
   * 
   * @param start
   * @param end
   * @return
   */
  public static long timeDifference(long start, long end) {
    // Positive when end is after start; no overflow check is made.
    return (end - start);
  }

  /**
   * analyse the given version string and return the version numbers as int
   * 
   * @param versionString
   * @return
   */
  public static int[] getVersionNumberParts(String versionString) {
    Matcher matcher = versionPattern.matcher(versionString);
    int[] res;
    if (!matcher.lookingAt()) {
      Logger.logErrorWithData(logTag, "getVersionNumberParts()/detected malformed version string: ",
          versionString);
      // Returned whenever the string does not start with "major.minor"; further parts such as the
      // ".3" of "1.1.3" are ignored.
      res = new int[] { 1, 0 }; // provide a default version like 1.0
    } else {
      // Group 1 is taken as major and group 2 as minor; parseInt throws if a matched group is not
      // a number in int range.
      res = new int[] { Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) };
    }

    return res;
  }


  /**
   * returns the previous version from the given one from the versionPart int[]
   * @param releaseMajor
   * @param releaseMinor
   * @return
   */
  public static int[] previousVersion(int releaseMajor, int releaseMinor)
  {
    // Minor is assumed to run 0 to 9, so 3.0 steps back to 2.9 and 3.4 to 3.3; 0.0 yields -1.9.
    int minor = releaseMinor == 0 ? 9 : releaseMinor-1;
    int major = releaseMinor == 0 ? releaseMajor-1 : releaseMajor;
    return new int[]{major, minor};
  }
}
