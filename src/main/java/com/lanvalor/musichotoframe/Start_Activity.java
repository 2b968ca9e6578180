/*
 * Launcher screen: asks the gallery for an image, decodes the chosen one into Helper.bmpedit and
 * opens Edit_Activity. Back opens Exit_Activity instead of closing this screen. A receiver
 * registered in onCreate and unregistered in onDestroy finishes this screen when an "ACTION_CLOSE"
 * broadcast arrives, which is how the exit screen closes the whole app.
 */
package com.lanvalor.musichotoframe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher screen: picks a photo from the gallery and hands it to the editor. It finishes when
 * the exit screen sends "ACTION_CLOSE".
 */
public class Start_Activity extends Activity {
    /**
     * Request code that onActivityResult matches to know the result came from the gallery pick.
     */
    static final int PICK_IMAGE = 1;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_activity);
        // This registration is undone in onDestroy; the receiver must stay live for as long as the
        // screen exists so a close request can reach it.
        registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));
        findViewById(R.id.btnStart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or a missing intent returns early, leaving
        // Helper.bmpedit untouched and starting nothing.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The stream is closed by try-with-resources; if opening it fails the error is only logged
        // and the editor does not open, while data that does not decode gives a null bitmap.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Helper.bmpedit = BitmapFactory.decodeStream(in);
            startActivity(new Intent(this, Edit_Activity.class));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen stays under the exit screen and is still there if
        // the user returns.
        startActivity(new Intent(this, Exit_Activity.class));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
