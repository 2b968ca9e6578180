/*
 * Shows the photo held in Helper.bmpedit full-screen with no title bar, and opens the text screen
 * when "Next" is tapped.
 */
package com.lanvalor.musichotoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Shows the picked photo (Helper.bmpedit); "Next" opens the text screen.
 */
public class Edit_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be dropped before setContentView; Android throws if a window feature
        // is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.edit_activity);
        ((ImageView) findViewById(R.id.ivedit)).setImageBitmap(Helper.bmpedit);
        findViewById(R.id.btnNext).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the text screen has to read the photo from the
                // same static Helper.bmpedit.
                startActivity(new Intent(Edit_Activity.this, Add_Text_Final_Activity.class));
            }
        });
    }
}
