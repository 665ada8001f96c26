package Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

/**
 * File helpers shared by the screens: type checks by extension, copying a status into the save
 * folder, sharing a file and starting another app.
 */
public class allinone {

    public static boolean isVideo(String path) {
        return hasExtension(path, "mp4", "3gp", "mkv", "webm", "avi", "mov");
    }

    public static boolean isAudio(String path) {
        return hasExtension(path, "mp3", "m4a", "aac", "amr", "opus", "ogg", "wav");
    }

    public static boolean isImage(String path) {
        return hasExtension(path, "jpg", "jpeg", "png", "gif", "webp", "bmp");
    }

    public static boolean isPDF(String path) {
        return hasExtension(path, "pdf");
    }

    // Compares in lower case, so ".MP4" is a video too.
    private static boolean hasExtension(String path, String... extensions) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies src into dir under its own name and returns the copy; src is deleted only when
     * delete is true. A source that can't be read throws IOException.
     */
    public static File moveFile(File src, File dir, boolean delete) throws IOException {
        File dest = new File(dir, src.getName());
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (delete) {
            src.delete();
        }
        return dest;
    }

    /**
     * Offers the file to other apps through a chooser, as a content URI from the FileProvider
     * declared in the manifest.
     */
    public static void mediaShare(String path, Activity activity) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(type != null ? type : "*/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }

    /**
     * Starts the app's launch intent; the context is an application context, so it opens in a new
     * task. An app that isn't installed only gets a toast.
     */
    public static void runApp(String packageName, Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            Toast.makeText(context, "App is not installed", Toast.LENGTH_SHORT).show();
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }

    // A new random file name, without extension.
    public static String getRandomName() {
        return UUID.randomUUID().toString();
    }
}
