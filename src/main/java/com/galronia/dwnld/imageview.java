package com.galronia.dwnld;

/** Shows, full screen, the image at the URL in extra "src". */
public class imageview extends gifanimate {

    @Override
    String source() {
        return getIntent().getStringExtra("src");
    }
}
