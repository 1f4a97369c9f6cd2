/*
 * Lists promoted apps as rows with an icon and an app name. Each row's root gets a fixed w by h
 * pixel size when its holder is created. Binding loads the icon without a size override or uses
 * the launcher icon, and tapping a row opens that app's Play Store details page.
 */
package com.syrinix.dslr.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.syrinix.dslr.Activities.ExitScreenActivity;
import com.syrinix.dslr.R;
import com.syrinix.dslr.model.Result_A;

import java.util.ArrayList;

public class RV_one_Adp extends RecyclerView.Adapter<RV_one_Adp.ViewHolder> {

    private int w, h;
    /**
     * Prefix of a Play Store details page, to which the app's link is appended as the id.
     */
    private final String APP_BASE_URL = "https://play.google.com/store/apps/details?id=";
    private ArrayList<Result_A> apps;
    Activity activity;

    /**
     * Height is passed before width.
     */
    public RV_one_Adp(Activity activity, int h, int w, ArrayList<Result_A> res) {
        this.activity = activity;
        this.w = w;
        this.h = h;
        this.apps = res;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout main_Relative;

        private ImageView iv_Icon;

        private TextView txt_AppName;

        public ViewHolder(View view) {
            super(view);

            main_Relative = view.findViewById(R.id.main_Relative);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            main_Relative.setLayoutParams(layoutParams);

            iv_Icon = view.findViewById(R.id.iv_Icon);

            txt_AppName = view.findViewById(R.id.txt_AppName);

            main_Relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The adapter position is read when the tap happens, so the link used follows
                    // the row's current place in the list.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(APP_BASE_URL + apps.get(getAdapterPosition()).getApplication_link())));

                }
            });

        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.row_exit_splash, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // An empty icon string shows the launcher icon; otherwise Glide loads the URL at high
        // priority with no override, leaving the target size to the ImageView.
        if (!apps.get(position).getIcon().equals(""))
            Glide.with(activity).load(apps.get(position).getIcon()).priority(Priority.HIGH).into(holder.iv_Icon);
        else
            holder.iv_Icon.setImageResource(R.mipmap.ic_launcher);

        holder.txt_AppName.setText(apps.get(position).getApplication_name());

    }


    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Casts the held activity, so it throws ClassCastException if the adapter was created with
     * another Activity type.
     */
    public ExitScreenActivity getMaincontext() {
        return (ExitScreenActivity) activity;
    }
}
