/*
 * Reads and writes string, boolean and int settings in one private SharedPreferences file named
 * AppInfo. Each method looks the file up by name, so nothing is cached here.
 */
package org.apache.cordova.xiaobo;

import android.content.Context;
import android.content.SharedPreferences;

public class StorageUtil {

  private static final String FP_NAME = "AppInfo";

  public static String getString(Context context, String key, String defValue){
    return context.getSharedPreferences(FP_NAME, Context.MODE_PRIVATE)
      .getString(key, defValue);
  }

  public static void saveString(Context context, String key, String value){
    SharedPreferences.Editor editor = context
      .getSharedPreferences(FP_NAME, Context.MODE_PRIVATE)
      .edit();
    editor.putString(key, value);
    // apply updates memory at once and writes to disk in the background, so a following get
    // already sees the value.
    editor.apply();
  }

  /**
   * defValue is unboxed for the lookup, so it must not be null.
   */
  public static Boolean getBoolean(Context context, String key, Boolean defValue){
    return context.getSharedPreferences(FP_NAME, Context.MODE_PRIVATE)
      .getBoolean(key, defValue);
  }

  public static void saveBoolean(Context context, String key, Boolean value){
    SharedPreferences.Editor editor = context
      .getSharedPreferences(FP_NAME, Context.MODE_PRIVATE)
      .edit();
    editor.putBoolean(key, value);
    editor.apply();
  }

  public static int getInt(Context context, String key, int defValue){
    return context.getSharedPreferences(FP_NAME, Context.MODE_PRIVATE)
      .getInt(key, defValue);
  }

  public static void saveInt(Context context, String key, int value){
    SharedPreferences.Editor editor = context
      .getSharedPreferences(FP_NAME, Context.MODE_PRIVATE)
      .edit();
    editor.putInt(key, value);
    editor.apply();
  }
}
