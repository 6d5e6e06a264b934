/*
 * Decodes base64 text into bytes and stores them under a sanitized file name. Images and videos
 * with saveToGallery set are written into a new MediaStore entry, and a map of path, name and byte
 * count is returned. Other cases go to mainActivity.saveBytes with the given folder. Blank input
 * and any caught exception yield null, and a gallery entry is deleted if a later step fails.
 */
package app.discovery;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;

import com.lanrinex.wifi_share.MainActivity;

import java.io.OutputStream;

import jobs.Job;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public final class SaveBase64Task implements Job {
    public final MainActivity mainActivity;
    public final String name;
    public final String data;
    public final String type;
    public final boolean saveToGallery;

    public final String folder;

    public SaveBase64Task(MainActivity mainActivity, String name, String data, String type, boolean saveToGallery, String folder) {
        this.mainActivity = mainActivity;
        this.name = name;
        this.data = data;
        this.type = type;
        this.saveToGallery = saveToGallery;
        this.folder = folder;
    }

    @Override
    public final Object run() {
        String data;
        String type = this.type;
        boolean saveToGallery = this.saveToGallery;
        String name = this.name;
        // A null or blank name or payload returns null without decoding; data is only assigned
        // once the name has passed.
        if (name == null || StringsKt.isBlank(name) || (data = this.data) == null || StringsKt.isBlank(data)) {
            return null;
        }
        MainActivity mainActivity = this.mainActivity;
        Uri insert = null;
        try {
            // Malformed input throws IllegalArgumentException, which the catch below turns into
            // null.
            byte[] decode = Base64.decode(data, Base64.DEFAULT);
            String sanitizeFileName = MainActivity.sanitizeFileName(name);
            String guessMimeType = MainActivity.guessMimeType(sanitizeFileName, type);
            // Images and videos can be written into the shared media collection instead
            if (saveToGallery && (type.equals("image") || type.equals("video"))) {
                boolean isImage = type.equals("image");
                String folderName = mainActivity.downloadFolderName;
                // For a folder name of "Shared" this gives "Pictures/Shared" for images and
                // "Movies/Shared" for videos.
                String relativePath = isImage ? Environment.DIRECTORY_PICTURES + "/" + folderName : Environment.DIRECTORY_MOVIES + "/" + folderName;
                Uri contentUri = type.equals("image") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", sanitizeFileName);
                contentValues.put("mime_type", guessMimeType);
                // relative_path and is_pending are only set on Android 10 (Q) and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.put("relative_path", relativePath);
                    contentValues.put("is_pending", 1);
                }
                // insert is recorded before writing, so that the catch can delete the row if the
                // write fails.
                insert = mainActivity.getContentResolver().insert(contentUri, contentValues);
                if (insert == null) {
                    return null;
                }
                OutputStream openOutputStream = mainActivity.getContentResolver().openOutputStream(insert);
                try {
                    // A missing stream becomes an exception, so cleanup runs in the catch below.
                    if (openOutputStream == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    // The whole decoded array is written in one call, so the full payload is held
                    // in memory.
                    openOutputStream.write(decode);
                } catch (Throwable th) {
                    CloseableKt.closeFinally(openOutputStream, th);
                    throw th;
                }
                openOutputStream.close();
                // Clearing is_pending after the stream is closed makes the finished entry visible
                // to other apps.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.clear();
                    contentValues.put("is_pending", 0);
                    mainActivity.getContentResolver().update(insert, contentValues, null, null);
                }
                String uri = insert.toString();
                // bytes is the decoded length as an Integer, unlike the Long file length returned
                // by the copy task.
                return MapsKt.mapOf(new Pair<>("path", uri), new Pair<>("name", sanitizeFileName), new Pair<>("bytes", Integer.valueOf(decode.length)));
            }
            Intrinsics.checkNotNull(decode);
            // No sub path is passed here; saveBytes's result is returned as is.
            return mainActivity.saveBytes(sanitizeFileName, guessMimeType, this.folder, decode);
        } catch (Exception e) {
            // A gallery entry whose bytes were not all written is deleted, not left pending.
            if (insert != null) {
                // Only Exception is caught; an Error escapes without deleting the entry.
                mainActivity.getContentResolver().delete(insert, null, null);
            }
            return null;
        }
    }
}
