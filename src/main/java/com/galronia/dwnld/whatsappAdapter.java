/*
 * Shows each file of a given array as a grid card. Video thumbnails load through Glide and images
 * through Picasso, while audio and PDF files get fixed drawables; play and gif overlays mark the
 * type. Each card binds three actions by position. Save moves or copies the file with
 * allinone.moveFile into the folder from mBaseFolderPath, scans it into the media store and asks
 * the hosting whatsappapi activity to reload. Tapping the card opens a viewer, and the view button
 * shares the file. The card and share taps also request an interstitial ad that shows itself as
 * soon as it loads.
 */
package com.galronia.dwnld;

import Utils.allinone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.squareup.picasso.Picasso;

import config.facebookAudienceNetwork;

import java.io.File;
import java.io.IOException;

class whatsappAdapter extends RecyclerView.Adapter<whatsappAdapter.ViewHolder> {

    private Activity activity;
    /**
     * The same array the caller passed in; getItemCount and every click handler index into it by
     * adapter position.
     */
    private File[] mData;
    /**
     * Holds only the file of the most recent bind, so the click handlers below read
     * mData[position] again instead of using this field.
     */
    private File file;
    SharedPreferences sharedPref;

    Long size = Long.getLong("122");
    InterstitialAd interstitialAdFB;
    ProgressDialog prgDialog;

    // data is passed into the constructor
    whatsappAdapter(Activity activity, File[] data) {
        this.mData = data;
        this.activity = activity;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.whatsapp_recylcer_children, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return mData.length;
    }

