package com.galronia.dwnld;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/** Shows, full screen, the local image or GIF whose path is extra "gif"; Glide animates a GIF. */
public class gifanimate extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewer_image);
        Glide.with(this).load(source()).into((ImageView) findViewById(R.id.ivViewer));
    }

    // The path or URL to show.
    String source() {
        return getIntent().getStringExtra("gif");
    }
}
