/*
 * Drives the app under Robolectric as a user would. launch resolves the launcher activity from the
 * package manager, pick taps Start and answers the recorded picker intent, and next builds
 * whichever screen another one last started after checking its class. openTextScreen chains these
 * to reach the text screen. setOnline changes the shadowed network state and idle drains the main
 * looper.
 */
package com.lanvalor.musichotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

/** Walks the app as a user does: launch intent, photo pick, the screens it opens. */
final class AppFlow {

    static Start_Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Going through the manifest's launch intent checks that Start_Activity really is the
        // launcher; the cast below fails otherwise.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        return (Start_Activity) Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
    }

    /** Taps "Start" and hands back the picker's result: the photo as a PNG file, or a cancel. */
    static Intent pick(Start_Activity start, Bitmap photo) throws Exception {
        start.findViewById(R.id.btnStart).performClick();
        // getNextStartedActivity consumes the recorded intent, so pick returns it for the caller
        // to inspect.
        Intent picker = shadowOf(start).getNextStartedActivity();
        if (photo == null) {
            shadowOf(start).receiveResult(picker, Activity.RESULT_CANCELED, null);
        } else {
            // The photo is written losslessly as PNG to the cache, so the real openInputStream
            // path decodes it with exact colours, e.g. pure blue stays pure blue.
            File file = new File(start.getCacheDir(), "picked.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(start).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        return picker;
    }

    /** Builds the screen that the given one started last, after checking that it is the expected one. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Idling first lets work posted to the main looper record its started intents before one
        // is read.
        idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        // Comparing class names fails clearly when a different screen was opened.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    static Add_Text_Final_Activity openTextScreen(Bitmap photo) throws Exception {
        Start_Activity start = launch();
        pick(start, photo);
        Edit_Activity edit = next(start, Edit_Activity.class);
        edit.findViewById(R.id.btnNext).performClick();
        return next(edit, Add_Text_Final_Activity.class);
    }

    static void setOnline(boolean online) {
        // Null active network info reads as offline, a connected Wi-Fi info as online.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void idle() {
        // Runs every task queued on the main looper up to the current time.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
