/*
 * Checks the static file helpers: the extension tests, copying with and without deleting the
 * source, and pulling the extension out of a URL.
 */
package Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Robolectric supplies android.net.Uri, which webtools parses with.
 */
@RunWith(RobolectricTestRunner.class)
public class allinoneTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void typeChecksGoByExtensionInAnyCase() {
        assertTrue(allinone.isVideo("/s/a.MP4"));
        assertTrue(allinone.isAudio("/s/a.Opus"));
        assertTrue(allinone.isImage("/s/a.GIF"));
        assertTrue(allinone.isPDF("/s/a.pdf"));
        // No dot comes before mp4, so it is not an extension.
        assertFalse(allinone.isVideo("/s/mp4"));
        assertFalse(allinone.isVideo("/s/a.txt") || allinone.isAudio("/s/a.txt")
                || allinone.isImage("/s/a.txt") || allinone.isPDF("/s/a.txt"));
    }

    @Test
    public void moveFileCopiesAndDeletesTheSourceOnlyWhenAsked() throws IOException {
        // 20000 bytes take three reads of the 8192-byte buffer: 8192, 8192 and 3616.
        File src = folder.newFile("a.jpg");
        try (FileOutputStream out = new FileOutputStream(src)) {
            out.write(new byte[20000]);
        }
        File kept = allinone.moveFile(src, folder.newFolder("kept"), false);
        assertEquals(new File(folder.getRoot(), "kept/a.jpg"), kept);
        assertEquals(20000, kept.length());
        assertTrue(src.exists());

        // src still exists because the first copy kept it.
        File moved = allinone.moveFile(src, folder.newFolder("moved"), true);
        assertEquals(20000, moved.length());
        assertFalse(src.exists());
    }

    @Test
    public void extensionFromUrlLeavesOutQueryAndFragment() {
        // The dots in the host, in v.1, in the query and in the fragment are all ignored; only the
        // last path segment a.mp4 counts.
        assertEquals(".mp4", webtools.getExtensionFromUrl("https://x.com/v.1/a.mp4?s=1.2#t.3"));
        // In the path /v.1/a the last dot comes before the last slash, so the result is empty.
        assertEquals("", webtools.getExtensionFromUrl("https://x.com/v.1/a?s=1.2"));
    }
}
