/*
 * Lists saved WhatsApp Business status files as cards in a RecyclerView, each with a thumbnail
 * chosen by file type, a save button, a share button and a tap that opens a viewer. Binding picks
 * the thumbnail source and overlays and wires three click listeners that look up the file by the
 * position captured at bind time. Saving passes the file to allinone.moveFile with a destination
 * folder from mBaseFolderPath(), then has the media scanner index the returned file and asks the
 * host activity to reload. Opening a viewer first requests an Audience Network interstitial, which
 * is shown from its loaded callback whenever that arrives.
 */
package com.galronia.dwnld;

import Utils.allinone;

import android.app.Activity;
import android.app.ProgressDialog;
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
import java.util.ArrayList;

class BusinesswhatsappAdapter extends RecyclerView.Adapter<BusinesswhatsappAdapter.ViewHolder> {

    /**
     * The constructor stores the caller's list object itself, so the count and every listener's
     * lookup follow changes the caller makes to that list.
     */
    private ArrayList<File> alFiles = new ArrayList<>();
    private Activity activity;
    /**
     * Holds only the file of the most recent bind; the click listeners read alFiles instead, so
     * this value is not tied to a particular row.
     */
    private File file;
    ProgressDialog prgDialog;
    SharedPreferences sharedPref;
    Long size = Long.getLong("122");
    /**
     * Kept in a field so onAdLoaded can call show() on the ad that the latest mInterstitialAdFB()
     * call created.
     */
    InterstitialAd interstitialAdFB;

