// Stand-in for ExoPlayer r1's Util (com.google.android.exoplayer.util), which no registry serves.
package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class Util {

  /**
   * "applicationName/versionName (Linux;Android release) ExoPlayerLib/1.5.16".
   */
  public static String getUserAgent(Context context, String applicationName) {
    String versionName;
    try {
      versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      versionName = "?";
    }
    // The library version here is fixed text, where ExoPlayer takes it from
    // ExoPlayerLibraryInfo.VERSION.
    return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/1.5.16";
  }
}
