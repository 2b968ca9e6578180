/*
 * Covers the launcher's pick flow: a picked photo is decoded into Helper.bmpedit and that same
 * bitmap object reaches the editor and the text screen, while a cancelled pick leaves the field
 * null and starts nothing.
 */
package com.lanvalor.musichotoframe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void pickedPhotoReachesEditorAndTextScreen() throws Exception {
        Start_Activity start = AppFlow.launch();
        assertEquals("Start", ((Button) start.findViewById(R.id.btnStart)).getText().toString());

        // A 40x30 blue bitmap lets the width and the centre pixel at (20,15) prove the decode was
        // real.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Intent picker = AppFlow.pick(start, photo);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertEquals(40, Helper.bmpedit.getWidth());
        assertEquals(Color.BLUE, Helper.bmpedit.getPixel(20, 15));

        Edit_Activity edit = AppFlow.next(start, Edit_Activity.class);
        // assertSame checks the editor shows the shared bitmap object itself.
        assertSame(Helper.bmpedit, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.ivedit)).getDrawable()).getBitmap());
        edit.findViewById(R.id.btnNext).performClick();
        Add_Text_Final_Activity text = AppFlow.next(edit, Add_Text_Final_Activity.class);
        assertSame(Helper.bmpedit, ((BitmapDrawable) text.ivfinal.getDrawable()).getBitmap());
    }

    @Test
    public void cancelledPickChangesNothing() throws Exception {
        // Helper.bmpedit is static and outlives a test, so it is reset to keep an earlier photo
        // from passing the null check.
        Helper.bmpedit = null;
        Start_Activity start = AppFlow.launch();
        AppFlow.pick(start, null);
        AppFlow.idle();
        assertNull(Helper.bmpedit);
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
