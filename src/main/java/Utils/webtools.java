package Utils;

import android.net.Uri;

/** URL helpers for the downloads. */
public class webtools {

    /**
     * The extension of the URL's path with its dot (".jpg"), query and fragment left out; "" when
     * the last path segment has none.
     */
    public static String getExtensionFromUrl(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }
}
