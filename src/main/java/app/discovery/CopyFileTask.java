/*
 * Copies an existing local file into storage and reports where it went. The name and path are
 * checked, the name and sub path are passed through MainActivity's sanitizers, and a MIME type is
 * guessed. Images and videos with saveToGallery set are streamed into a new MediaStore entry, and
 * a map with path, name and bytes comes back. Every other case is handed to mainActivity.saveFile.
 * Blank input, a missing source and any caught exception all yield null.
 */
package app.discovery;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.lanrinex.wifi_share.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

import jobs.Job;
import kotlin.io.ByteStreamsKt;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public final class CopyFileTask implements Job {
    public final MainActivity mainActivity;
    public final String name;
    public final String filePath;
    public final String type;
    public final boolean saveToGallery;
    public final String folder;
    public final String subPath;

    public CopyFileTask(MainActivity mainActivity, String name, String filePath, String type, boolean saveToGallery, String folder, String subPath) {
        this.mainActivity = mainActivity;
        this.name = name;
        this.filePath = filePath;
        this.type = type;
        this.saveToGallery = saveToGallery;
        this.folder = folder;
        this.subPath = subPath;
    }

    @Override
    public final Object run() {
        String path;
        String type = this.type;
        boolean saveToGallery = this.saveToGallery;
        String folder = this.folder;
        String subPath = this.subPath;
        String name = this.name;
        // A null or blank name or path returns null before any I/O; path is only assigned once the
        // name has passed.
        if (name == null || StringsKt.isBlank(name) || (path = this.filePath) == null || StringsKt.isBlank(path)) {
            return null;
        }
        MainActivity mainActivity = this.mainActivity;
        Uri insert = null;
        try {
            File file = new File(path);
            // Missing paths and directories both give null rather than an exception.
            if (!file.exists() || !file.isFile()) {
                return null;
            }
            String sanitizeFileName = MainActivity.sanitizeFileName(name);
            // The sub path goes through sanitizeRelativePath and is passed to saveFile only. The
            // gallery branch does not use it.
            String sanitizePath = MainActivity.sanitizeRelativePath(subPath);
            String guessMimeType = MainActivity.guessMimeType(sanitizeFileName, type);
            // Images and videos can be copied into the shared media collection instead
            if (saveToGallery && (type.equals("image") || type.equals("video"))) {
                boolean isImage = type.equals("image");
                String folderName = mainActivity.downloadFolderName;
                // With a folder name of "Shared", an image gets "Pictures/Shared" and a video gets
                // "Movies/Shared".
                String relativePath = isImage ? Environment.DIRECTORY_PICTURES + "/" + folderName : Environment.DIRECTORY_MOVIES + "/" + folderName;
                Uri contentUri = type.equals("image") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", sanitizeFileName);
                contentValues.put("mime_type", guessMimeType);
                // The relative_path and is_pending columns are only written on Android 10 (Q) and
                // later; older releases get just the display name and MIME type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.put("relative_path", relativePath);
                    // While is_pending is 1 the entry stays hidden from other apps, until the flag
                    // is cleared after the copy.
                    contentValues.put("is_pending", 1);
                }
                // insert is assigned here, before any bytes are written, so that the catch block
                // can delete the row if a later step fails.
                insert = mainActivity.getContentResolver().insert(contentUri, contentValues);
                if (insert == null) {
                    return null;
                }
                FileInputStream fileInputStream = new FileInputStream(file);
                try {
                    OutputStream openOutputStream = mainActivity.getContentResolver().openOutputStream(insert);
                    try {
                        // A null stream is turned into an exception so that it reaches the catch,
                        // which deletes the half-made entry.
                        if (openOutputStream == null) {
                            throw new IllegalArgumentException("Required value was null.");
                        }
                        // Copies in 8192-byte chunks, so a large file is never held in memory
                        // whole.
                        ByteStreamsKt.copyTo(fileInputStream, openOutputStream, 8192);
                    } catch (Throwable th) {
                        // closeFinally closes the stream but keeps the original throwable as the
                        // one rethrown.
                        CloseableKt.closeFinally(openOutputStream, th);
                        throw th;
                    }
                    openOutputStream.close();
                } catch (Throwable th) {
                    CloseableKt.closeFinally(fileInputStream, th);
                    throw th;
                }
                fileInputStream.close();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.clear();
                    contentValues.put("is_pending", 0);
                    mainActivity.getContentResolver().update(insert, contentValues, null, null);
                }
                String uri = insert.toString();
                // The reported byte count is the source file's length, not a count of what was
                // written.
                return MapsKt.mapOf(new Pair<>("path", uri), new Pair<>("name", sanitizeFileName), new Pair<>("bytes", Long.valueOf(file.length())));
            }
            // Reached when saveToGallery is false or the type is neither image nor video;
            // saveFile's result is returned unchanged.
            return mainActivity.saveFile(file, sanitizeFileName, guessMimeType, folder, sanitizePath);
        } catch (Exception e) {
            // A gallery entry whose bytes were not all written is deleted, not left pending.
            if (insert != null) {
                // Only Exception is caught here, so an Error escapes without this cleanup.
                mainActivity.getContentResolver().delete(insert, null, null);
            }
            return null;
        }
    }
}
