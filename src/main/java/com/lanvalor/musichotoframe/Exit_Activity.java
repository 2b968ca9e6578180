/*
 * Exit confirmation screen that also shows a three-column grid of other apps. The yes path sends
 * an "ACTION_CLOSE" broadcast and finishes, so any receiver registered for that action can close
 * its own screen, while the no path goes back to Start_Activity with CLEAR_TOP. The grid gets its
 * items from the static getAllItemList, and MoreAppViewAdapter draws them. Pressing back asks the
 * same question again in an AlertDialog that leads to the same two outcomes.
 */
package com.lanvalor.musichotoframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class Exit_Activity extends Activity {
    Button yes, no;
    /**
     * Grid manager holding three items per row.
     */
    private GridLayoutManager lLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.exitactivity);
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        yes.setOnClickListener(new OnClickListener() {
            //if yes is clicked, finish activity
            @Override
            public void onClick(View v) {
                // The broadcast is sent before finish so it goes out while this activity still
                // exists.
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finish();
            }
        });
        no.setOnClickListener(new OnClickListener() {
            //if no is clicked, return to start screen
            @Override
            public void onClick(View v) {
                // CLEAR_TOP removes any screens above an existing Start_Activity, so the user
                // returns to it instead of stacking a new copy.
                Intent exit = new Intent(getApplicationContext(), Start_Activity.class);
                exit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(exit);
                finish();
            }
        });
        List<MoreAppItemObject> rowListItem = getAllItemList();
        // Three columns, so the 28 items fill 10 rows and the last row holds one item.
        lLayout = new GridLayoutManager(Exit_Activity.this, 3);

        RecyclerView rView = (RecyclerView) findViewById(R.id.recycler_view);
        // Fixed size tells RecyclerView that adapter changes never change its own size, so it can
        // skip a full layout pass for them.
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        // The adapter is given this activity as its context, along with the item list.
        MoreAppViewAdapter rcAdapter = new MoreAppViewAdapter(Exit_Activity.this, rowListItem);
        rView.setAdapter(rcAdapter);
    }

    /**
     * Builds a new list on every call; each entry holds an icon resource, a title and a store
     * link, and the list order is the grid order, filled left to right.
     */
    public static List<MoreAppItemObject> getAllItemList() {

        List<MoreAppItemObject> allItems = new ArrayList<MoreAppItemObject>();
        allItems.add(new MoreAppItemObject(R.mipmap.logo_gstcalci, "GST Calculator", "https://play.google.com/store/apps/details?id=com.example.app01"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_valentinedaydual, "Valentine Day Dual Photo Frame", "https://play.google.com/store/apps/details?id=com.example.app02"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_bulletbike, "Bullet Bike Photo Frame", "https://play.google.com/store/apps/details?id=com.example.app03"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_jungledualphoto, "Jungle Dual Photo Frame", "https://play.google.com/store/apps/details?id=com.example.app04"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_weddingcouplephoto, "Wedding Couple Photo Suit", "https://play.google.com/store/apps/details?id=com.example.app05"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_b612selfie, "B612 Selfie Camera", "https://play.google.com/store/apps/details?id=com.example.app06"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_birthdaycakephotoframe, "Name On Birthday Cake", "https://play.google.com/store/apps/details?id=com.example.app07"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_navratriphotoframe, "Navratri Photo Frame", "https://play.google.com/store/apps/details?id=com.example.app08"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_lightingtext, "Lighting Text Photo Frame", "https://play.google.com/store/apps/details?id=com.example.app09"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_clockphotoframe, "Clock Photo Frame", "https://play.google.com/store/apps/details?id=com.example.app10"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_snakonscreen, "Snak On Screen", "https://play.google.com/store/apps/details?id=com.example.app11"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_photoonbdaycake, "Birthday Cake Photo Frame", "https://play.google.com/store/apps/details?id=com.example.app12"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_marriagevideomaker, "Marriage Video Maker With Song", "https://play.google.com/store/apps/details?id=com.example.app13"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_shikhcouple, "Shikh Couple Photo Suit", "https://play.google.com/store/apps/details?id=com.example.app14"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_birthdayvideomaker, "Birthday Video Maker With Song", "https://play.google.com/store/apps/details?id=com.example.app15"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_videolock, "Video Lock", "https://play.google.com/store/apps/details?id=com.example.app16"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_phototovideomaker, "Anniversary Video Maker & Song", "https://play.google.com/store/apps/details?id=com.example.app17"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_multiwindow, "Multi Window", "https://play.google.com/store/apps/details?id=com.example.app18"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_lovevideomaker, "Love Video Maker With Music", "https://play.google.com/store/apps/details?id=com.example.app19"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_livewall, "God Live Wallpaper", "https://play.google.com/store/apps/details?id=com.example.app20"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_videoeditor, "Video Editor With Music", "https://play.google.com/store/apps/details?id=com.example.app21"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_autobackgroundchanger, "Auto Background Changer", "https://play.google.com/store/apps/details?id=com.example.app22"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_mynamelivewall, "My Name Live Wallpaper", "https://play.google.com/store/apps/details?id=com.example.app23"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_photoart, "Photo Art Frame", "https://play.google.com/store/apps/details?id=com.example.app24"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_pipcameraeffect, "PIP Camera Effect Editor", "https://play.google.com/store/apps/details?id=com.example.app25"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_miss2, "Miss You Photo Frame", "https://play.google.com/store/apps/details?id=com.example.app26"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_couplephoto, "Couple Photo Suit", "https://play.google.com/store/apps/details?id=com.example.app27"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_ultimatephoto, "Ultimate Photo Mixer", "https://play.google.com/store/apps/details?id=com.example.app28"));
        return allItems;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is fetched twice; the null check on the first call guards the second.
        if (cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    public void onBackPressed() {
        // The catches only log the error; super.onBackPressed is never called, so back never
        // closes this screen directly, only through the dialog.
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(
                    Exit_Activity.this);
            alert.setTitle("Exit Alert Dialog");
            alert.setMessage("Do You Want to Exit?");
            // The positive slot carries the "No" label and returns to Start_Activity, the same as
            // the on-screen no button.
            alert.setPositiveButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Intent exit = new Intent(getApplicationContext(), Start_Activity.class);
                            exit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(exit);
                            finish();
                        }
                    });

            // The negative slot carries the "Yes" label and runs the close path: the broadcast,
            // then finish.
            alert.setNegativeButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            sendBroadcast(new Intent("ACTION_CLOSE"));
                            finish();

                        }
                    });
            alert.show();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