    BusinesswhatsappAdapter(Activity activity, ArrayList<File> al) {
        this.alFiles = al;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        // One row per entry in the list, with no header or footer rows.
        return alFiles.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.whatsapp_recylcer_children, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Any exception while binding is caught below and logged, so a bad entry leaves its row
        // partly bound instead of stopping the list.
        final File files = alFiles.get(position);
        try {
            Log.e("abc", " =====jpast======= " + files.getAbsolutePath());

            file = files;
            // Recycled holders keep the overlays of their previous row, so both are hidden here
            // and only the video and gif branches below show one again.
            holder.imagePlayer.setVisibility(View.GONE);
            holder.imagePlayerGif.setVisibility(View.GONE);

            // Directories skip every thumbnail branch but still get the three click listeners
            // below.
            if (!file.isDirectory()) {
                if (allinone.isVideo(files.getAbsolutePath())) {
                    // The player overlay is only made visible here.
                    holder.imagePlayer.setVisibility(View.VISIBLE);
                    try {
                        Glide.with(activity)
                                .load(file)
                                .placeholder(R.drawable.thunbails)
                                .into(holder.thumbnail);
                    } catch (Exception ex) {
                        ex.getStackTrace();
                    }

                } else if (allinone.isAudio(files.getAbsolutePath())) {
                    // Audio and PDF files get a fixed icon instead of decoded content.
                    holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.music));

                } else if (allinone.isImage(files.getAbsolutePath())) {
                    if (files.getAbsolutePath().toLowerCase().endsWith(".gif")) {
                        holder.imagePlayerGif.setVisibility(View.VISIBLE);
                        holder.imagePlayer.setVisibility(View.GONE);
                    }

                    // No image row shows the video overlay; a ".gif" row shows only the gif
                    // overlay.
                    holder.imagePlayer.setVisibility(View.GONE);

                    Picasso.with(activity)
                            .load(file)
                            .into(holder.thumbnail);


                } else if (allinone.isPDF(files.getAbsolutePath())) {
                    holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.pdf));
                }
            }

            holder.save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reads the entry again at click time using the position captured when the row
                    // was bound.
                    final File src = alFiles.get(position);

                    File from = new File(src.getAbsolutePath());

                    // mBaseFolderPath() also creates the folder and stores its path in preferences
                    // on first use.
                    File to = new File(mBaseFolderPath());

                    // A new dialog is made for each save, and the work below runs in the same
                    // click callback, so it is dismissed before the handler returns.
                    prgDialog = new ProgressDialog(activity);
                    prgDialog.setCancelable(false);
                    prgDialog.show();
                    try {
                        // The returned file, not the source, is the one passed to the media
                        // scanner.
                        final File dest = allinone.moveFile(from, to, false);
                        Log.e("abc", "===src=====" + from);

                        Toast.makeText(activity, "Saved Successful.", Toast.LENGTH_SHORT).show();
                        // Scanning lets the media store and gallery apps see the new file; the
                        // callback only logs the result.
                        MediaScannerConnection.scanFile(
                                activity,
                                new String[]{dest.toString()},
                                null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(
                                            String path, Uri uri) {
                                        Log.e("abc", "=Media path=" + path);
                                        Log.e("abc", "=Media uri=" + uri);
                                        Log.e("abc", "=Media dest string=" + dest.toString());
                                    }
                                }
                        );

                        ((businesswhatsappapi) activity).loadMedia();
                    } catch (IOException e) {
                        Toast.makeText(activity, "Sorry we can't save file. try again!", Toast.LENGTH_LONG).show();
                    }
                    // Runs after both a completed save and an IOException, so the dialog is closed
                    // in either case.
                    if (prgDialog != null && prgDialog.isShowing()) {
                        prgDialog.dismiss();
                    }
                }
            });

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    File src = alFiles.get(position);
                    // The ad loads asynchronously; the viewer activity is started right after this
                    // call without waiting for it.
                    mInterstitialAdFB();

                    // ".jpg", ".gif" and any other image that allinone.isImage accepts, in any
                    // letter case, open gifanimate with the path and the position as a string.
                    // Anything else, including audio and PDF files, opens VideoViewerActivity.
                    if (src.getAbsolutePath().endsWith(".jpg")) {
                        Intent myIntent = new Intent(activity, gifanimate.class);
                        myIntent.putExtra("gif", src.getAbsolutePath());
                        myIntent.putExtra("pos", "" + position);
                        activity.startActivity(myIntent);
                    } else if (src.getAbsolutePath().endsWith(".gif")) {
                        Intent myIntent = new Intent(activity, gifanimate.class);
                        myIntent.putExtra("gif", src.getAbsolutePath());
                        myIntent.putExtra("pos", "" + position);
                        activity.startActivity(myIntent);
                    } else if (allinone.isImage(src.getAbsolutePath())) {
                        Intent myIntent = new Intent(activity, gifanimate.class);
                        myIntent.putExtra("gif", src.getAbsolutePath());
                        myIntent.putExtra("pos", "" + position);
                        activity.startActivity(myIntent);
                    } else {
                        Intent intent = new Intent(activity, VideoViewerActivity.class);
                        intent.putExtra("vid", src.getAbsolutePath());
                        activity.startActivity(intent);
                    }
                }
            });

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shares the file at the row's bound position through allinone.mediaShare.
                    allinone.mediaShare(alFiles.get(position).getAbsolutePath(), activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the save folder. If the pref_dir preference holds anything other than "DEFAULT",
     * that stored path is used. Otherwise the path is the external storage root plus the
     * foldername string, and it is saved back to the preference. For example, the first call
     * stores that path, so the next call takes the first branch and returns the same string. In
     * both branches mkdir() creates only the last path level, so a stored path whose parent is
     * missing stays uncreated.
     */
    String mBaseFolderPath() {
        String baseFolder;
        sharedPref = activity.getSharedPreferences(activity.getResources().getString(R.string.pref_appname), Activity.MODE_PRIVATE);
        if (!sharedPref.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            baseFolder = sharedPref.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT");
            if (!new File(baseFolder).exists()) {
                new File(baseFolder).mkdir();
            }
        } else {
            baseFolder = (Environment.getExternalStorageDirectory() + File.separator + activity.getResources().getString(R.string.foldername));

            if (!new File(baseFolder).exists()) {
                new File(baseFolder).mkdir();
            }
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(activity.getResources().getString(R.string.pref_dir), baseFolder);
            editor.apply();
        }
        return baseFolder;
    }

    /**
     * Each call builds a new interstitial and starts loading it. Only onAdLoaded shows it, so
     * nothing is displayed when loading fails. The other callbacks only log or do nothing.
     */
    public void mInterstitialAdFB() {
        Log.e("abc", "======================================");
        interstitialAdFB = new InterstitialAd(activity, facebookAudienceNetwork.fbInterstitialID);
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListenerFB = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("abc", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.e("abc", "Interstitial ad is loaded and ready to be displayed!");
                interstitialAdFB.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.e("abc", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.e("abc", "Interstitial ad impression logged!");
            }
        };
        interstitialAdFB.setAdListener(interstitialAdListenerFB);
        interstitialAdFB.loadAd();
    }

    /**
     * Looks up each child view once when a row is inflated, so binding a recycled row does not
     * repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail, imagePlayerGif, imagePlayer;


        private CardView cardView;

        private Button save;
        private ImageButton view;


        ViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.thumbnail);
            imagePlayer = itemView.findViewById(R.id.iconplayer);
            imagePlayerGif = itemView.findViewById(R.id.iconplayergif);


            save = itemView.findViewById(R.id.save);
            view = itemView.findViewById(R.id.view);
            cardView = itemView.findViewById(R.id.card_view);

        }
    }
}
