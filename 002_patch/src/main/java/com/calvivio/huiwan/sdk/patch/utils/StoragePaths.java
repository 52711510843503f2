/*
 * Holds two fixed locations: the game update URL under ServerUrls.baseUrl and a hidden config
 * directory on external storage.
 */
package com.calvivio.huiwan.sdk.patch.utils;

import android.os.Environment;

import com.calvivio.huiwan.sdk.patch.floatview.ServerUrls;

public final class StoragePaths {
   /**
    * Built from ServerUrls.baseUrl once, when the class loads.
    */
   private static final String UPDATE_GAME_DIR = String.valueOf(ServerUrls.baseUrl) + "/update/updateGame";
   /**
    * Resolved once, at class load, from the external storage root.
    */
   public static final String CONFIG_DIR = Environment.getExternalStorageDirectory().toString() + "/.com/huiwan/config";

   public static String getUpdateGameDir() {
      return UPDATE_GAME_DIR;
   }
}
