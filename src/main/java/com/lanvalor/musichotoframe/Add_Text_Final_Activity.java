/*
 * Final editing screen: it shows the edited bitmap held in Helper.bmpedit, lets the user stack
 * styled text images on a PhotoSortrView123 layer, and exports the combined RelativeLayout as a
 * saved file, a share or the wallpaper. finalclick is the one click handler for the toolbar views
 * and routes each id to its action. Adding text runs from the dialog to a font-list tap to
 * AddText, which renders the string into a bitmap and passes it to the sorter view. The field cl
 * is shared state: the color picker writes it, and both the dialog's EditText and AddText read it.
 * Save, share and wallpaper each capture relsave through its drawing cache, so whatever that
 * layout shows is what gets exported.
 */
package com.lanvalor.musichotoframe;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Add_Text_Final_Activity extends Activity {

    ImageView ivfinal;
    EditText editAddText;
    Button bcolor;
    RelativeLayout relsave;
    /**
     * Layer that receives each rendered text drawable through loadText; it stays hidden until the
     * first font is picked.
     */
    PhotoSortrView123 photosorter123;
    /**
     * Current text color, red until the picker's OK changes it; it is read each time new text is
     * rendered.
     */
    int cl = Color.RED;
    /**
     * Asset file names in list order, so a font-list position is used directly as an index into
     * this array.
     */
    String fonts[] = {"creative1.otf", "creative2.ttf", "creative3.ttf",
            "creative4.TTF", "creative5.ttf", "creative6.ttf",
            "creative7.ttf", "creative8.ttf", "creative9.ttf",
            "creative10.TTF", "creative11.ttf", "creative12.ttf",
            "creative13.ttf", "creative14.TTF", "creative15.ttf",
            "creative16.otf"};
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.add_textsave_activity);
        ivfinal = (ImageView) findViewById(R.id.ivfinal);
        relsave = (RelativeLayout) findViewById(R.id.rlsave123);

        photosorter123 = (PhotoSortrView123) findViewById(R.id.photosortr123);


        try {
            // The bitmap comes from a static field on Helper; any exception is only logged and
            // leaves the ImageView empty.
            ivfinal.setImageBitmap(Helper.bmpedit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAdView = (AdView) findViewById(R.id.ad_view);
        // Offline, the banner is set to GONE so it takes no layout space, and no ad request is
        // made.
        if (isOnline()) {
            mAdView.setVisibility(View.VISIBLE);
            setupBannerAd();
        } else {
            mAdView.setVisibility(View.GONE);
        }


    }

    private void setupBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void setupInterstialAd() {
        // A new interstitial object is built on every call, so each save makes a fresh ad request.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_id_interstitial));
        AdRequest adRequestFull = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestFull);
        // The listener shows the ad as soon as it loads, so it can appear over the screen after
        // the save has already finished.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });
    }

    public void finalclick(View v) {
        switch (v.getId()) {
            case R.id.ivtext:
                addtext();
                break;
            case R.id.ivtextremove:
                photosorter123.removeImages1();
                break;

            // The ad request runs before the save; an exception from either is only logged.
            case R.id.ivsave:
                try {
                    setupInterstialAd();
                    saveImg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ivshare:
                shareImg();
                break;
            case R.id.ivwallpaper:
                wallpaper();
                break;
        }

    }

    private void addtext() {
        // Any exception while building the dialog is swallowed with no log, so the dialog simply
        // does not appear.
        try {
            // Translucent theme with no title bar; it is cancelable, so back dismisses it without
            // adding text.
            final Dialog dia = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dia.setCancelable(true);
            dia.setContentView(R.layout.text_tab_text_dialog);

            editAddText = (EditText) dia.findViewById(R.id.edtText);
            Button bclose = (Button) dia
                    .findViewById(R.id.btnClose);
            bcolor = (Button) dia
                    .findViewById(R.id.bcolor);
            // The input is tinted with the current color so the user previews what AddText will
            // draw.
            editAddText.setTextColor(cl);
            bcolor.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    colorpicker();
                }
            });

            bclose.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dia.cancel();
                }
            });

            // The adapter is built from the same fonts array, so the tapped position is a valid
            // index for AddText.
            ListAdapter adp = new ListAdapter(this, fonts);
            ListView list = (ListView) dia.findViewById(R.id.list);
            list.setAdapter(adp);
            list.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int pos, long id) {
                    // Empty text is rejected here because measureText("") is 0, which gives width
                    // (int)(0 + 0.5) = 0, and Bitmap.createBitmap throws for a zero width.
                    if (editAddText.getText().toString().equals("")) {
                        Toast.makeText(Add_Text_Final_Activity.this, "Add Text",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        AddText(editAddText.getText().toString(), pos);
                    }
                    // The sorter is made visible even when no text was added, and the dialog
                    // closes after every font tap.
                    if (photosorter123.getVisibility() == View.GONE) {
                        photosorter123.setVisibility(View.VISIBLE);

                    }

                    dia.cancel();

                }
            });
            dia.show();

        } catch (Exception e) {
        }
    }

    private void AddText(String textToDraw, int position) {
        // Each call reloads the typeface from assets for the chosen position.
        Typeface typ = Typeface.createFromAsset(getAssets(), fonts[position]);
        Paint paint = new Paint();
        paint.setTextSize(100);
        paint.setTypeface(typ);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(cl);

        // Worked example: if the text measures 249.6 px, width becomes (int)(250.1) = 250; with
        // ascent -92.8 and descent 24.4, baseline is 93 and height is (int)(93 + 24.4 + 50) = 167.
        int width = (int) (paint.measureText(textToDraw) + 0.5f); // round
        float baseline = (int) (-paint.ascent() + 0.5f); // ascent() is
        // negative
        int height = (int) (baseline + paint.descent() + 50.0f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Drawing at x 0 and y baseline puts the tallest glyph at the top edge; the extra 50 px
        // leaves empty space below the descent.
        canvas.drawText(textToDraw, 0, baseline, paint);
        Drawable d = new BitmapDrawable(getResources(), image);
        // Text is handed over as an image, so later color changes never affect text that is
        // already placed.
        photosorter123.loadText(this, d);
    }

    public void colorpicker() {
        // The picker opens on the current color; OK updates both the input's color and cl, and
        // cancel changes nothing.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, cl, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                editAddText.setTextColor(color);
                cl = color;
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }


        });
        dialog.show();
    }


    private void wallpaper() {
        // The drawing cache snapshots relsave as it is shown, including the photo and every text
        // layer.
        relsave.setDrawingCacheEnabled(true);
        Bitmap bp = relsave.getDrawingCache();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        WallpaperManager wallpapermanager = WallpaperManager.getInstance(this);
        try {
            wallpapermanager.setBitmap(bp);
            // The desired size is the screen size in pixels and is suggested after the bitmap has
            // been set.
            wallpapermanager.suggestDesiredDimensions(width, height);
            Toast.makeText(getApplicationContext(), "Set As Wallpaper", Toast.LENGTH_SHORT).show();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            Toast.makeText(getApplicationContext(), "Wallpaper Failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveImg() {
        relsave.setDrawingCacheEnabled(true);

        Bitmap bitmap = relsave.getDrawingCache();
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + Helper.app_name);
        myDir.mkdirs();

        // The millisecond timestamp in the name gives each save its own file instead of replacing
        // an earlier one.
        File file = new File(myDir, Helper.savename
                + System.currentTimeMillis() + ".jpg");

        if (file.exists())
            file.delete();
        try {
            if (!file.exists())
                file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            try {
                // The snapshot is written with the PNG encoder into the new file.
                bitmap.compress(CompressFormat.PNG, 10, ostream);
            } finally {
                ostream.close();
            }
            // The cache is turned off only on this success path, after the stream has been closed.
            relsave.setDrawingCacheEnabled(false);
            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT)
                    .show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
            // Returning here means the media scan below runs only for a file that was written
            // completely.
            return;
        }

        // The scan broadcast asks the media scanner to index the new file so gallery apps can find
        // it.
        final Intent mediaScanIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);

    }

    private void shareImg() {
        relsave.setDrawingCacheEnabled(true);
        Bitmap bitmap = relsave.getDrawingCache();

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + Helper.app_name);
        myDir.mkdirs();

        // The fixed name means each share overwrites the file from the previous share.
        File file = new File(myDir, Helper.savename + ".jpg");

        if (file.exists())

            file.delete();
        try {

            if (!file.exists())
                file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            try {
                bitmap.compress(CompressFormat.PNG, 10, ostream);
            } finally {
                ostream.close();
            }
            relsave.setDrawingCacheEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
            // On a write failure the method exits with no toast and no share sheet.
            return;
        }

        Toast.makeText(getApplicationContext(), "Share Image", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // A file URI of the written image goes in EXTRA_STREAM, and EXTRA_TEXT carries the caption
        // built from Helper fields.
        Uri screenshotUri = Uri.fromFile(file);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, Helper.app_name + " Create By : " + Helper.package_name);
        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);

        // The chooser lets the user pick the target app every time instead of reusing a default.
        Intent openInChooser = Intent.createChooser(intent, "Share image using");
        startActivity(openInChooser);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public void onBackPressed() {
        // super.onBackPressed finishes this screen first; Edit_Activity is then started with
        // CLEAR_TOP, which brings an existing instance to the top. Any error, including
        // OutOfMemoryError, is swallowed.
        super.onBackPressed();
        try {
            Intent homeIntent = new Intent(getApplicationContext(), Edit_Activity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(homeIntent);

        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }
    }

}
