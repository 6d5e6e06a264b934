/*
 * Exercises the "files" channel of MainActivity under Robolectric by sending method calls through
 * Channels.call and checking the reply maps, the bytes written, the MediaStore rows and the
 * intents the activity starts. Before each test, setUp clears FileProvider's static root cache,
 * registers LocalDocumentsProvider so tree URIs resolve, then starts the activity and uses its
 * files directory as scratch space. The helpers build argument maps from key/value pairs, write
 * fixture files, and read content back from either a plain path or a content URI. They also query
 * one MediaStore column and unwrap chooser intents. The tests cover saving from base64 or from a
 * path, name sanitizing and numbering, opening, revealing, sharing and video thumbnails.
 */
package com.lanrinex.wifi_share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import documents.LocalDocumentsProvider;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** files `saveReceivedFile`, `saveReceivedFileFromPath`, `open`, `reveal`, `share`, `generateVideoThumbnail`. */
@RunWith(RobolectricTestRunner.class)
public class FilesChannelTest {
    /**
     * Base64 payload used by most saves; its decoded length, 5 bytes, is what the replies report
     * under "bytes".
     */
    private static final String HELLO = "aGVsbG8="; // "hello"
    /**
     * Started fresh in setUp for each test, so no channel state carries over between tests.
     */
    private MainActivity activity;
    /**
     * The app's files directory, root of every fixture file and of the plain-folder destinations.
     */
    private File dir;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache, which outlives the test's data folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map) cache.get(null)).clear();
        Robolectric.setupContentProvider(LocalDocumentsProvider.class, LocalDocumentsProvider.AUTHORITY);
        activity = Channels.start();
        dir = activity.getFilesDir();
    }

    /**
     * Pairs alternate key then value, so args("name", "n.txt", "base64", HELLO) gives {name=n.txt,
     * base64=HELLO}; an odd count throws at pairs[i + 1], a non-String key fails the cast, a
     * repeated key keeps its last value, and null values are kept as entries.
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Sends one method call on the "files" channel and returns whatever value the handler replied
     * with.
     */
    private Object files(String method, Object... pairs) {
        return Channels.call(activity, "files", method, args(pairs));
    }

    /**
     * A null destination is still put into the map as an explicit null; the first test shows that
     * case lands in the Downloads collection.
     */
    private Map save(String name, String destination) {
        return (Map) files("saveReceivedFile", "name", name, "base64", HELLO, "destinationPath", destination);
    }

    /**
     * Creates missing parent folders and overwrites any existing file, so fixtures can sit in
     * nested paths like "tree/n.txt".
     */
    private File file(String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private String read(Object path) throws Exception {
        String value = (String) path;
        try (InputStream in = value.startsWith("content://")
                ? activity.getContentResolver().openInputStream(Uri.parse(value))
                : Files.newInputStream(new File(value).toPath())) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A column of the MediaStore entry a content path names. */
    private String column(Object path, String column) {
        // Queries only the requested column; moveToFirst fails the test when the URI has no row,
        // before getString reads it.
        try (Cursor cursor = activity.getContentResolver().query(Uri.parse((String) path), new String[]{column},
                null, null, null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    /** The intent inside the chooser the app started last (or the started intent itself). */
    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so consecutive calls walk through
        // the started activities in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    @Test
    public void saveReceivedFileGoesToTheDownloadFolderThroughMediaStore() throws Exception {
        // The colon in "a:b.txt" is expected to be replaced, giving the name "a_b.txt".
        Map saved = save("a:b.txt", null);

        assertTrue(((String) saved.get("path")).startsWith(MediaStore.Downloads.EXTERNAL_CONTENT_URI.toString()));
        assertEquals("a_b.txt", saved.get("name"));
        assertEquals(5, saved.get("bytes"));
        assertEquals("hello", read(saved.get("path")));
        // RELATIVE_PATH places the row in a subfolder of Download named after the app's download
        // folder name.
        assertEquals("Download/" + activity.downloadFolderName, column(saved.get("path"), MediaStore.MediaColumns.RELATIVE_PATH));
        // IS_PENDING "0" means the row was finished after writing and is visible to other apps.
        assertEquals("0", column(saved.get("path"), MediaStore.MediaColumns.IS_PENDING));
    }

    @Test
    public void saveReceivedFileIntoAPlainFolderNumbersClashes() throws Exception {
        // The "out" folder does not exist beforehand, so the save has to create it.
        String folder = new File(dir, "out").getPath();
        // The first save keeps the name unchanged; the identical second save gets " (1)" inserted
        // before the extension.
        assertEquals(new File(folder, "n.txt").getPath(), save("n.txt", folder).get("path"));
        Map second = save("n.txt", folder);
        assertEquals("n (1).txt", second.get("name"));
        assertEquals(5, second.get("bytes"));
        assertEquals("hello", read(second.get("path")));
    }

    @Test
    public void saveReceivedFileIntoAPickedTree() throws Exception {
        File tree = new File(dir, "tree");
        // An existing file with the same name inside the picked folder checks that tree saves do
        // not overwrite.
        file("tree/n.txt", "old");
        String treeUri = LocalDocumentsProvider.pickResult(tree.getPath()).getData().toString();

        Map saved = save("n.txt", treeUri);

        assertTrue(((String) saved.get("path")).startsWith("content://" + LocalDocumentsProvider.AUTHORITY));
        assertEquals("n.txt", saved.get("name"));
        // The new bytes land in "n (1).txt" next to the original, even though the reply above
        // reports the requested name "n.txt".
        assertEquals("hello", read(new File(tree, "n (1).txt").getPath()));
        assertEquals("old", read(new File(tree, "n.txt").getPath()));
    }

    @Test
    public void autoImportedImagesAndVideosGoToTheirCollections() throws Exception {
        // With autoImport and kind "image" the file goes to the Images collection under Pictures
        // instead of Downloads.
        Map image = (Map) files("saveReceivedFile", "name", "p.png", "base64", HELLO, "kind", "image", "autoImport", true);
        Map video = (Map) files("saveReceivedFileFromPath", "name", "v.mp4", "path", file("v.mp4", "movie").getPath(),
                "kind", "video", "autoImport", true);

        assertTrue(((String) image.get("path")).startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertEquals("hello", read(image.get("path")));
        assertEquals("Pictures/" + activity.downloadFolderName, column(image.get("path"), MediaStore.MediaColumns.RELATIVE_PATH));
        assertTrue(((String) video.get("path")).startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
        // The path variant reports bytes as a Long (5L) while the base64 variant reports an
        // Integer (5); assertEquals compares boxed types, so the distinction matters.
        assertEquals(5L, video.get("bytes"));
        assertEquals("movie", read(video.get("path")));
    }

    @Test
    public void saveReceivedFileRepliesNullForBadInput() {
        // A blank name is rejected; the second call sends a one-character payload, which is too
        // short to be valid base64.
        assertNull(files("saveReceivedFile", "name", " ", "base64", HELLO));
        assertNull(files("saveReceivedFile", "name", "n.txt", "base64", "a"));
    }

    @Test
    public void saveReceivedFileFromPathCopiesIntoTheSanitizedSubPath() throws Exception {
        // The source lives under the files dir and must survive the copy, checked below.
        File source = file("src/s.txt", "source");
        String folder = new File(dir, "out").getPath();

        Map saved = (Map) files("saveReceivedFileFromPath", "name", "s.txt", "path", source.getPath(),
                "destinationPath", folder, "subPath", "../x/./a:b/");

        assertEquals(new File(folder, "x/a_b/s.txt").getPath(), saved.get("path"));
        // 6L is the length of "source".
        assertEquals(6L, saved.get("bytes"));
        assertEquals("source", read(saved.get("path")));
        assertTrue(source.exists());
        Map downloaded = (Map) files("saveReceivedFileFromPath", "name", "s.txt", "path", source.getPath(),
                "subPath", "/./x//a:b/..");
        assertEquals("Download/" + activity.downloadFolderName + "/x/a_b",
                column(downloaded.get("path"), MediaStore.MediaColumns.RELATIVE_PATH));
    }

    @Test
    public void saveReceivedFileFromPathRepliesNullForAMissingFileOrADirectory() {
        // A missing file and a directory both make saveReceivedFileFromPath reply null.
        assertNull(files("saveReceivedFileFromPath", "name", "s.txt", "path", new File(dir, "none").getPath()));
        assertNull(files("saveReceivedFileFromPath", "name", "s.txt", "path", dir.getPath()));
    }

    @Test
    public void savedNamesAreSanitizedAndMadeUnique() throws Exception {
        String folder = new File(dir, "names").getPath();
        List<Object> names = new ArrayList<>();
        // Each name is saved into the same folder in turn, so later duplicates clash with earlier
        // ones.
        for (String name : new String[]{"a.tar.gz", "a.tar.gz", ".env", ".env", "x<>|y", "x?y"}) {
            names.add(save(name, folder).get("name"));
        }
        // Numbering goes before the last extension only ("a.tar (1).gz"). A leading-dot name
        // counts as having no extension (".env (1)"). A run of invalid characters collapses to one
        // underscore, so "x<>|y" and "x?y" both become "x_y" and the second is numbered.
        assertEquals(List.of("a.tar.gz", "a.tar (1).gz", ".env", ".env (1)", "x_y", "x_y (1)"), names);
    }

    @Test
    public void shareFolderAndUnwritableDestinationsFallBackToDownloads() throws Exception {
        String downloads = MediaStore.Downloads.EXTERNAL_CONTENT_URI.toString();
        File blocker = file("blocker", "file");
        // Each destination resembles the app's own download folder after ignoring case, repeated
        // or trailing slashes, or is a path under a regular file and so cannot be a folder; all
        // are expected to go to MediaStore Downloads instead.
        String[] destinations = {
                activity.getAppDownloadDir().getPath().toUpperCase(Locale.ROOT) + "/",
                new File(dir, "Download/ShareMe").getPath() + "//",
                new File(dir, "Downloads/SHAREME").getPath(),
                new File(blocker, "sub").getPath(),
        };
        for (String destination : destinations) {
            assertTrue(destination, ((String) save("n.txt", destination).get("path")).startsWith(downloads));
        }
        // Nothing was written into the look-alike folder on disk.
        assertFalse(new File(dir, "Download/ShareMe/n.txt").exists());
    }

    @Test
    public void openShowsAFileWithItsMimeType() throws Exception {
        // The upper-case extension still maps to application/pdf, and the file is handed out
        // through the app's FileProvider authority.
        assertEquals(true, files("open", "path", file("doc.PDF", "%").getPath(), "kind", "file"));
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(activity.getPackageName() + ".fileprovider", view.getData().getAuthority());
    }

    @Test
    public void openFallsBackToAWildcardTypeOrTheFolderAndRepliesFalseWhenMissing() throws Exception {
        assertEquals(true, files("open", "path", file("clip.qqv", "c").getPath(), "kind", "video"));
        assertEquals("video/*", started().getType());
        assertEquals(true, files("open", "path", dir.getPath(), "kind", "file"));
        assertEquals(Uri.fromFile(dir), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(false, files("open", "path", new File(dir, "none").getPath(), "kind", "file"));
        // A missing path and a blank path reply false instead of starting anything.
        assertEquals(false, files("open", "path", " "));
    }

    @Test
    public void revealShowsTheContainingFolder() throws Exception {
        File item = file("shown/r.txt", "r");
        assertEquals(true, files("reveal", "path", item.getPath()));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(item.getParentFile()), shown.getData());
        assertEquals("resource/folder", shown.getType());
        // Under external storage the folder is shown as its DocumentsUI document.
        File external = new File(Environment.getExternalStorageDirectory(), "Pics/a.jpg");
        assertEquals(true, files("reveal", "path", external.getPath()));
        // The document id is "primary:" followed by the parent folder's path relative to external
        // storage, here "Pics".
        assertEquals("primary:Pics", DocumentsContract.getDocumentId(shadowOf(activity).getNextStartedActivity().getData()));
        assertEquals(false, files("reveal", "path", ""));
    }

    @Test
    public void shareSendsOneFileWithItsTypeOrSeveralAtOnce() throws Exception {
        String png = file("p.png", "p").getPath();
        String txt = file("t.txt", "t").getPath();

        // The blank entry in paths is dropped, leaving one file, which is sent with ACTION_SEND
        // and its own MIME type.
        assertEquals(true, files("share", "path", png, "paths", List.of(png, " ")));
        Intent one = started();
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertEquals("image/png", one.getType());

        // Two usable files switch to ACTION_SEND_MULTIPLE with both URIs in EXTRA_STREAM.
        assertEquals(true, files("share", "path", png, "paths", List.of(png, txt)));
        Intent several = started();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
        assertEquals(2, several.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // A blank path, a directory and a missing file leave nothing to share, so the reply is
        // false.
        assertEquals(false, files("share", "path", " ", "paths", List.of(dir.getPath(), new File(dir, "none").getPath())));
    }

    @Test
    public void generateVideoThumbnailWritesAScaledFrame() throws Exception {
        // The video file is never created; the shadow retriever below supplies the frame by path
        // alone.
        String video = new File(dir, "v.mp4").getPath();
        File out = new File(dir, "thumbs/v.jpg");
        Bitmap frame = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        // Frames are keyed in microseconds, so timeMs 1500 below becomes 1500 * 1000 = 1,500,000
        // and matches this frame.
        ShadowMediaMetadataRetriever.addFrame(video, 1_500_000L, frame);

        // The "thumbs" folder does not exist yet, so writing the output must create it.
        assertEquals(true, files("generateVideoThumbnail", "videoPath", video, "outputPath", out.getPath(),
                "maxWidth", 200, "timeMs", 1500));

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Decodes only the image's dimensions without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), bounds);
        assertEquals(200, bounds.outWidth);
        // Scaling keeps the 2:1 aspect ratio: width 1000 to 200 is a factor of 5, so height 500
        // becomes 100.
        assertEquals(100, bounds.outHeight);
    }

    @Test
    public void generateVideoThumbnailRepliesFalseWithoutAFrameOrPath() {
        String out = new File(dir, "t.jpg").getPath();
        // No frame is registered for this path, so there is nothing to write and the reply is
        // false.
        assertEquals(false, files("generateVideoThumbnail", "videoPath", new File(dir, "none.mp4").getPath(),
                "outputPath", out));
        assertEquals(false, files("generateVideoThumbnail", "videoPath", " ", "outputPath", out));
        // Neither failed call leaves an output file behind.
        assertFalse(new File(out).exists());
    }
}
