package com.galronia.dwnld;

/** Plays the Instagram video at the URL in extra "vid": VideoView streams it. */
public class videoPlayer extends VideoViewerActivity {
}
