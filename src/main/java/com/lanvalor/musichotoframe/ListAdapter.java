/*
 * Adapts an array of font asset paths for a list view: each row is a TextView showing the path,
 * drawn in the typeface loaded from that asset. A row view handed back by the list is reused
 * instead of inflated, and each item's id is its position.
 */
package com.lanvalor.musichotoframe;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Font list of the text dialog: each row is a font asset's file name drawn in that font.
 */
public class ListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Every entry must be a path that Typeface.createFromAsset can load; the array reference is
     * kept as given.
     */
    private final String[] fonts;

    public ListAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes the root of font_item is a TextView, both for new rows and for reused
        // ones.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.font_item, parent, false));
        row.setText(fonts[position]);
        // The typeface is loaded again on every bind, reused rows included; a name that is not an
        // asset fails here.
        row.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        return row;
    }
}
