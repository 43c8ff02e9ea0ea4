/*
 * Feeds a RecyclerView with a list of apps, each row showing a name and an icon loaded by Glide,
 * and opens the row's link when it is tapped. The three lists given to the constructor are
 * parallel. getItemCount uses the size of dLink, while onBindViewHolder reads the same position
 * from dName and dIcon, so those two lists must be at least as long as dLink.
 */
package com.galrotix.voicescreenlock.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotix.voicescreenlock.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AppList_Adapter_splash1 extends RecyclerView.Adapter<AppList_Adapter_splash1.MyViewHolder> {
    private static LayoutInflater inflater = null;
    SparseBooleanArray mSparseBooleanArray;
    ArrayList<String> dLink = new ArrayList<>();
    ArrayList<String> dName = new ArrayList<>();
    ArrayList<String> dIcon = new ArrayList<>();
    int width;
    private Context context;

    public AppList_Adapter_splash1(Context dCon, ArrayList<String> dLinkUrl, ArrayList<String> dIcon, ArrayList<String> dName) {
        context = dCon;
        dLink = dLinkUrl;
        this.dName = dName;
        this.dIcon = dIcon;
        mSparseBooleanArray = new SparseBooleanArray(dLink.size());
    }

    @Override
    public AppList_Adapter_splash1.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot set to false leaves attaching the row to the RecyclerView
        // itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_appstore_splash, parent, false);

        return new AppList_Adapter_splash1.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txtname.setText(dName.get(position));
        // Selecting the text view is what starts marquee scrolling, if the row layout sets
        // ellipsize to marquee.
        holder.txtname.setSelected(true);
        // Glide shows the launcher icon until the image named by dIcon at this position loads,
        // then cross-fades it in.
        Glide.with(context).load(dIcon.get(position)).placeholder(R.mipmap.ic_launcher)
                .crossFade().into(holder.imgIcon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener captures the position from bind time and opens the link at
                // that index of dLink at the moment of the tap.
                Uri uri = Uri.parse(dLink.get(position));
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // If no installed app can handle the view intent, startActivity throws
                    // ActivityNotFoundException, and a toast is shown instead of the app crashing.
                    context.startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        System.gc();
    }

    @Override
    public int getItemCount() {
        return dLink.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgIcon;
        public TextView txtname;
        public int position = getAdapterPosition();

        public MyViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.imglogo);
            txtname = view.findViewById(R.id.txtname);
        }
    }
}
