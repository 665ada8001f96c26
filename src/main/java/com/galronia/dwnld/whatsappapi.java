/*
 * Lists the files of the hidden status folder, newest first, in a two-column grid wrapped by a
 * native-ad adapter, under a bottom banner ad. It also has buttons to go back or launch the
 * messaging app. loadMedia builds the list; it is handed to Permission as the runnable for the
 * storage-write check in both onCreate and onResume, and the adapter calls it after each save. A
 * granted permission result restarts the activity after 500 ms, and a denial is passed to
 * Permission.notgrantedPermission.
 */
package com.galronia.dwnld;

import Utils.Permission;
import Utils.allinone;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import config.facebookAudienceNetwork;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class whatsappapi extends AppCompatActivity {

    private TextView tvBack,tvGo;
    private RecyclerView mRecyclerView;
    String whatsappStatus;
    File whatsappStatusFile;
    Uri whatsappStatusUri;
    File[] whatsappStatusFiles;
    File file;

    Permission mPermission;
    /**
     * The request code 123 links the permission check to the result handled in
     * onRequestPermissionsResult.
     */
    final int CODE_REQUEST_PERMISSION_STORAGE = 123;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.whatsappapi);

        tvBack = findViewById(R.id.tvBack);
        tvGo=findViewById(R.id.txtGo);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatsappapi.this.finish();
            }
        });
        tvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the app by its package name through allinone.runApp.
                allinone.runApp("com.whatsapp",getApplicationContext());
            }
        });

        LinearLayout unitlayoutBottom = findViewById(R.id.unitads);

        // Any exception while creating or loading the banner is caught, so the screen still opens
        // without it.
        try {

            AdView unitAdViewBottom = new AdView(this, facebookAudienceNetwork.fbBannerID_OTHERS, AdSize.BANNER_320_50);
            unitlayoutBottom.addView(unitAdViewBottom);
            unitAdViewBottom.loadAd();
        }catch (Exception e){
            e.getStackTrace();
        }




        mRecyclerView = findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        // use a grid layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);


        //======permission code=============

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadMedia();
                // Granted
            }
        };
        mPermission = new Permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, runnable, CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.check(this);

        //========end permission code========================
    }

    void loadMedia() {
        // The path is built from the external storage root; the dot prefix makes the folder
        // hidden.
        whatsappStatus = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        whatsappStatusFile = new File(whatsappStatus);
        whatsappStatusUri = Uri.fromFile(whatsappStatusFile);

        String state = Environment.getExternalStorageState();

        ArrayList<String> myList  = new ArrayList<String>();

        // The folder is listed only when storage is mounted and the path is a directory; listFiles
        // can still return null, which the next check handles.
        if (Environment.MEDIA_MOUNTED.equals(state) && whatsappStatusFile.isDirectory()) {
            whatsappStatusFiles = whatsappStatusFile.listFiles();
            if (whatsappStatusFiles != null) {

                for (int i = 0; i < whatsappStatusFiles.length; i++) {

                     file = whatsappStatusFiles[i];

                    myList.add( file.getName());
                }
            }

        }

        // The same mounted and directory checks are repeated, so the grid updates only when the
        // folder was listed.
        if (whatsappStatusFiles != null && Environment.MEDIA_MOUNTED.equals(state) && whatsappStatusFile.isDirectory()) {

            // newest files first
            Arrays.sort(whatsappStatusFiles, new Comparator<File>(){
                public int compare(File f1, File f2)
                {
                    // Sorts by lastModified, newest first: for times 200 and 100, compare returns
                    // -1, so the file at 200 comes first. Equal times return 0, and Arrays.sort
                    // keeps such files in their listed order.
                    if (f1.lastModified()>f2.lastModified())
                        return -1;
                    else if (f1.lastModified()<f2.lastModified())
                        return 1;
                    else
                        return 0;

                } });
            // An empty folder shows a toast and clears any earlier adapter from the grid.
            if (whatsappStatusFiles.length <= 0) {
                mRecyclerView.setAdapter(null);
                Toast.makeText(this, "No items to display", Toast.LENGTH_LONG).show();
            } else {

                whatsappAdapter adapter = new whatsappAdapter(this, whatsappStatusFiles);

                // The grid gets the wrapping native-ad adapter, not whatsappAdapter itself.
                FBNativeAdAdapter fbNativeAdAdapter = FBNativeAdAdapter.Builder.with(facebookAudienceNetwork.fbNAtive_HOME, adapter).build();
                mRecyclerView.setAdapter(fbNativeAdAdapter);


                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeating the check here reloads the list each time the screen returns to the
        // foreground; on first launch both onCreate and onResume run it.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadMedia();
                // Granted
            }
        };
        mPermission = new Permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, runnable, CODE_REQUEST_PERMISSION_STORAGE);
        mPermission.check(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_REQUEST_PERMISSION_STORAGE) {
            // The restart, finish followed by startActivity(getIntent()) after 500 ms, runs
            // onCreate again now that the permission is granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted: restart the activity
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        whatsappapi.this.finish();
                        startActivity(getIntent());
                    }
                }, 500);
            } else {
                // An empty result array or a denied first permission both lead here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mPermission.notgrantedPermission(whatsappapi.this);
                    }
                }, 500);
            }
        }
    }
}
