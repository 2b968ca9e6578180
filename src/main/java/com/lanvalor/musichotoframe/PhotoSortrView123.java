/*
 * Keeps an ordered list of drawable layers that the user can drag and pinch; later layers are
 * drawn on top and hit-tested first. Each layer stores an offset from the view centre plus a
 * scale, so onDraw translates to that point, scales, and draws the drawable centred there. A down
 * event chooses the active layer, a second finger records the pinch baseline, moves either scale
 * or pan that layer, and up or cancel release it. loadText appends layers and removeImages1 clears
 * them all.
 */
package com.lanvalor.musichotoframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the text layers drawn over the photo. One finger drags the topmost layer under it, a
 * second finger pinch-scales that layer.
 */
public class PhotoSortrView123 extends View {

    /** A layer's centre is kept as an offset from the view's centre, so it needs no size yet. */
    private static class Layer {
        final Drawable drawable;
        float dx, dy, scale = 1f;

        Layer(Drawable drawable) {
            this.drawable = drawable;
        }

        /**
         * Hit test against the scaled intrinsic box around the layer centre, e.g. a 100x40
         * drawable at scale 2 with dx 10 and cx 200 is centred at x 210 and accepts x from 110 to
         * 310.
         */
        boolean contains(float x, float y, float cx, float cy) {
            float halfW = drawable.getIntrinsicWidth() * scale / 2;
            float halfH = drawable.getIntrinsicHeight() * scale / 2;
            return Math.abs(x - cx - dx) <= halfW && Math.abs(y - cy - dy) <= halfH;
        }
    }

    private final List<Layer> layers = new ArrayList<Layer>();
    private Layer active;
    /**
     * lastX and lastY hold the dragging finger's previous position; startSpacing and startScale
     * are the pinch baseline, and startSpacing 0 means no pinch is running.
     */
    private float lastX, lastY, startSpacing, startScale;

    public PhotoSortrView123(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The new layer goes last, so it is drawn over older ones and wins hit tests where they
     * overlap.
     */
    public void loadText(Context context, Drawable drawable) {
        layers.add(new Layer(drawable));
        invalidate();
    }

    public void removeImages1() {
        layers.clear();
        active = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Layer layer : layers) {
            int w = layer.drawable.getIntrinsicWidth();
            int h = layer.drawable.getIntrinsicHeight();
            canvas.save();
            canvas.translate(getWidth() / 2f + layer.dx, getHeight() / 2f + layer.dy);
            canvas.scale(layer.scale, layer.scale);
            // Bounds are centred on the translated origin; w - w/2 keeps odd sizes whole, e.g. w 7
            // gives -3 to 4, still 7 wide.
            layer.drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
            layer.drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                active = null;
                // Scanning from the end finds the topmost layer under the finger and stops at the
                // first hit; with no hit, active stays null and later moves do nothing.
                for (int i = layers.size() - 1; i >= 0 && active == null; i--) {
                    if (layers.get(i).contains(event.getX(), event.getY(), getWidth() / 2f, getHeight() / 2f)) {
                        active = layers.get(i);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only as the second finger lands on an already active layer; a
                // third finger does not reset the baseline.
                if (active != null && event.getPointerCount() == 2) {
                    startSpacing = spacing(event);
                    startScale = active.scale;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (active == null) {
                    return true;
                }
                if (event.getPointerCount() >= 2 && startSpacing > 0) {
                    // Scale follows the ratio of spacings, e.g. baseline spacing 20 at scale 1 and
                    // spacing 40 now gives scale 2; dx and dy are untouched, so the layer grows
                    // about its own centre.
                    active.scale = startScale * spacing(event) / startSpacing;
                } else {
                    // A one-finger move adds the delta since the last event, e.g. from (100,100)
                    // to (140,130) shifts the layer 40 right and 30 down.
                    active.dx += event.getX() - lastX;
                    active.dy += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is now.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                // Zeroing the spacing ends the pinch, so the next move pans instead of scaling.
                startSpacing = 0;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With active cleared, a new gesture must land on a layer again before anything
                // moves.
                active = null;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Distance between pointers 0 and 1; callers must have at least two pointers down.
     */
    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
