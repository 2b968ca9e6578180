package com.lanvalor.musichotoframe;

import android.graphics.Bitmap;

/**
 * Values shared by the screens: the photo being edited and the names used for saved files.
 */
public class Helper {
    /**
     * Start_Activity writes this after a pick, and the later screens read it.
     */
    public static Bitmap bmpedit;
    public static String app_name = "Photo Frame";
    public static String savename = "Photo_";
    public static String package_name = "com.lanvalor.musichotoframe";
}
