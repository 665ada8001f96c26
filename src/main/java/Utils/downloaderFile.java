package Utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Hands downloads to the system download service. */
public class downloaderFile {

    /**
     * Queues url into the file fullPathName and returns the download id. The completion
     * notification shows only when isNotification. A link the service refuses (not http or https)
     * throws IllegalArgumentException.
     */
    public static long notificationDownloader(Activity activity, String url, String fullPathName, boolean isNotification) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(new File(fullPathName)));
        request.setNotificationVisibility(isNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_VISIBLE);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        return manager.enqueue(request);
    }
}
