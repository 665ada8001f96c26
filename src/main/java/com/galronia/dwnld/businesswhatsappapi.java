/*
 * Builds the WhatsApp Business status list: onCreate keeps whatsappapi's setup and rebinds Go, and
 * loadMedia reads the status folder, sorts it newest first and puts it in the grid behind
 * native-ad slots.
 */
package com.galronia.dwnld;

import Utils.allinone;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import config.facebookAudienceNetwork;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * The WhatsApp Business status screen: whatsappapi's screen over the WhatsApp Business status
 * folder, whose Go opens WhatsApp Business.
 */
public class businesswhatsappapi extends whatsappapi {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it replaces the listener whatsappapi gave Go.
        findViewById(R.id.txtGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An application context is passed because runApp adds FLAG_ACTIVITY_NEW_TASK.
                allinone.runApp("com.whatsapp.w4b", getApplicationContext());
            }
        });
    }

    /** Called from the permission runnable and by BusinesswhatsappAdapter after a save. */
    @Override
    void loadMedia() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp Business/Media/.Statuses").listFiles();
        // listFiles gives null when the folder is missing or unreadable; the grid is then left as
        // it was, with no toast.
        if (files == null) {
            return;
        }
        ArrayList<File> statusFiles = new ArrayList<>(Arrays.asList(files));
        // newest files first
        Collections.sort(statusFiles, new Comparator<File>() {
            public int compare(File f1, File f2) {
                // Long.compare avoids the overflow of subtracting timestamps; a file at 2000 ms
                // comes before one at 1000 ms.
                return Long.compare(f2.lastModified(), f1.lastModified());
            }
        });
        if (statusFiles.isEmpty()) {
            ((RecyclerView) findViewById(R.id.my_recycler_view)).setAdapter(null);
            Toast.makeText(this, "No items to display", Toast.LENGTH_LONG).show();
        } else {
            BusinesswhatsappAdapter adapter = new BusinesswhatsappAdapter(this, statusFiles);
            RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
            // A new wrapper is built on each call, so a reload after a save replaces the grid's
            // adapter.
            recyclerView.setAdapter(FBNativeAdAdapter.Builder.with(facebookAudienceNetwork.fbNAtive_HOME, adapter).build());
        }
    }
}
