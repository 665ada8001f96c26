package com.galronia.dwnld;

import Utils.allinone;
import Utils.webtools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The start: opens the two status screens and shows typed Instagram media links, videos in one
 * list and images in the other.
 */
public class MainActivity extends AppCompatActivity {

    // Ids of the downloads that the Instagram adapters queued.
    public static ArrayList<Long> downloadid = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, whatsappapi.class));
            }
        });
        findViewById(R.id.btnBusiness).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, businesswhatsappapi.class));
            }
        });
        final EditText etLinks = findViewById(R.id.etLinks);
        findViewById(R.id.btnShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLinks(etLinks.getText().toString());
            }
        });
    }

    // Links are separated by white space; a video link is also its own thumbnail.
    void showLinks(String text) {
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> videos = new ArrayList<>();
        for (String link : text.trim().split("\\s+")) {
            if (link.isEmpty()) {
                continue;
            }
            if (allinone.isVideo(webtools.getExtensionFromUrl(link))) {
                videos.add(link);
            } else {
                images.add(link);
            }
        }
        ((ListView) findViewById(R.id.lvImages)).setAdapter(new InstaImageAdapter(this, this, images));
        ((ListView) findViewById(R.id.lvVideos)).setAdapter(new InstaVideoAdapter(this, this, videos, videos));
    }
}
