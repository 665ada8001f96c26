/*
 * Runs both status screens in Robolectric against status folders under the emulated external
 * storage. Each test starts with storage granted and both folders made, writes files with rising
 * modification times, builds a screen, lays out its grid to reach row holders and taps their
 * views. Started intents, toasts, copied files and the grid's adapter show the result:
 * newest-first order, ad slots, the permission request, saving, sharing, opening WhatsApp and the
 * viewers.
 */
package com.galronia.dwnld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StatusScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The two folders the screens read, each under external storage.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    private final File whatsapp = new File(storage, "WhatsApp/Media/.Statuses");
    private final File business = new File(storage, "WhatsApp Business/Media/.Statuses");

    @Before
    public void grantStorage() {
        // Granted before each test so the screens load at once; the denial test takes it back.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both folders exist, so listFiles gives an empty array instead of null and the empty case
        // reaches its toast.
        whatsapp.mkdirs();
        business.mkdirs();
    }

    /** Writes the files named, oldest first. */
    private static void statuses(File folder, String... names) throws IOException {
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file holds its own name, so a.jpg is 5 bytes and old.mp4 is 7, which the
                // save tests check.
                out.write(names[i].getBytes());
            }
            // Times of 1,000,000 ms, 2,000,000 ms and so on make later names newer, so the screens
            // list them in reverse.
            file.setLastModified(1_000_000L * (i + 1));
        }
    }

    private static RecyclerView.ViewHolder row(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.my_recycler_view);
        // A RecyclerView only creates holders during layout; 20000 px is tall enough for every row
        // here, ad slot included, while a position off screen would give null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 20000);
        return grid.findViewHolderForAdapterPosition(position);
    }

    /** Taps the row and answers the started viewer: its class and the path that it was handed. */
    private static String open(Activity activity, int position) {
        row(activity, position).itemView.findViewById(R.id.card_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Image viewers get extra gif, the video viewer gets vid.
        String extra = intent.hasExtra("gif") ? "gif" : "vid";
        // getShortClassName starts with a dot for a class in the app's package, as in .gifanimate.
        return intent.getComponent().getShortClassName() + " " + new File(intent.getStringExtra(extra)).getName();
    }

    @Test
    public void asksForStoragePermissionAndReportsADenial() {
        // Denied, so the screen asks instead of loading.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        whatsappapi activity = Robolectric.buildActivity(whatsappapi.class).setup().get();

        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // No adapter is set without a grant.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getAdapter());

        // Answers the request with a denial.
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Runs main-thread work posted within the next 500 ms before the toast is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("Storage permission is needed to show the statuses.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsStatusesNewestFirstWithANativeAdSlotAfterEveryInterval() throws IOException {
        // Five files, 5.jpg the newest.
        statuses(whatsapp, "1.mp4", "2.png", "3.mp4", "4.png", "5.jpg");
        whatsappapi activity = Robolectric.buildActivity(whatsappapi.class).setup().get();

        // 5 rows plus 5 / 4 = 1 slot.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        // Positions 0 to 3 are the four newest files.
        assertEquals(".gifanimate 5.jpg", open(activity, 0));
        assertEquals(".gifanimate 4.png", open(activity, 1));
        assertEquals(".VideoViewerActivity 3.mp4", open(activity, 2));
        assertEquals(".gifanimate 2.png", open(activity, 3));
        // Position 4 is the slot after the first four rows.
        View slot = row(activity, 4).itemView;
        assertTrue(slot instanceof TextView);
        // It stays hidden, since no ad has loaded.
        assertEquals(View.GONE, slot.getVisibility());
        // Position 5 maps to row 5 - 5 / 5 = 4, the oldest file.
        assertEquals(".VideoViewerActivity 1.mp4", open(activity, 5));
    }

    @Test
    public void anEmptyFolderToastsNoItems() {
        // The folder exists but is empty.
        Robolectric.buildActivity(whatsappapi.class).setup();
        assertEquals("No items to display", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFinishesAndGoOpensWhatsApp() {
        ComponentName main = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // A launcher activity for com.whatsapp gives runApp a launch intent; without one it would
        // only toast.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        whatsappapi activity = Robolectric.buildActivity(whatsappapi.class).setup().get();

        activity.findViewById(R.id.txtGo).performClick();
        // runApp starts from the application context, so the start is recorded on the application
        // rather than the activity.
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        activity.findViewById(R.id.tvBack).performClick();
        // Back finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveCopiesIntoTheSaveFolderAndAVanishedFileToastsTheFailure() throws IOException {
        statuses(whatsapp, "a.jpg");
        whatsappapi activity = Robolectric.buildActivity(whatsappapi.class).setup().get();

        row(activity, 0).itemView.findViewById(R.id.save).performClick();
        File saved = new File(storage, "Dwnld/a.jpg");
        // The copy holds the 5 bytes of a.jpg.
        assertEquals(5, saved.length());
        // Save copies without deleting the status.
        assertTrue(new File(whatsapp, "a.jpg").exists());
        assertEquals("Saved Successful.", ShadowToast.getTextOfLatestToast());

        // The grid still lists the file, so saving again can't open it and toasts the failure.
        new File(whatsapp, "a.jpg").delete();
        row(activity, 0).itemView.findViewById(R.id.save).performClick();
        assertEquals("Sorry we can't save file. try again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheFileToAChooser() throws IOException {
        statuses(whatsapp, "a.jpg");
        whatsappapi activity = Robolectric.buildActivity(whatsappapi.class).setup().get();

        // The view button shares rather than opens.
        row(activity, 0).itemView.findViewById(R.id.view).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus .provider, as mediaShare builds it.
        assertEquals("com.galronia.dwnld.provider", uri.getAuthority());
        // The file goes out as a content URI whose path ends in the status file's location.
        assertTrue(uri.getPath().endsWith("/WhatsApp/Media/.Statuses/a.jpg"));
    }

    @Test
    public void businessScreenListsItsFolderNewestFirstAndReloadsAfterSave() throws IOException {
        // old.mp4 gets the earlier time, so new.png comes first.
        statuses(business, "old.mp4", "new.png");
        businesswhatsappapi activity = Robolectric.buildActivity(businesswhatsappapi.class).setup().get();

        assertEquals(".gifanimate new.png", open(activity, 0));
        assertEquals(".VideoViewerActivity old.mp4", open(activity, 1));
        RecyclerView.Adapter before = ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getAdapter();
        // Row 1 is old.mp4, whose 7 bytes are copied.
        row(activity, 1).itemView.findViewById(R.id.save).performClick();
        assertEquals(7, new File(storage, "Dwnld/old.mp4").length());
        assertEquals("Saved Successful.", ShadowToast.getTextOfLatestToast());
        // A save reloads the list, which sets a new adapter.
        assertNotSame(before, ((RecyclerView) activity.findViewById(R.id.my_recycler_view)).getAdapter());
    }

    @Test
    public void viewersShowWhatTheyAreHanded() throws IOException {
        statuses(whatsapp, "clip.mp4", "pic.png");
        whatsappapi activity = Robolectric.buildActivity(whatsappapi.class).setup().get();

        // Tapping the whole row opens the viewer too; row 0 is pic.png, the newer file.
        row(activity, 0).itemView.performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        // The viewer is built from the intent the row started.
        gifanimate gif = Robolectric.buildActivity(gifanimate.class, image).setup().get();
        assertEquals(new File(whatsapp, "pic.png").getAbsolutePath(), gif.source());
        // Glide's tag is set once it has started loading into the view.
        assertNotNull(((ImageView) gif.findViewById(R.id.ivViewer)).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));

        row(activity, 1).itemView.performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        VideoViewerActivity player = Robolectric.buildActivity(VideoViewerActivity.class, video).setup().get();
        // The video viewer hands VideoView the absolute path it was given.
        assertEquals(new File(whatsapp, "clip.mp4").getAbsolutePath(),
                shadowOf((VideoView) player.findViewById(R.id.vvViewer)).getVideoPath());
    }
}
