/*
 * Stand-in for the ad SDK's banner view, which is not served here: an empty View that draws a
 * plain bar once an ad has been asked for. No ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the SDK, no ad is fetched.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (request != null) {
            canvas.drawColor(Color.LTGRAY);
        }
    }
}
