/*
 * Drives MainActivity's platform channels through Channels.call under Robolectric. Each test
 * starts a fresh activity, calls a channel and method with an argument map, and checks the reply
 * plus its effect on intents, the window, settings or files. QR replies are read with ImageIO,
 * checked to be square and purely black and white, then decoded with the ZXing QRCodeReader. The
 * onCreate tests seed legacy "ShareMe" folders in the public Downloads, Pictures and Movies
 * directories before starting the activity, because the move and merge happen during start.
 */
package com.lanrinex.wifi_share;

import static com.lanrinex.wifi_share.Channels.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppChannelsTest {
    private static File publicDir(String type) {
        return Environment.getExternalStoragePublicDirectory(type);
    }

    /**
     * Creates the parent folders first, so nested paths such as ShareMe/old.txt can be seeded.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    // The pixels of a PNG that must be size by size and only black and white.
    private static int[] blackAndWhite(byte[] png, int size) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        assertEquals(size, image.getWidth());
        assertEquals(size, image.getHeight());
        // getRGB yields ARGB ints, so only opaque black 0xFF000000 or opaque white 0xFFFFFFFF
        // pass; a failing pixel is reported in hex.
        int[] pixels = image.getRGB(0, 0, size, size, null, 0, size);
        for (int pixel : pixels) {
            assertTrue(Integer.toHexString(pixel), pixel == 0xFF000000 || pixel == 0xFFFFFFFF);
        }
        return pixels;
    }

    private static String decodeQr(byte[] png, int size) throws Exception {
        // The validated ARGB pixels feed RGBLuminanceSource directly, so decoding reads the same
        // image that was checked.
        int[] pixels = blackAndWhite(png, size);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(size, size, pixels)))).getText();
    }

    @Test
    public void urlOpenStartsAViewActivity() {
        MainActivity activity = Channels.start();
        assertEquals(true, call(activity, "url", "open", Collections.singletonMap("url", "https://example.com/a")));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/a", started.getDataString());
    }

    @Test
    public void qrGeneratePngIsASquareBlackAndWhiteCodeOfTheText() throws Exception {
        MainActivity activity = Channels.start();
        Map<String, Object> args = new HashMap<>();
        args.put("data", "peer://42");
        // size is passed as an Integer, and the PNG must come back exactly 180 × 180.
        args.put("size", 180);
        assertEquals("peer://42", decodeQr((byte[]) call(activity, "qr", "generatePng", args), 180));
    }

    // Separators and colons in the name become "_".
    @Test
    public void qrSavePngWritesUnderTheAppDownloadFolder() throws Exception {
        MainActivity activity = Channels.start();
        byte[] bytes = {1, 2, 3};
        Map<String, Object> args = new HashMap<>();
        args.put("bytes", bytes);
        args.put("fileName", "a/b\\c:d.png");
        // The expected path is the public Downloads folder plus downloadFolderName; the Java
        // literal holds one backslash, so "a/b\c:d.png" becomes "a_b_c_d.png".
        File folder = new File(publicDir(Environment.DIRECTORY_DOWNLOADS), activity.downloadFolderName);
        File expected = new File(folder, "a_b_c_d.png");
        assertEquals(expected.getAbsolutePath(), call(activity, "qr", "savePng", args));
        assertArrayEquals(bytes, Files.readAllBytes(expected.toPath()));
    }

    @Test
    public void statusBarSetBrightnessMakesTheBarTransparentAndSetsItsIcons() {
        MainActivity activity = Channels.start();
        // Sets a non-zero colour first, so reading 0 afterwards shows that setBrightness cleared
        // it to transparent.
        activity.getWindow().setStatusBarColor(0xFF112233);
        WindowInsetsController insets = activity.getWindow().getInsetsController();
        // "light" sets the APPEARANCE_LIGHT_STATUS_BARS bit and "dark" clears it; only that bit is
        // compared.
        assertNull(call(activity, "status_bar", "setBrightness", Collections.singletonMap("brightness", "light")));
        assertEquals(0, activity.getWindow().getStatusBarColor());
        assertEquals(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                insets.getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
        call(activity, "status_bar", "setBrightness", Collections.singletonMap("brightness", "dark"));
        assertEquals(0, insets.getSystemBarsAppearance() & WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    @Test
    public void deviceHardwareFingerprintIsTheTrimmedAndroidIdOrEmpty() {
        MainActivity activity = Channels.start();
        // With no android_id set the reply is the empty string, not null; a padded value comes
        // back trimmed of its spaces and newline.
        assertEquals("", call(activity, "device", "hardwareFingerprint", null));
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "  a1b2c3 \n");
        assertEquals("a1b2c3", call(activity, "device", "hardwareFingerprint", null));
    }

    @Test
    public void filesSetKeepScreenOnSetsAndClearsTheWindowFlag() {
        MainActivity activity = Channels.start();
        // The reply is true whether the flag is being set or cleared.
        assertEquals(true, call(activity, "files", "setKeepScreenOn", Collections.singletonMap("enabled", true)));
        assertTrue(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        assertEquals(true, call(activity, "files", "setKeepScreenOn", Collections.singletonMap("enabled", false)));
        assertFalse(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    @Test
    public void filesStorageStatsDescribeTheDataPartition() {
        MainActivity activity = Channels.start();
        Map<?, ?> stats = (Map<?, ?>) call(activity, "files", "storageStats", null);
        // The total matches the data directory's total space, free space never exceeds it, and the
        // map holds exactly these two keys.
        assertEquals(Environment.getDataDirectory().getTotalSpace(), stats.get("totalBytes"));
        assertTrue((Long) stats.get("freeBytes") <= (Long) stats.get("totalBytes"));
        assertEquals(2, stats.size());
    }

    @Test
    public void filesGetAppDirectoriesNamesTheAppFolders() {
        MainActivity activity = Channels.start();
        Map<?, ?> directories = (Map<?, ?>) call(activity, "files", "getAppDirectories", null);
        // documents is the app's external files directory and home is its internal files
        // directory.
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), directories.get("documents"));
        assertEquals(activity.getFilesDir().getAbsolutePath(), directories.get("home"));
    }

    @Test
    public void unknownMethodIsNotImplementedOnEveryChannel() {
        MainActivity activity = Channels.start();
        // Uses Channels.send to read the notImplemented flag of each channel's reply to a method
        // name that none of them defines.
        for (String word : new String[]{"url", "qr", "discovery", "status_bar", "device", "media", "picker", "files"}) {
            assertTrue(word, Channels.send(activity, word, "noSuchMethod", null).notImplemented);
        }
    }

    @Test
    public void onCreateMovesTheLegacyFolderAndCreatesTheSelectionCache() throws Exception {
        File downloads = publicDir(Environment.DIRECTORY_DOWNLOADS);
        write(new File(downloads, "ShareMe/old.txt"), "old");
        MainActivity activity = Channels.start();
        assertEquals("old", read(new File(new File(downloads, activity.downloadFolderName), "old.txt")));
        assertFalse(new File(downloads, "ShareMe").exists());
        assertTrue(new File(activity.getCacheDir(), "ShareMeSelection").isDirectory());
    }

    // Legacy folders next to a current one are merged into it in Pictures and Movies too: a name
    // already taken stays behind, and only an emptied legacy folder is removed.
    @Test
    public void onCreateMergesLegacyFoldersIntoExistingOnes() throws Exception {
        // An unstarted MainActivity gives the current folder name before any onCreate runs, so the
        // current folders can be seeded first.
        String current = new MainActivity().downloadFolderName;
        File pictures = publicDir(Environment.DIRECTORY_PICTURES);
        write(new File(pictures, "ShareMe/a.jpg"), "legacy a");
        write(new File(pictures, "ShareMe/same.jpg"), "legacy same");
        write(new File(pictures, current + "/same.jpg"), "current same");
        File movies = publicDir(Environment.DIRECTORY_MOVIES);
        write(new File(movies, "ShareMe/m.mp4"), "m");
        write(new File(movies, current + "/n.mp4"), "n");
        Channels.start();
        assertEquals("legacy a", read(new File(pictures, current + "/a.jpg")));
        assertEquals("current same", read(new File(pictures, current + "/same.jpg")));
        // same.jpg could not move, so the Pictures legacy folder keeps it and is not removed,
        // whereas the emptied Movies one is.
        assertEquals("legacy same", read(new File(pictures, "ShareMe/same.jpg")));
        assertEquals("m", read(new File(movies, current + "/m.mp4")));
        assertFalse(new File(movies, "ShareMe").exists());
    }

    // Blank or missing input: url false and nothing started, generatePng and savePng null.
    @Test
    public void blankOrMissingArgumentsAreRefused() {
        MainActivity activity = Channels.start();
        // A blank URL is refused just like a missing argument map, and neither may start an
        // activity.
        assertEquals(false, call(activity, "url", "open", Collections.singletonMap("url", "  ")));
        assertEquals(false, call(activity, "url", "open", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(call(activity, "qr", "generatePng", Collections.singletonMap("data", " ")));
        // savePng needs both bytes and fileName; if either is missing the reply is null.
        assertNull(call(activity, "qr", "savePng", Collections.singletonMap("fileName", "a.png")));
        assertNull(call(activity, "qr", "savePng", Collections.singletonMap("bytes", new byte[]{1})));
    }

    // 220 pixels when size is missing; a size below the code's own size is scaled down and stays
    // black and white.
    @Test
    public void qrGeneratePngSizes() throws Exception {
        MainActivity activity = Channels.start();
        // With no size argument the reply is a 220 × 220 PNG that still decodes to the text.
        assertEquals("x", decodeQr((byte[]) call(activity, "qr", "generatePng", Collections.singletonMap("data", "x")), 220));
        Map<String, Object> args = new HashMap<>();
        args.put("data", "x");
        args.put("size", 20);
        // The 20-pixel image is only checked for its size and colours, not decoded.
        blackAndWhite((byte[]) call(activity, "qr", "generatePng", args), 20);
    }
}
