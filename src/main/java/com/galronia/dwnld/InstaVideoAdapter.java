/*
 * Feeds a list view in which each row plays or downloads one video URL and shows a thumbnail from
 * a parallel image list at the same index. Downloading follows the same path as the image adapter:
 * save folder from preferences, random name plus the URL's extension, then
 * downloaderFile.notificationDownloader, with the id recorded in MainActivity.downloadid. Tapping
 * a thumbnail opens videoPlayer with the URL under "vid"; the back button finishes mContext as an
 * Activity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

/**
 * One row per video URL. The thumbnail, the play tap and the download button all use the row
 * position.
 */
public class InstaVideoAdapter extends BaseAdapter {

    ArrayList<String> videolist = new ArrayList<>();
    /**
     * Thumbnails are matched to videos only by index, so entry i here belongs to videolist entry
     * i.
     */
    ArrayList<String> imageList = new ArrayList<>();
    Activity activity;
    Context mContext;
    LayoutInflater layoutInflater;
    SharedPreferences preferences;
    int downloadOnce = 0;
    private InterstitialAd mInterstitialAd;

    public InstaVideoAdapter(Activity activity, Context context, ArrayList<String> videoList, ArrayList<String> imagelist) {
        mContext = context;
        this.activity = activity;
        this.videolist = videoList;
        this.imageList = imagelist;
        // The preferences and every resource string in this adapter come from activity, while
        // inflation and Glide use mContext.
        preferences = activity.getSharedPreferences(activity.getResources().getString(R.string.pref_appname), Activity.MODE_PRIVATE);
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The row count comes from videolist only; imageList length does not change it.
        return videolist.size();
    }

    @Override
    public Object getItem(int position) {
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

        // A recycled row reuses the holder stored in its tag instead of inflating again.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_insta_video, parent, false);

            holder = new ViewHolder();

            holder.btndl = view.findViewById(R.id.btndl);
            holder.btnBck = view.findViewById(R.id.btback);
            holder.ivInsta = view.findViewById(R.id.ivInsta);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // An imageList shorter than videolist makes get(position) throw. The exception is swallowed
        // here, so the row keeps only its placeholder or recycled image.
        try {
            Glide.with(mContext)
                    .load(imageList.get(position))
                    .placeholder(R.drawable.thunbails)
                    .into(holder.ivInsta);
        } catch (Exception ex) {
            ex.getStackTrace();
        }

        holder.ivInsta.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each row plays its own videolist entry.
                Intent intent = new Intent(activity, videoPlayer.class);
                intent.putExtra("vid", videolist.get(position));
                activity.startActivity(intent);
            }
        });


        holder.btndl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloader(videolist.get(position));
            }
        });

        // Finishing requires mContext to be an Activity, or the cast throws.
        holder.btnBck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) mContext).finish();
            }
        });

        return view;
    }

    /**
     * On any exception, the path is built again with "/" and a new random name, and the download
     * is tried once more. Only a second exception shows the failure toast. The notification
     * preference defaults to true when it is not set.
     */
    void downloader(String download) {
        try {
            String FullPathName = mBaseFolderPath() + File.separator
                    + allinone.getRandomName()
                    + webtools.getExtensionFromUrl(download);
            boolean isNotification = preferences.getBoolean(activity.getResources().getString(R.string.pref_notificationdownloader), true);
            long _id = downloaderFile.notificationDownloader(activity, download, FullPathName, isNotification);
            MainActivity.downloadid.add(_id);
            Toast.makeText(activity, "Download started ...", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            try {
                String FullPathName = mBaseFolderPath() + "/"
                        + allinone.getRandomName()
                        + webtools.getExtensionFromUrl(download);

                boolean isNotification = preferences.getBoolean(activity.getResources().getString(R.string.pref_notificationdownloader), true);
                long _id = downloaderFile.notificationDownloader(activity, download, FullPathName, isNotification);
                MainActivity.downloadid.add(_id);
                Toast.makeText(activity, "Download started ...", Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(activity, "Failed. Please try again or try Other link.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the stored pref_dir path if it is not "DEFAULT". Otherwise it creates the external
     * storage root plus foldername, stores that path and returns it, so later calls reuse it.
     * mkdir() makes only the last level.
     */
    String mBaseFolderPath() {
        String baseFolder;

        if (!preferences.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            baseFolder = preferences.getString(activity.getResources().getString(R.string.pref_dir), "DEFAULT");
            if (!new File(baseFolder).exists()) {
                new File(baseFolder).mkdir();
            }
        } else {
            baseFolder = (Environment.getExternalStorageDirectory() + File.separator + activity.getResources().getString(R.string.foldername));

            if (!new File(baseFolder).exists()) {
                new File(baseFolder).mkdir();
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(activity.getResources().getString(R.string.pref_dir), baseFolder);
            editor.apply();
        }
        return baseFolder;
    }

    /**
     * Caches the row's views on the inflated row through setTag.
     */
    private class ViewHolder {
        Button btndl, btnBck;
        ImageView ivInsta;

    }
}
