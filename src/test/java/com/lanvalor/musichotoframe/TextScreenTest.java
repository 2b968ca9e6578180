/*
 * Exercises the text screen with native graphics so drawn pixels can be inspected; each test opens
 * it over a 64x48 blue photo. Helpers add text layers through the text dialog, find the bounding
 * box of one colour in a bitmap or drawn view, and send one- or two-finger touches to the layer
 * view. Tests cover the online-only banner, the font list, colour picking, drag and pinch,
 * removing layers, and saving, sharing and setting the wallpaper, each checked for the frame's
 * size and red text.
 */
package com.lanvalor.musichotoframe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextScreenTest {
    private Add_Text_Final_Activity screen;

    @Before
    public void open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        screen = AppFlow.openTextScreen(photo);
    }

    /**
     * Returns the latest dialog, which is an older one if the click opened none.
     */
    private Dialog click(int button) {
        screen.findViewById(button).performClick();
        AppFlow.idle();
        return ShadowDialog.getLatestDialog();
    }

    private Dialog addText(String text, int font) {
        Dialog dialog = click(R.id.ivtext);
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        ((ListView) dialog.findViewById(R.id.list)).performItemClick(null, font, font);
        AppFlow.idle();
        return dialog;
    }

    /** Bounds of the pixels of the given colour, or null. */
    private static Rect inked(Bitmap bitmap, int color) {
        // The box grows by union to cover every pixel of the exact colour, so antialiased edge
        // pixels do not count; no match gives null.
        Rect ink = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != color) continue;
                if (ink == null) ink = new Rect(x, y, x + 1, y + 1);
                else ink.union(x, y);
            }
        }
        return ink;
    }

    private static Rect inked(View view, int color) {
        // The view must already be laid out, since createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return inked(bitmap, color);
    }

    private Bitmap decode(Uri file) throws Exception {
        return BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(file));
    }

    /** A finished composition: the size of the photo's frame, with the red text in it. */
    private void assertComposed(Bitmap bitmap) {
        // relsave is the frame holding the photo and its layers, so a composition must match its
        // size.
        assertEquals(screen.relsave.getWidth(), bitmap.getWidth());
        assertEquals(screen.relsave.getHeight(), bitmap.getHeight());
        assertNotNull(inked(bitmap, Color.RED));
    }

    private void touch(int action, float... xy) {
        // Pointer ids 0 and 1 are fixed, so touch supports at most two fingers.
        int[] ids = {0, 1};
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < at.length; i++) {
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // dispatchTouchEvent takes the view's normal path into onTouchEvent.
        screen.photosorter123.dispatchTouchEvent(
                MotionEvent.obtain(0, 0, action, at.length, ids, at, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void bannerShowsAndLoadsOnlyOnline() throws Exception {
        AppFlow.setOnline(false);
        // The screen is rebuilt after each change because the banner is decided while the screen
        // is built.
        open();
        assertEquals(View.GONE, screen.findViewById(R.id.ad_view).getVisibility());
        AppFlow.setOnline(true);
        open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_view).getVisibility());
        // Light grey ink shows the banner requested an ad and drew it.
        assertNotNull(inked(screen.findViewById(R.id.ad_view), Color.LTGRAY));
    }

    @Test
    public void fontPickAddsLayerInThatFontAndColour() {
        // The dialog must close once a font is picked with text entered.
        assertFalse(addText("Hi", 10).isShowing());
        assertEquals(View.VISIBLE, screen.photosorter123.getVisibility());
        Paint paint = new Paint();
        // "Hi" measured at size 100 in font 10 must match the red ink width within 4 pixels, so
        // the layer uses that font at that size.
        paint.setTextSize(100);
        paint.setTypeface(Typeface.createFromAsset(screen.getAssets(), screen.fonts[10]));
        Rect expected = new Rect();
        paint.getTextBounds("Hi", 0, 2, expected);
        assertEquals(expected.width(), inked(screen.photosorter123, Color.RED).width(), 4);

        ListView fonts = (ListView) click(R.id.ivtext).findViewById(R.id.list);
        // The font list holds 16 entries, and each row shows its asset name.
        assertEquals(16, fonts.getAdapter().getCount());
        assertEquals("creative4.TTF", ((TextView) fonts.getAdapter().getView(3, null, fonts)).getText());
    }

    @Test
    public void emptyTextAddsNoLayerAndCloseCancels() {
        addText("", 0);
        // Empty text only shows an "Add Text" toast and adds no layer.
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertNull(inked(screen.photosorter123, Color.RED));
        Dialog dialog = click(R.id.ivtext);
        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
    }

    private void pickColour(float hueFraction, int button) {
        click(R.id.ivtext).findViewById(R.id.bcolor).performClick();
        AppFlow.idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        // A touch two thirds down the hue bar is expected to give pure green, a third down some
        // other colour.
        hue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, hue.getHeight() * hueFraction, 0));
        picker.getButton(button).performClick();
        AppFlow.idle();
    }

    @Test
    public void colourOkRecoloursCancelKeeps() {
        pickColour(2 / 3f, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.GREEN, screen.editAddText.getCurrentTextColor());
        // Cancel must keep the earlier colour, so the text stays green.
        pickColour(1 / 3f, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Color.GREEN, screen.editAddText.getCurrentTextColor());
        addText("Hi", 0);
        assertNotNull(inked(screen.photosorter123, Color.GREEN));
    }

    @Test
    public void dragMovesAndPinchScalesLayer() {
        addText("Hi", 0);
        Rect before = inked(screen.photosorter123, Color.RED);
        // x and y lie 40 right and 30 below the text centre; the down lands on that centre, so the
        // layer is hit.
        float x = before.centerX() + 40, y = before.centerY() + 30;
        touch(MotionEvent.ACTION_DOWN, x - 40, y - 30);
        // One move of (40,30) shifts every edge of the ink by the same amount.
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        Rect moved = inked(screen.photosorter123, Color.RED);
        assertEquals(before.left + 40, moved.left);
        assertEquals(before.top + 30, moved.top);

        // The layer's centre is now (x,y); fingers 20 apart around it then 40 apart double the
        // spacing, so the scale goes from 1 to 2.
        touch(MotionEvent.ACTION_DOWN, x - 10, y);
        // The pointer index shifted into the action marks pointer 1 as the finger that just
        // landed.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 10, y, x + 10, y);
        touch(MotionEvent.ACTION_MOVE, x - 20, y, x + 20, y);
        Rect scaled = inked(screen.photosorter123, Color.RED);
        assertEquals(2 * moved.width(), scaled.width(), 4);
        // Scaling keeps the layer centre, so the ink centre moves by at most rounding.
        assertEquals(moved.centerX(), scaled.centerX(), 2);
    }

    @Test
    public void removeTakesEveryLayerAway() {
        addText("Hi", 0);
        addText("Yo", 1);
        // One tap must clear both layers, not only the last.
        click(R.id.ivtextremove);
        assertNull(inked(screen.photosorter123, Color.RED));
    }

    @Test
    public void saveWritesComposedImageAndTellsMediaScanner() throws Exception {
        addText("Hi", 0);
        click(R.id.ivsave);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        // Saves go to a Helper.app_name folder on external storage as "Photo_" plus digits plus
        // ".jpg".
        File[] saved = new File(Environment.getExternalStorageDirectory(), Helper.app_name)
                .listFiles((dir, name) -> name.matches("Photo_\\d+\\.jpg"));
        assertEquals(1, saved.length);
        // The first broadcast must be the media scan for the saved file.
        Intent scan = shadowOf(screen.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertComposed(decode(scan.getData()));
    }

    @Test
    public void saveThatCannotWriteSaysSoAndScansNothing() throws Exception {
        // A plain file where the folder should be makes the save fail.
        new File(Environment.getExternalStorageDirectory(), Helper.app_name).createNewFile();
        click(R.id.ivsave);
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(screen.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void shareSendsAFileThatOpens() throws Exception {
        addText("Hi", 0);
        click(R.id.ivshare);
        assertEquals("Share Image", ShadowToast.getTextOfLatestToast());
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Sharing writes a fixed name, Helper.savename plus ".jpg".
        assertEquals("Photo_.jpg", stream.getLastPathSegment());
        assertComposed(decode(stream));
    }

    @Test
    public void wallpaperIsTheComposedView() {
        addText("Hi", 0);
        click(R.id.ivwallpaper);
        assertEquals("Set As Wallpaper", ShadowToast.getTextOfLatestToast());
        // The system wallpaper must be the composed frame, not the bare photo.
        assertComposed(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void backReturnsToEditorWithThePhoto() {
        screen.onBackPressed();
        Edit_Activity edit = AppFlow.next(screen, Edit_Activity.class);
        // Back reopens the editor with CLEAR_TOP, and blue ink shows the photo is still there.
        assertTrue((edit.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNotNull(inked(edit.findViewById(R.id.ivedit), Color.BLUE));
    }
}
