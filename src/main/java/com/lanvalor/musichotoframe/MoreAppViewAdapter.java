/*
 * Binds a list of MoreAppItemObject entries into the exit screen's RecyclerView grid: each cell
 * shows the entry's icon resource and name. A tap asks the hosting Exit_Activity whether it is
 * online, then either starts an ACTION_VIEW intent on the entry's link or shows a short "No
 * Internet Connection" toast. The list is only read, and its size is the item count.
 */
package com.lanvalor.musichotoframe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

/**
 * Binds the exit screen's grid; a tap opens the entry's store link when the exit screen is online.
 */
public class MoreAppViewAdapter extends RecyclerView.Adapter<MoreAppViewAdapter.Holder> {
    private final Context context;
    private final List<MoreAppItemObject> itemList;

    public MoreAppViewAdapter(Context context, List<MoreAppItemObject> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.more_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The entry is captured as final so each listener opens the link of the position it was
        // bound for; a recycled holder gets a fresh listener on rebind.
        final MoreAppItemObject item = itemList.get(position);
        holder.icon.setImageResource(item.getPhoto());
        holder.name.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Exit_Activity, so this adapter works only when built with
                // that activity as its context.
                if (((Exit_Activity) context).isOnline()) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Looks up the icon and name views once per inflated cell so binding does not search the view
     * tree again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            name = (TextView) itemView.findViewById(R.id.app_name);
        }
    }
}
