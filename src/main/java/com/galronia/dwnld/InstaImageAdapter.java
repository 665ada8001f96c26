/*
 * Shows a list of image URLs, one row each, with a thumbnail loaded by Glide, a download button
 * and a back button. Tapping a thumbnail requests an Audience Network interstitial and opens the
 * imageview activity with the URL under "src". Downloading builds a target path from the save
 * folder, a random name and the URL's extension, hands it to
 * downloaderFile.notificationDownloader, and records the returned id in MainActivity.downloadid.
 * The save folder and the notification setting both come from the app's private preferences, which
 * are opened once in the constructor.
 */
package com.galronia.dwnld;

import Utils.allinone;
import Utils.downloaderFile;
import Utils.webtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import config.facebookAudienceNetwork;

import java.io.File;
import java.util.ArrayList;

public class InstaImageAdapter extends BaseAdapter {

    ArrayList<String> imagelist = new ArrayList<>();
    Context mContext;
    Activity activity;

    LayoutInflater layoutInflater;
    SharedPreferences preferences;
    InterstitialAd interstitialAdFB;

    public InstaImageAdapter(Activity activity, Context context, ArrayList<String> imagelist) {
        mContext = context;
        this.imagelist = imagelist;
        this.activity = activity;
        // Opened once here, so every later read in downloader() and mBaseFolderPath() uses this
        // one instance.
        preferences = mContext.getSharedPreferences(mContext.getResources().getString(R.string.pref_appname), Activity.MODE_PRIVATE);
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return imagelist.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows read imagelist directly by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder = null;

        // Only a newly inflated row gets a holder; a recycled row carries its holder in its tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_insta, parent, false);

            holder = new ViewHolder();

            holder.btndl = view.findViewById(R.id.btndl);
            holder.btnBck = view.findViewById(R.id.btback);
            holder.ivInsta = view.findViewById(R.id.ivInsta);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        try {
            Glide.with(mContext)
                    .load(imagelist.get(position))
                    .placeholder(R.drawable.thunbails)
                    .into(holder.ivInsta);
        } catch (Exception ex) {
            ex.getStackTrace();
        }

        // The listeners are set again on every getView call, so a recycled row always acts on the
        // position it now shows.
        holder.ivInsta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    mInterstitialAdFB();
                    Intent intent = new Intent(activity, imageview.class);
                    intent.putExtra("src", imagelist.get(position));
                    activity.startActivity(intent);
                } catch (Exception ex) {
                    ex.getStackTrace();
                }
            }
        });

        holder.btndl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloader(imagelist.get(position));
            }
        });

        holder.btnBck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) mContext).finish();
            }
        });

        return view;
    }

    /**
     * Reads the notification preference with a default of true, queues the download and shows a
     * toast. On any exception it builds a new path with File.separator, which is "/" on Android,
     * and a fresh random name, then tries once more. The failure toast appears only if this second
     * attempt also throws.
     */
    public void downloader(String file_url) {

        try {
            String FullPathName = mBaseFolderPath() + "/" + allinone.getRandomName()
                    + webtools.getExtensionFromUrl(file_url);
            boolean isNotification = preferences.getBoolean(mContext.getResources().getString(R.string.pref_notificationdownloader), true);
            long _id = downloaderFile.notificationDownloader(activity, file_url, FullPathName, isNotification);
            // Every started download's id is added to the shared list in MainActivity.
            MainActivity.downloadid.add(_id);
            Toast.makeText(activity, "Download started ...", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            try {
                String FullPathName = mBaseFolderPath() + File.separator
                        + allinone.getRandomName()
                        + webtools.getExtensionFromUrl(file_url);

                boolean isNotification = preferences.getBoolean(mContext.getResources().getString(R.string.pref_notificationdownloader), true);
                long _id = downloaderFile.notificationDownloader(activity, file_url, FullPathName, isNotification);
                MainActivity.downloadid.add(_id);
                Toast.makeText(activity, "Download started ...", Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(activity, "Failed. Please try again or try Other link.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same rule as the other adapters: a stored pref_dir other than "DEFAULT" is used as is,
     * otherwise the external storage root plus foldername is created and saved to the preference.
     * Only the last folder level is created.
     */
    String mBaseFolderPath() {
        String baseFolder;

        if (!preferences.getString(mContext.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            baseFolder = preferences.getString(mContext.getResources().getString(R.string.pref_dir), "DEFAULT");
            if (!new File(baseFolder).exists()) {
                new File(baseFolder).mkdir();
            }
        } else {
            baseFolder = (Environment.getExternalStorageDirectory() + File.separator + mContext.getResources().getString(R.string.foldername));

            if (!new File(baseFolder).exists()) {
                new File(baseFolder).mkdir();
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(mContext.getResources().getString(R.string.pref_dir), baseFolder);
            editor.apply();
        }
        return baseFolder;
    }

    /**
     * Builds and loads a new interstitial on each call. It is shown only from onAdLoaded, so the
     * imageview activity is already starting by the time the ad can appear.
     */
    public void mInterstitialAdFB() {
        Log.e("abc", "======================================");
        interstitialAdFB = new InterstitialAd(mContext, facebookAudienceNetwork.fbInterstitialID);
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
     * Caches the row's views on the row through setTag.
     */
    private class ViewHolder {
        ImageView ivInsta;
        Button btndl, btnBck;
    }
}