    // binds the file thumbnail and the click handlers of each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The thumbnail branches below are chosen by allinone's type checks on the absolute path,
        // tried in the order video, audio, image, PDF.
        file = mData[position];
        // Recycled rows keep the overlays of their previous file, so both are hidden here and
        // only the video and gif branches below show one again.
        holder.imagePlayer.setVisibility(View.GONE);
        holder.imagePlayerGif.setVisibility(View.GONE);
        // A directory skips every branch and gets no thumbnail from this bind.
        if (!file.isDirectory()) {
            if (allinone.isVideo(file.getAbsolutePath())) {
                holder.imagePlayer.setVisibility(View.VISIBLE);

                try{
                    Glide.with(activity)
                            .load(this.file)
                            .placeholder(R.drawable.thunbails)
                            .into(holder.thumbnail);
                }catch (Exception e){
                    // A failed Glide load is caught here, so the row still gets its click
                    // handlers.
                    e.getStackTrace();

                }
            } else if (allinone.isAudio(file.getAbsolutePath())) {
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.music));

            } else if (allinone.isImage(file.getAbsolutePath())) {


                // The gif test lowercases the path first, so "a.GIF" also gets the gif overlay;
                // the card click handler's ".gif" test is case-sensitive.
                if (file.getAbsolutePath().toLowerCase().endsWith(".gif")) {

                    holder.imagePlayerGif.setVisibility(View.VISIBLE);
                    holder.imagePlayer.setVisibility(View.GONE);

                }
                holder.imagePlayer.setVisibility(View.GONE);
                Picasso.with(activity)
                        .load(file)
                        .into(holder.thumbnail);

            }else if (allinone.isPDF(file.getAbsolutePath())) {
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.pdf));
            }
        }
        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is read when the click happens, using the position captured when the
                // row was bound.
                final File src = mData[position];

                File from = new File(src.getAbsolutePath());
                // The destination is the saved folder preference; mBaseFolderPath creates and
                // stores it on first use.
                File to = new File(mBaseFolderPath());
                // The dialog cannot be cancelled and is dismissed below on both the success path
                // and the IOException path, because the move runs synchronously on this thread.
                prgDialog = new ProgressDialog(activity);
                prgDialog.setCancelable(false);
                prgDialog.show();

                try {

                    // The resulting file is needed for the media scan, so the scan runs only after
                    // a successful move.
                    final File dest = allinone.moveFile(from, to, false);

                    Log.e("abc","===src====="+from);
                    Toast.makeText(activity, "Saved Successful.", Toast.LENGTH_SHORT).show();
                    // Scanning registers the saved file with the media store so gallery apps list
                    // it; the callback only logs the path and uri.
                    MediaScannerConnection.scanFile(activity, new String[]{dest.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String s, Uri uri) {
                            Log.e("abc","=Media path="+s);
                            Log.e("abc","=Media uri="+uri);
                            Log.e("abc","=Media dest string="+dest.toString());
                        }
                    });
                    ((whatsappapi)activity).loadMedia();

                } catch (IOException e) {
                    // Only IOException is caught; the dialog is still dismissed afterwards.
                    Toast.makeText(activity, "Sorry we can't save file. try again!", Toast.LENGTH_LONG).show();
                }
                if (prgDialog != null && prgDialog.isShowing()) {
                    prgDialog.dismiss();
                }


            }
        });

        // Paths ending in .jpg or .gif, and any other image that allinone.isImage accepts, open
        // gifanimate with the path under "gif". Anything else opens VideoViewerActivity under
        // "vid". One interstitial is requested per tap.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final File src = mData[position];

                // The ad load is asynchronous, so the viewer activity starts first and the ad
                // appears over it once it loads.
                mInterstitialAdFB();
                if (src.getAbsolutePath().endsWith(".jpg")){
                    Intent info = new Intent(activity, gifanimate.class);
                    info.putExtra("gif",src.getAbsolutePath());
                    info.putExtra("pos",""+position);
                    activity.startActivity(info);

                    Log.e("abc","==========vi.getAbsolutePath()======="+src.getAbsolutePath());


                } else  if (src.getAbsolutePath().endsWith(".gif")){
                    Log.e("abc","==========vi.getAbsolutePath()======="+src.getAbsolutePath());
                    Intent info = new Intent(activity, gifanimate.class);
                    info.putExtra("gif",src.getAbsolutePath());
                    info.putExtra("pos",""+position);
                    activity.startActivity(info);
                }else  if (allinone.isImage(src.getAbsolutePath())){
                    Log.e("abc","==========vi.getAbsolutePath()======="+src.getAbsolutePath());
                    Intent info = new Intent(activity, gifanimate.class);
                    info.putExtra("gif",src.getAbsolutePath());
                    info.putExtra("pos",""+position);
                    activity.startActivity(info);
                }else  {
                    Log.e("abc","==========vi.getAbsolutePath()======="+src.getAbsolutePath());
                    // Every path that no image branch accepts, including audio and PDF, goes to
                    // the video viewer.
                    Intent info = new Intent(activity, VideoViewerActivity.class);
                    info.putExtra("vid",src.getAbsolutePath());
                    info.putExtra("pos",""+position);
                    activity.startActivity(info);

                }





            }
        });


        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInterstitialAdFB();

                // Sharing uses the file at the bound position, not the file field.
                allinone.mediaShare(mData[position].getAbsolutePath(),activity);

            }
        });

    }

    /**
     * Returns the storage folder for saved files. While the preference is missing or equals
     * "DEFAULT", the method builds external storage root plus the foldername string, creates it
     * and stores that path, so later calls take the else branch and only recreate the folder if it
     * is gone. mkdir creates only the last path level, so the parent must already exist.
     */
    String mBaseFolderPath() {
        sharedPref =activity.getSharedPreferences(activity.getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        String path = "";
        if (sharedPref.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {

            // Create new folder
            path = Environment.getExternalStorageDirectory() + File.separator + activity.getResources().getString(R.string.foldername);
            File fo = new File(path);
            if(!fo.exists()){
                fo.mkdir();
            }

            // Save the path as a string value
            SharedPreferences.Editor prefEditor = sharedPref.edit();
            prefEditor.putString(activity.getResources().getString(R.string.pref_dir), path);
            prefEditor.apply();
        } else {
            path = sharedPref.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT");
            File fo = new File(path);
            if(!fo.exists()){
                fo.mkdir();
            }
        }
        return path;
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail,imagePlayer,imagePlayerGif;
        private Button save;
        private ImageButton view;
        private CardView cardView;


        ViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.thumbnail);
            imagePlayer = itemView.findViewById(R.id.iconplayer);
            imagePlayerGif = itemView.findViewById(R.id.iconplayergif);
            save =itemView.findViewById(R.id.save);
            view = itemView.findViewById(R.id.view);
            cardView = itemView.findViewById(R.id.card_view);


        }
    }

    /**
     * Creates a new InterstitialAd on every call and replaces the field. The listener shows the ad
     * from onAdLoaded, so each tap can show one ad; load errors are only logged.
     */
    public void mInterstitialAdFB(){


        Log.e("abc","======================================");

        interstitialAdFB = new InterstitialAd(activity, facebookAudienceNetwork.fbInterstitialID);
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("abc", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.e("abc", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAdFB.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.e("abc", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.e("abc", "Interstitial ad impression logged!");
            }
        });

        interstitialAdFB.loadAd();

    }
}
