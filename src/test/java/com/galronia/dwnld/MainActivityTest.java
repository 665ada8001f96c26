/*
 * Drives the start screen in Robolectric: its two buttons start the status screens, and typed
 * links fill the image and video lists. The helpers type links, press Show and build list rows
 * straight from the adapter; the tests then tap a row's views and read the started intent, the
 * queued download request and the latest toast.
 */
package com.galronia.dwnld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bumptech.glide.request.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void start() {
        // setup runs the activity through create, start and resume, so its click listeners are in
        // place.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ListView show(String links) {
        ((EditText) activity.findViewById(R.id.etLinks)).setText(links);
        // Show rebuilds both lists from the whole text, so each call replaces the lists of earlier
        // ones.
        activity.findViewById(R.id.btnShow).performClick();
        return activity.findViewById(R.id.lvImages);
    }

    private static View row(ListView list, int position) {
        // convertView is null, so no recycled view is handed to the adapter.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void opensBothStatusScreensAndSortsTypedLinks() {
        activity.findViewById(R.id.btnWhatsapp).performClick();
        // getNextStartedActivity takes started intents in order, so each click is checked on its
        // own.
        assertEquals(whatsappapi.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnBusiness).performClick();
        assertEquals(businesswhatsappapi.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Newlines and runs of spaces both split; the query is left out before the extension test
        // and .MP4 counts as video in any case, so a and b are images and c and d are videos.
        ListAdapter images = show("https://x.com/a.jpg?s=1\n https://x.com/b.png  https://x.com/c.mp4?s=1 https://x.com/d.MP4").getAdapter();
        ListAdapter videos = ((ListView) activity.findViewById(R.id.lvVideos)).getAdapter();
        assertTrue(images instanceof InstaImageAdapter);
        assertEquals(2, images.getCount());
        assertTrue(videos instanceof InstaVideoAdapter);
        assertEquals(2, videos.getCount());
    }

    @Test
    public void imageRowOpensTheViewerAndDownloadsIntoTheSaveFolder() {
        ListView list = show("https://x.com/p/a.jpg?s=1");
        row(list, 0).findViewById(R.id.ivInsta).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(imageview.class.getName(), viewer.getComponent().getClassName());
        // The full link, query included, is handed on.
        assertEquals("https://x.com/p/a.jpg?s=1", viewer.getStringExtra("src"));

        row(list, 0).findViewById(R.id.btndl).performClick();
        // The download's id is the newest entry in the static list.
        long id = MainActivity.downloadid.get(MainActivity.downloadid.size() - 1);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals(Uri.parse("https://x.com/p/a.jpg?s=1"), shadowOf(request).getUri());
        String destination = shadowOf(request).getDestination().getPath();
        // The extension comes from the link's path, so the query ?s=1 does not end up in the file
        // name.
        assertTrue(destination, destination.startsWith(Environment.getExternalStorageDirectory() + "/Dwnld/"));
        assertTrue(destination, destination.endsWith(".jpg"));
        assertEquals("Download started ...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLinkThatIsNotHttpToastsTheFailure() {
        // Counted first, because the list is static and may already hold ids.
        int queued = MainActivity.downloadid.size();
        // The download service refuses schemes other than http and https, so the request throws
        // instead of queuing.
        row(show("ftp://x.com/a.jpg"), 0).findViewById(R.id.btndl).performClick();
        assertEquals("Failed. Please try again or try Other link.", ShadowToast.getTextOfLatestToast());
        // No id was added for the failed link.
        assertEquals(queued, MainActivity.downloadid.size());
    }

    private static Request thumbnail(View row) {
        // Glide keeps the request it started for a view in this tag, so two rows can be compared
        // by what they load.
        return (Request) row.findViewById(R.id.ivInsta).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
    }

    @Test
    public void eachVideoRowPlaysItsOwnLinkAndBackFinishes() {
        show("https://x.com/c.mp4 https://x.com/d.mp4");
        ListView videos = activity.findViewById(R.id.lvVideos);
        View second = row(videos, 1);
        // Each row loads its own link, so the two requests differ.
        assertFalse(thumbnail(second).isEquivalentTo(thumbnail(row(videos, 0))));
        second.findViewById(R.id.ivInsta).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(videoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("https://x.com/d.mp4", player.getStringExtra("vid"));

        second.findViewById(R.id.btback).performClick();
        // Back finishes the start screen itself.
        assertTrue(activity.isFinishing());
    }
}
