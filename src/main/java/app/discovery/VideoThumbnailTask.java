/*
 * Grabs one frame from a video given as a content URI or a file path, scales it down to a width
 * limit and writes it as a JPEG to outputPath. Boolean true means the file was written; false
 * covers blank paths, no frame and any caught exception. Once the retriever is created, every exit
 * path releases it, and the bitmaps that were made are recycled.
 */
package app.discovery;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import com.lanrinex.wifi_share.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import jobs.Job;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

public final class VideoThumbnailTask implements Job {
    public final MainActivity mainActivity;
    public final String sourcePath;
    public final String outputPath;
    public final int maxWidth;
    public final int timeMs;

    public VideoThumbnailTask(MainActivity mainActivity, String sourcePath, String outputPath, int maxWidth, int timeMs) {
        this.mainActivity = mainActivity;
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        this.maxWidth = maxWidth;
        this.timeMs = timeMs;
    }

    @Override
    public final Object run() {
        String sourcePath = this.sourcePath;
        String outputPath = this.outputPath;
        int maxWidth = this.maxWidth;
        int timeMs = this.timeMs;
        MainActivity mainActivity = this.mainActivity;
        // Returns false before a retriever is created, so there is nothing to release.
        if (sourcePath == null || StringsKt.isBlank(sourcePath) || outputPath == null || StringsKt.isBlank(outputPath)) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        Bitmap scaled = null;
        try {
            // The prefix check is case-sensitive; content URIs are opened through the activity as
            // context, and anything else is treated as a file path.
            if (StringsKt.startsWith(sourcePath, "content://", false)) {
                retriever.setDataSource(mainActivity, Uri.parse(sourcePath));
            } else {
                retriever.setDataSource(sourcePath);
            }
            // Milliseconds become microseconds: 1500 gives 1,500,000. A negative time is clamped
            // to 0, and widening to long keeps the product from overflowing int. CLOSEST_SYNC
            // returns a nearby sync frame, not an exact one.
            frame = retriever.getFrameAtTime(Math.max(0L, timeMs) * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                // fall back to the first frame
                frame = retriever.getFrameAtTime(0L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame == null) {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        // release failures are ignored
                    }
                    return false;
                }
            }
            // Limits below 64 are raised, so a maxWidth of 0 still gives 64-pixel-wide thumbnails.
            int width = Math.max(64, maxWidth);
            // A frame already narrow enough is written unscaled, and scaled then refers to the
            // same bitmap.
            if (frame.getWidth() <= width) {
                scaled = frame;
            } else {
                // A 1920x1080 frame with width 320 has scale 1/6 and becomes 320x180; max(1, …)
                // keeps a very wide frame at least one pixel tall.
                float scale = (float) width / frame.getWidth();
                Bitmap resized = Bitmap.createScaledBitmap(frame, width,
                        Math.max(1, (int) (frame.getHeight() * scale)), true);
                Intrinsics.checkNotNull(resized);
                scaled = resized;
            }
            File file = new File(outputPath);
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                // The result of mkdirs is ignored; if the directory is missing, the
                // FileOutputStream below throws and the task returns false.
                parentFile.mkdirs();
            }
            FileOutputStream stream = new FileOutputStream(file);
            try {
                // JPEG quality 82; the boolean from compress is not checked.
                scaled.compress(Bitmap.CompressFormat.JPEG, 82, stream);
            } catch (Throwable th) {
                CloseableKt.closeFinally(stream, th);
                throw th;
            }
            stream.close();
        } catch (Exception e) {
            try {
                retriever.release();
            } catch (Exception e1) {
                // release failures are ignored
            }
            // The identity check avoids recycling one bitmap twice when no scaling happened.
            if (scaled != null && scaled != frame) {
                scaled.recycle();
            }
            if (frame != null) {
                frame.recycle();
            }
            return false;
        } catch (Throwable th) {
            try {
                retriever.release();
            } catch (Exception e1) {
                // release failures are ignored
            }
            if (scaled != null && scaled != frame) {
                scaled.recycle();
            }
            if (frame != null) {
                frame.recycle();
            }
            throw th;
        }
        try {
            retriever.release();
        } catch (Exception e) {
            // release failures are ignored
        }
        // Reached only on success, where frame is known to be non-null.
        if (scaled != frame) {
            scaled.recycle();
        }
        frame.recycle();
        return true;
    }
}
