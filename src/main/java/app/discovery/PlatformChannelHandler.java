/*
 * Answers method calls from a platform channel and runs Android-side work for them. The branch is
 * picked by handlerId, fixed at construction: opening URLs, making and saving QR PNGs, controlling
 * UDP discovery, status-bar appearance, a device identifier, a media notification, document
 * pickers, and file operations. The handler keeps no state of its own; shared state lives on
 * MainActivity (pending picker callbacks, the discovery controller, the session holder, the
 * permission flag), so later calls and the activity's own callbacks see it. Each call is either
 * answered at once or its ResultCallback is handed to the activity or to a background task to
 * answer later.
 */
package app.discovery;

import app.channel.MethodCall;

import callbacks.ResultCallback;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowInsetsController;

import androidx.core.content.FileProvider;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import com.lanrinex.wifi_share.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import session.SessionHolder;

/**
 * Only the t method is implemented here. Instances differ only in handlerId, which decides the
 * branch of t that every call takes.
 */
public final class PlatformChannelHandler implements s5.n_2 {
    // The one notification channel of the media notification, created and used by handler 5.
    public static final String MEDIA_CHANNEL_ID = "ShareMeMedia";

    /**
     * Values 0 to 6 select a dedicated branch in t. Any other value, negative ones included, falls
     * to the default branch with the file operations.
     */
    public final int handlerId;
    /**
     * Target of every side effect: intents are started from it and all state shared between calls
     * is read from and written to its fields.
     */
    public final MainActivity activity;

    /**
     * Only stores both values. Nothing is checked, so an unexpected id is only noticed through the
     * default branch of t.
     */
    public PlatformChannelHandler(MainActivity activity, int handlerId) {
        this.handlerId = handlerId;
        this.activity = activity;
    }

    /**
     * Switches first on handlerId and then on call.method. Every case returns, so no branch falls
     * into the next. Unknown method names get notImplemented. A missing controller or session
     * holder gets a success reply of false or null instead of an error.
     */
    @Override
    public final void t(MethodCall call, ResultCallback result) {
        // Used wherever call.arguments is not a Map, so a missing or wrongly typed argument object
        // acts like one with no keys. In the discovery start branch it is replaced by the call's
        // own map before use.
        Map defaultArgs = MapsKt.emptyMap();
        String defaultKind = "file";


        MainActivity activity = this.activity;


        switch (handlerId) {
            // Handler 0 has only "open". It replies true once the view intent was started, and
            // false in every other case.
            case 0: {

                if (!"open".equals(call.method)) {
                    result.notImplemented();
                } else {
                    String url = (String) call.argument("url");
                    boolean opened = false;


                    // Null or blank URLs skip the attempt and give false. A parse failure, or no
                    // app able to view the URI, raises an exception that is swallowed, so opened
                    // stays false.
                    if (url != null && !StringsKt.isBlank(url)) {
                        try {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            // The flag starts the viewer in its own task instead of stacking it on
                            // this activity's task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            opened = true;
                        } catch (Exception unused) {
                        }
                    }
                    // The outcome is always sent as a success value, so the caller tests the
                    // boolean rather than catching an error.
                    result.success(opened);
                }

                return;
            }

            // Handler 1 turns text into a QR code PNG (generatePng) and writes PNG bytes into the
            // download folder (savePng).
            case 1: {


                String method = call.method;
                if ("generatePng".equals(method)) {
                    String data = (String) call.argument("data");
                    Integer sizeArg = (Integer) call.argument("size");
                    // Requested edge length in pixels. The output is always square, with 220 used
                    // when the argument is absent.
                    int size = sizeArg != null ? sizeArg : 220;
                    byte[] bs = null;
                    if (data != null && !StringsKt.isBlank(data)) {
                        try {

                            // The matrix is asked for at size×size, but its reported width and
                            // height are read back, because the scaling step below depends on them
                            // differing from size.
                            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size);
                            int width = matrix.getWidth();
                            int height = matrix.getHeight();
                            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);


                            // j runs over x (columns) and i over y (rows), matching setPixel(x,
                            // y). Each pixel is set one at a time, so size 220 means 48,400 calls.
                            for (int j = 0; j < width; j++) {
                                for (int i = 0; i < height; i++) {
                                    // set modules are drawn black, the rest white
                                    boolean isSet = matrix.get(j, i);
                                    createBitmap.setPixel(j, i, isSet ? Color.BLACK : Color.WHITE);
                                }
                            }
                            Bitmap scaled;
                            // A matrix that already has the requested size is used as it is, so no
                            // second bitmap is made.
                            if (width == size && height == size) {
                                scaled = createBitmap;
                            } else {
                                // Filtering is off, so modules keep hard black/white edges when
                                // resized. For example, a 29-pixel matrix with size 20 becomes a
                                // 20×20 bitmap. The identity check keeps the source from being
                                // recycled if the call handed back the same object.
                                scaled = Bitmap.createScaledBitmap(createBitmap, size, size, false);
                                if (scaled != createBitmap) {
                                    createBitmap.recycle();
                                }
                            }
                            try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
                                // PNG is lossless, so the quality value of 100 has no effect on
                                // the output.
                                scaled.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);


                                // The scaled copy is recycled only when it is a separate bitmap.
                                // When no scaling was needed, scaled is the original and is left
                                // alone.
                                if (scaled != createBitmap) {
                                    scaled.recycle();
                                }
                                bs = byteArrayOutputStream.toByteArray();
                            }

                        } catch (Exception unused) {
                            // Any encoding or bitmap failure gives a null reply, not an error.
                            bs = null;
                        }
                    }
                    // bs is still null here when data was null or blank.
                    result.success(bs);
                } else {
                    if ("savePng".equals(method)) {
                        // savePng needs raw bytes and a file name. The bytes are written
                        // unchanged, with no check that they really are a PNG.
                        byte[] pngBytes = (byte[]) call.argument("bytes");
                        String fileName = (String) call.argument("fileName");
                        if (pngBytes != null && fileName != null && !StringsKt.isBlank(fileName)) {
                            String absolutePath;
                            try {
                                // The target is a subfolder named by activity.downloadFolderName
                                // inside the public Downloads directory. migrateLegacyFolder runs
                                // first, so any moving of older content happens before the folder
                                // is created.
                                File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                activity.migrateLegacyFolder(downloads);
                                File file = new File(downloads, activity.downloadFolderName);
                                // The mkdirs result is ignored. If the folder cannot exist,
                                // opening the output stream throws and the reply is null.
                                file.mkdirs();
                                // Slashes, backslashes and colons become underscores, so the name
                                // cannot reach another directory. For example, "a/b:c.png" becomes
                                // "a_b_c.png".
                                Pattern compile = Pattern.compile("[/\\\\:]");
                                File file2 = new File(file, compile.matcher(fileName).replaceAll("_"));


                                // FileOutputStream truncates, so a file of the same name is
                                // overwritten, not renamed.
                                try (FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
                                    fileOutputStream.write(pngBytes);
                                }
                                // The absolute path of the written file is the success value. Any
                                // failure up to this point turns into null instead.
                                absolutePath = file2.getAbsolutePath();
                            } catch (Exception unused2) {
                                absolutePath = null;
                            }
                            result.success(absolutePath);
                        } else {
                            // Missing bytes or a blank name answer null without touching storage.
                            result.success(null);
                        }
                    } else {
                        result.notImplemented();
                    }
                }

                return;
            }

            // Handler 2 controls the discovery controller held on the activity as shareController.
            case 2: {


                String method = call.method;
                if ("start".equals(method)) {
                    // The runtime check applies only from API 33. Below that the permission counts
                    // as granted, and start goes straight to the normal path.
                    int permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? activity.checkSelfPermission("android.permission.NEARBY_WIFI_DEVICES") : PackageManager.PERMISSION_GRANTED;
                    // Without the permission, discovery runs over UDP only, the permission is
                    // requested, and the call still answers true.
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        Object argumentOrNull2 = call.arguments;
                        Map args = argumentOrNull2 instanceof Map ? (Map) argumentOrNull2 : null;
                        if (args == null) {
                            args = defaultArgs;
                        }
                        // The start arguments are stored on the activity, where they outlive this
                        // call.
                        activity.pendingPermissionResult = args;
                        NsdUdpDiscovery nativeIpDiscoverySocket = activity.shareController;
                        if (nativeIpDiscoverySocket != null) {
                            nativeIpDiscoverySocket.updateArguments(args);
                            // stop runs before the socket is reopened, so a repeated start begins
                            // from the stopped state. The multicast lock is taken before the
                            // announcement is broadcast.
                            nativeIpDiscoverySocket.stop();
                            nativeIpDiscoverySocket.openSocket();
                            nativeIpDiscoverySocket.acquireMulticastLock();
                            nativeIpDiscoverySocket.broadcastAnnouncement();
                            Log.d("ShareMeDiscovery", "Discovery UDP-only (waiting Nearby Wi-Fi permission) peer=" + nativeIpDiscoverySocket.peerId);
                        }
                        // The flag keeps repeated start calls from stacking permission dialogs. It
                        // is set here and not cleared anywhere in this class.
                        if (!activity.awaitingPermission) {
                            activity.awaitingPermission = true;
                            // The request code lets the activity's permission callback tell this
                            // request apart from others.
                            activity.requestPermissions(new String[]{"android.permission.NEARBY_WIFI_DEVICES"}, 7312);
                        }
                        result.success(Boolean.TRUE);
                        return;
                    }
                }
                // With no controller, every method answers false, unknown names included, and
                // nothing is started.
                NsdUdpDiscovery nativeIpDiscoverySocket2 = activity.shareController;
                if (nativeIpDiscoverySocket2 != null) {
                    // Each case value goes with an equals check on the name, so a hash match alone
                    // never selects a branch.
                    switch (method.hashCode()) {
                        case -838846263:
                            if (method.equals("update")) {
                                Object rawArgs = call.arguments;
                                Map map = rawArgs instanceof Map ? (Map) rawArgs : null;
                                if (map == null) {
                                    map = defaultArgs;
                                }
                                // update only replaces the controller's arguments. It neither
                                // restarts nor stops discovery.
                                nativeIpDiscoverySocket2.updateArguments(map);
                                result.success(Boolean.TRUE);
                                return;
                            }
                            break;
                        case 3540994:
                            if (method.equals("stop")) {
                                // Besides the controller's own stop, this cancels pending
                                // broadcastTask callbacks on its handler and tears down the socket
                                // and lock directly, leaving both fields null for the next start.
                                nativeIpDiscoverySocket2.stop();
                                nativeIpDiscoverySocket2.handler.removeCallbacks(nativeIpDiscoverySocket2.broadcastTask);
                                DatagramSocket socket = nativeIpDiscoverySocket2.udpSocket;
                                // The field is cleared before close, so the controller no longer
                                // points at the socket even if close throws.
                                nativeIpDiscoverySocket2.udpSocket = null;
                                // failures while closing are ignored
                                if (socket != null) {
                                    try {
                                        socket.close();
                                    } catch (Throwable e) {
                                        ResultKt.createFailure(e);
                                    }
                                }
                                WifiManager.MulticastLock lock = nativeIpDiscoverySocket2.multicastLock;
                                if (lock != null) {
                                    try {
                                        // Releasing a multicast lock that is not held throws, so
                                        // release is attempted only while it is held.
                                        if (lock.isHeld()) {
                                            lock.release();
                                        }
                                    } catch (Throwable e) {
                                        ResultKt.createFailure(e);
                                    }
                                }
                                nativeIpDiscoverySocket2.multicastLock = null;
                                result.success(Boolean.TRUE);
                                return;
                            }
                            break;
                        case 109757538:
                            // Reached when the permission is granted or not needed. The call's map
                            // is used if present, otherwise the empty default.
                            if (method.equals("start")) {
                                Object rawArgs = call.arguments;
                                Map map2 = rawArgs instanceof Map ? (Map) rawArgs : null;
                                if (map2 != null) {
                                    defaultArgs = map2;
                                }
                                nativeIpDiscoverySocket2.start(defaultArgs);
                                result.success(Boolean.TRUE);
                                return;
                            }

                            break;
                    }


                    // Any method other than start, update and stop ends here.
                    result.notImplemented();
                } else {
                    result.success(Boolean.FALSE);

                }
                return;
            }

            // Handler 3 switches the status-bar icons between light and dark through
            // setBrightness.
            case 3: {


                if (!"setBrightness".equals(call.method)) {
                    result.notImplemented();
                } else {
                    Object argumentOrNull2 = call.arguments;
                    Map args = argumentOrNull2 instanceof Map ? (Map) argumentOrNull2 : null;
                    Object brightness = args != null ? args.get("brightness") : null;
                    // Only the exact string "dark" counts as dark. A missing, null or non-string
                    // brightness leads to the light-status-bar appearance.
                    boolean dark = "dark".equals(brightness instanceof String ? (String) brightness : null);

                    // The status bar is made fully transparent on every call, whatever the
                    // brightness.
                    activity.getWindow().setStatusBarColor(0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        WindowInsetsController insetsController = activity.getWindow().getInsetsController();
                        if (insetsController != null) {
                            // The mask limits the change to the light-status-bar bit. Dark passes
                            // 0 to clear it (light icons), and anything else sets it (dark icons).
                            insetsController.setSystemBarsAppearance(dark ? 0 : WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                        }

                    } else {
                        int systemUiVisibility =
                                activity.getWindow().getDecorView().getSystemUiVisibility();
                        // Before API 30 the same bit lives in the decor view's system UI flags. It
                        // is cleared or set by bit arithmetic, so other flags keep their values.
                        int visibility = dark ? systemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : systemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);

                    }

                    // Replies null whether or not an insets controller was found.
                    result.success(null);
                }

                return;
            }

            case 4: {


                // Handler 4 returns the secure ANDROID_ID setting as a string.
                if ("hardwareFingerprint".equals(call.method)) {
                    // The value is trimmed. A null setting becomes an empty string, so the caller
                    // always gets a string.
                    String string = Settings.Secure.getString(activity.getContentResolver(), "android_id");
                    String valueOf = null;
                    if (string != null) {
                        valueOf = StringsKt.trim(string).toString();
                    }
                    if (valueOf == null) {
                        valueOf = "";
                    }
                    result.success(valueOf);
                } else {
                    result.notImplemented();
                }
                return;
            }

            case 5: {


                // Handler 5 drives the media session and its notification. Without a session
                // holder, every method, even an unknown one, answers null and does nothing.
                SessionHolder sessionHolder = activity.sessionHolder;
                if (sessionHolder != null) {
                    String method = call.method;
                    NotificationManager notificationManager = sessionHolder.notificationManager;

                    if (method.equals("update")) {
                        Object argumentOrNull2 = call.arguments;
                        Map map = argumentOrNull2 instanceof Map ? (Map) argumentOrNull2 : null;
                        if (map == null) {
                            map = defaultArgs;
                        }
                        // Each field is read with a type check and falls back when absent or of
                        // the wrong type: "" for title and artist, false for isPlaying, 0 for
                        // positions.
                        Object obj = map.get("title");
                        String title = obj instanceof String ? (String) obj : null;
                        if (title == null) {
                            title = "";
                        }
                        Object artistValue = map.get("artist");
                        String artist = artistValue instanceof String ? (String) artistValue : null;
                        if (artist == null) {
                            artist = "";
                        }
                        Object obj2 = map.get("isPlaying");
                        Boolean bool = obj2 instanceof Boolean ? (Boolean) obj2 : null;
                        boolean isPlaying = bool != null ? bool : false;
                        Object obj3 = map.get("positionMs");
                        Number number = obj3 instanceof Number ? (Number) obj3 : null;
                        // Any Number is accepted and widened with longValue, so the position
                        // decodes whichever boxed numeric type the channel produced.
                        long positionMs = number != null ? number.longValue() : 0;
                        Object obj4 = map.get("durationMs");
                        Number number2 = obj4 instanceof Number ? (Number) obj4 : null;
                        long durationMs = number2 != null ? number2.longValue() : 0;
                        MediaSession mediaSession2 = sessionHolder.mediaSession;
                        MainActivity mainActivity = sessionHolder.activity;
                        // The session is created on the first update after start or after clear.
                        // On API 26+ the low-importance channel is created first, since the
                        // notification built below names it.
                        if (mediaSession2 == null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel channel = new NotificationChannel(MEDIA_CHANNEL_ID, "Media playback", NotificationManager.IMPORTANCE_LOW);
                                channel.setShowBadge(false);
                                notificationManager.createNotificationChannel(channel);
                            }
                            MediaSession mediaSession = new MediaSession(mainActivity, "ShareMeMediaSession");
                            // Transport actions on the session are sent to MediaSessionCallback,
                            // which gets the same session holder.
                            mediaSession.setCallback(new MediaSessionCallback(sessionHolder));
                            mediaSession.setActive(true);
                            sessionHolder.mediaSession = mediaSession;
                            mediaSession2 = mediaSession;
                        }

                        MediaMetadata.Builder putLong = new MediaMetadata.Builder()
                                .putString("android.media.metadata.TITLE", title)
                                .putLong("android.media.metadata.DURATION", durationMs >= 0 ? durationMs : 0);
                        // The artist key is left out entirely when blank, instead of being stored
                        // as an empty string.
                        if (!StringsKt.isBlank(artist)) {
                            putLong.putString("android.media.metadata.ARTIST", artist);
                        }
                        mediaSession2.setMetadata(putLong.build());

                        // Speed is 1.0 while playing and 0 while paused, so the reported position
                        // does not advance during a pause.
                        mediaSession2.setPlaybackState(new PlaybackState.Builder().setActions(822L).setState(isPlaying ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED, positionMs >= 0 ? positionMs : 0, isPlaying ? 1.0f : 0.0f).build());
                        // Tapping the notification starts the app's launch intent for its own
                        // package.
                        PendingIntent contentIntent = PendingIntent.getActivity(mainActivity, 0, mainActivity.getPackageManager().getLaunchIntentForPackage(mainActivity.getPackageName()), 201326592);
                        // From API 26 a notification must name a channel, so MEDIA_CHANNEL_ID is
                        // passed. Older versions use the constructor without one.
                        Notification.Builder notificationBuilder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(mainActivity, MEDIA_CHANNEL_ID) : new Notification.Builder(mainActivity);
                        // A blank title shows a fixed app title, and a blank artist shows
                        // "Playing" or "Paused". The notification is ongoing only while playing,
                        // so a paused one can be dismissed, and onlyAlertOnce keeps repeated
                        // updates from alerting again.
                        notificationBuilder.setSmallIcon(mainActivity.getApplicationInfo().icon).setContentTitle(StringsKt.isBlank(title) ? "MeDrop" : title).setContentText(StringsKt.isBlank(artist) ? isPlaying ? "Playing" : "Paused" : artist).setContentIntent(contentIntent).setOngoing(isPlaying).setOnlyAlertOnce(true)
                                .setVisibility(Notification.VISIBILITY_PUBLIC).setCategory("transport")
                                .setStyle(new Notification.MediaStyle().setMediaSession(mediaSession2.getSessionToken()));
                        // The same notification id is used here and in clear, so each update
                        // replaces the previous notification, not adding another.
                        notificationManager.notify(45201, notificationBuilder.build());
                        result.success(null);
                    } else if (method.equals("clear")) {
                        // clear cancels the notification, deactivates and releases the session,
                        // then nulls the field, so the next update builds a fresh session.
                        notificationManager.cancel(45201);
                        MediaSession mediaSession3 = sessionHolder.mediaSession;
                        if (mediaSession3 != null) {
                            mediaSession3.setActive(false);
                        }
                        MediaSession mediaSession4 = sessionHolder.mediaSession;
                        if (mediaSession4 != null) {
                            mediaSession4.release();
                        }
                        sessionHolder.mediaSession = null;
                        result.success(null);
                    } else {
                        // Unknown method names reach this only when a session holder exists.
                        result.notImplemented();
                    }
                } else {
                    result.success(null);
                }

                return;
            }

            // Handler 6 launches system pickers. The reply is not sent here: the callback is
            // parked on the activity for the picker result.
            case 6: {


                String method = call.method;
                if ("pick".equals(method)) {
                    // Only one picker may be pending. If either callback slot is taken, the new
                    // request is answered with null at once and no picker opens.
                    if (activity.pendingFilesCallback == null && activity.pendingFolderCallback == null) {
                        String kindArg = (String) call.argument("kind");
                        if (kindArg != null) {
                            defaultKind = kindArg;
                        }
                        activity.selectionKind = defaultKind;
                        // The stored callback is answered later by whatever reads
                        // pendingFilesCallback. Until then this call stays open.
                        activity.pendingFilesCallback = result;
                        Intent intent4;
                        // An unknown kind string uses the default case: OPEN_DOCUMENT over all
                        // types with multiple selection.
                        switch (defaultKind) {
                            // A directory pick in this branch still uses pendingFilesCallback and
                            // request code 7310, unlike pickReceiveDirectory.
                            case "directory":
                                intent4 = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                                intent4.addFlags(193);
                                break;
                            case "audio":
                                intent4 = new Intent("android.intent.action.OPEN_DOCUMENT");
                                intent4.addCategory("android.intent.category.OPENABLE");
                                intent4.setType("audio/*");
                                intent4.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                                break;
                            case "image":
                                // From API 33 the system photo picker is used, capped at
                                // MediaStore's own maximum. Older versions use OPEN_DOCUMENT with
                                // an image type and multiple selection.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    intent4 = new Intent("android.provider.action.PICK_IMAGES");
                                    intent4.setType("image/*");
                                    intent4.putExtra("android.provider.extra.PICK_IMAGES_MAX", MediaStore.getPickImagesMaxLimit());
                                } else {
                                    intent4 = new Intent("android.intent.action.OPEN_DOCUMENT");
                                    intent4.addCategory("android.intent.category.OPENABLE");
                                    intent4.setType("image/*");
                                    intent4.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                                }
                                break;
                            case "video":
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    intent4 = new Intent("android.provider.action.PICK_IMAGES");
                                    intent4.setType("video/*");
                                    intent4.putExtra("android.provider.extra.PICK_IMAGES_MAX", MediaStore.getPickImagesMaxLimit());
                                } else {
                                    intent4 = new Intent("android.intent.action.OPEN_DOCUMENT");
                                    intent4.addCategory("android.intent.category.OPENABLE");
                                    intent4.setType("video/*");
                                    intent4.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                                }
                                break;
                            default:
                                intent4 = new Intent("android.intent.action.OPEN_DOCUMENT");
                                intent4.addCategory("android.intent.category.OPENABLE");
                                intent4.setType("*/*");
                                intent4.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
                                break;
                        }
                        // The read grant is added to every picker intent, directory included.
                        intent4.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        try {
                            // If no activity can handle the intent, the parked callback is
                            // answered with null and the slot cleared, so later picks are not
                            // blocked.
                            activity.startActivityForResult(intent4, 7310);
                        } catch (Exception unused5) {
                            ResultCallback pendingCallback = activity.pendingFilesCallback;
                            if (pendingCallback != null) {
                                pendingCallback.success(null);
                            }
                            activity.pendingFilesCallback = null;
                        }
                    } else {
                        // Answered with null because another picker is still pending.
                        result.success(null);

                    }
                } else if ("pickReceiveDirectory".equals(method)) {
                    if (activity.pendingFilesCallback == null && activity.pendingFolderCallback == null) {
                        // This folder picker has its own callback slot and request code, so the
                        // activity can tell its result apart from the file picker's.
                        activity.pendingFolderCallback = result;
                        Intent intent5 = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                        intent5.addFlags(195);
                        try {
                            activity.startActivityForResult(intent5, 7311);
                        } catch (Exception unused6) {
                            ResultCallback pendingCallback = activity.pendingFolderCallback;
                            if (pendingCallback != null) {
                                pendingCallback.success(null);
                            }
                            activity.pendingFolderCallback = null;
                        }
                    } else {
                        result.success(null);

                    }
                } else {
                    result.notImplemented();
                }
                return;
            }

            // Handlers with any other id serve file operations, thumbnails, sharing and storage
            // queries, chosen by method name.
            default:


                String method = call.method;


                // A null method name gets the same result.notImplemented() reply as an unknown one.
                if (method != null) {

                    // As in handler 2, each hash case is confirmed with equals before its branch
                    // runs.
                    switch (method.hashCode()) {
                        case -1386354810:
                            if (method.equals("generateVideoThumbnail")) {
                                String sourcePath = (String) call.argument("videoPath");
                                String outputPath = (String) call.argument("outputPath");
                                Integer maxWidth = (Integer) call.argument("maxWidth");
                                // Defaults are a 480-pixel width and a frame at 1000 ms when the
                                // arguments are missing.
                                int thumbnailWidth = maxWidth != null ? maxWidth : 480;
                                Integer timeMs = (Integer) call.argument("timeMs");
                                int frameTimeMs = timeMs != null ? timeMs : 1000;
                                VideoThumbnailTask thumbnailTask = new VideoThumbnailTask(activity, sourcePath, outputPath, thumbnailWidth, frameTimeMs);

                                // The callback goes with the task to runInBackground, which is
                                // left to reply. This method returns without answering.
                                MainActivity.runInBackground(result, thumbnailTask);


                                return;
                            }

                            break;
                        case -1225644142:
                            if (method.equals("setKeepScreenOn")) {
                                Boolean enabledArg = (Boolean) call.argument("enabled");
                                boolean keepScreenOn = enabledArg != null ? enabledArg : false;
                                // The window change is posted to the UI thread. The reply of true
                                // is sent right away, before the change has run.
                                activity.runOnUiThread(new DeferredUpdate(keepScreenOn, activity));

                                result.success(Boolean.TRUE);


                                return;
                            }

                            break;
                        case -934352947:
                            if (method.equals("reveal")) {
                                String revealPath = (String) call.argument("path");

                                boolean revealed;

                                // Tries to show where a file lives. Blank input fails. Content
                                // URIs are opened directly, and if that fails the app's download
                                // folder is opened instead.
                                if (revealPath == null || StringsKt.isBlank(revealPath)) {
                                    revealed = false;

                                } else if (StringsKt.startsWith(revealPath, "content://", false)) {
                                    if (activity.openFile(revealPath, "file")) {
                                        revealed = true;


                                    } else {
                                        revealed = activity.openFolder(activity.getAppDownloadDir());
                                    }


                                } else {
                                    File file9 = new File(revealPath);
                                    // A file path is shown through its folder: "/x/y/a.txt" opens
                                    // "/x/y". A path with no parent opens the app's download
                                    // folder.
                                    if (!file9.isDirectory()) {
                                        if (file9.getParentFile() != null) {
                                            file9 = file9.getParentFile();
                                        } else {
                                            file9 = activity.getAppDownloadDir();
                                        }
                                    }

                                    boolean folderOpened = activity.openFolder(file9);
                                    // If the chosen folder cannot be opened, the app's download
                                    // folder is tried, and as a last resort the original path is
                                    // opened as a file.
                                    if (folderOpened || activity.openFolder(activity.getAppDownloadDir())) {
                                        revealed = true;

                                    } else {
                                        revealed = activity.openFile(revealPath, "file");

                                    }

                                }
                                result.success(revealed);
                                return;
                            }
                            break;
                        case 3417674:
                            if (method.equals("open")) {
                                String pathOrNull2 = (String) call.argument("path");
                                String kindOrNull2 = (String) call.argument("kind");
                                String kind = kindOrNull2 != null ? kindOrNull2 : "file";

                                // The path is passed on even when null, and kind defaults to
                                // "file". The boolean from openFile is the reply.
                                boolean openFile = activity.openFile(pathOrNull2, kind);

                                result.success(openFile);
                                return;
                            }
                            break;
                        case 109400031:
                            if (method.equals("share")) {

                                // Shares one path and/or a list of paths through the system share
                                // sheet, replying true only once the chooser was started.
                                String path = (String) call.argument("path");
                                Iterable paths = (List) call.argument("paths");
                                if (paths == null) {
                                    paths = CollectionsKt.emptyList();
                                }

                                boolean shareFilePaths = false;
                                Context context = activity;
                                // An insertion-ordered set removes duplicates and keeps the single
                                // path first. path "a" and paths ["a", "b", " "] give ["a", "b"].
                                LinkedHashSet paths2 = new LinkedHashSet<>();
                                if (path != null && !StringsKt.isBlank(path)) {
                                    paths2.add(path);
                                }

                                ArrayList nonBlankPaths = new ArrayList<>();
                                for (Object next2 : paths) {
                                    // Every list element is cast to String, and blank ones are
                                    // dropped before merging.
                                    if (!StringsKt.isBlank((String) next2)) {
                                        nonBlankPaths.add(next2);
                                    }
                                }
                                paths2.addAll(nonBlankPaths);
                                List list5 = CollectionsKt.toList(paths2);

                                if (!list5.isEmpty()) {
                                    try {
                                        String mimeType = "*/*";

                                        ArrayList<Uri> arrayList = new ArrayList<>();


                                        for (Object entry : list5) {
                                            String str2 = (String) entry;

                                            // Content URIs are passed on as they are. Plain paths
                                            // must be existing regular files and are turned into
                                            // FileProvider URIs, and any other path is skipped
                                            // silently.
                                            if (StringsKt.startsWith(str2, "content://", false)) {


                                                arrayList.add(Uri.parse(str2));


                                            } else {
                                                File file = new File(str2);
                                                if (file.exists() && !file.isDirectory()) {
                                                    arrayList.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                                                    // a single shared file keeps its own mime type
                                                    if (arrayList.size() == 1) {
                                                        mimeType = MainActivity.guessMimeType(str2, "file");

                                                    }
                                                }


                                            }
                                        }


                                        // If every path was skipped, the reply is false and no
                                        // chooser opens.
                                        if (arrayList.isEmpty()) {
                                            shareFilePaths = false;


                                        } else {
                                            Intent shareIntent;
                                            if (arrayList.size() == 1) {


                                                shareIntent = new Intent("android.intent.action.SEND");

                                                shareIntent.setType(mimeType);
                                                shareIntent.putExtra("android.intent.extra.STREAM", (Parcelable) arrayList.get(0));
                                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                                            } else {
                                                shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");

                                                shareIntent.setType("*/*");
                                                shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
                                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            }
                                            // The chooser appears over the activity. Any exception
                                            // while building URIs or starting it leaves the reply
                                            // false.
                                            context.startActivity(Intent.createChooser(shareIntent, "\u5206\u4eab"));
                                            shareFilePaths = true;



                                        }
                                    } catch (Exception unused4) {
                                    }
                                }
                                // true means only that a chooser was shown, not that the user
                                // finished sharing.
                                result.success(shareFilePaths);


                                return;
                            }
                            break;
                        case 614724137:
                            if (method.equals("saveReceivedFileFromPath")) {
                                String name = (String) call.argument("name");

                                String sourcePath = (String) call.argument("path");
                                String kind = (String) call.argument("kind");
                                if (kind == null) {
                                    kind = "file";
                                }
                                Boolean autoImportArg = (Boolean) call.argument("autoImport");
                                boolean autoImport = autoImportArg != null ? autoImportArg : false;
                                String destinationPath = (String) call.argument("destinationPath");
                                String subPath = (String) call.argument("subPath");
                                // Copies from a source path in the background. Missing kind means
                                // "file", missing autoImport means false, and destinationPath and
                                // subPath may stay null.
                                CopyFileTask saveFromPathTask = new CopyFileTask(activity, name, sourcePath, kind, autoImport, destinationPath, subPath);

                                MainActivity.runInBackground(result, saveFromPathTask);

                                return;
                            }

                            break;
                        case 886367972:
                            if (method.equals("storageStats")) {
                                // Total and free space of the internal data partition, in bytes,
                                // returned as a map with the keys totalBytes and freeBytes.
                                Long totalBytes = Environment.getDataDirectory().getTotalSpace();
                                Pair totalPair = new Pair<>("totalBytes", totalBytes);

                                Long freeSpace = Environment.getDataDirectory().getFreeSpace();
                                Map stats = MapsKt.mapOf(totalPair, new Pair<>("freeBytes", freeSpace));

                                result.success(stats);

                                return;
                            }
                            break;
                        case 1026036704:
                            if (method.equals("getAppDirectories")) {
                                // documents is the app's external files directory, or the internal
                                // files directory when external storage is unavailable and null
                                // comes back. home is always the internal files directory.
                                File file2 = activity.getExternalFilesDir(null);


                                String documentsPath = file2 != null ? file2.getAbsolutePath() : null;

                                if (documentsPath == null) {
                                    documentsPath = activity.getFilesDir().getAbsolutePath();


                                }
                                Pair documentsPair = new Pair<>("documents", documentsPath);

                                String homePath = activity.getFilesDir().getAbsolutePath();


                                Map directories = MapsKt.mapOf(documentsPair, new Pair<>("home", homePath));


                                result.success(directories);
                                return;
                            }
                            break;
                        case 1922383130:
                            if (method.equals("saveReceivedFile")) {
                                String name = (String) call.argument("name");
                                String base64 = (String) call.argument("base64");

                                String kind = (String) call.argument("kind");
                                if (kind == null) {
                                    kind = "file";
                                }


                                Boolean autoImportArg = (Boolean) call.argument("autoImport");
                                boolean autoImport = autoImportArg != null ? autoImportArg : false;
                                String destinationPath = (String) call.argument("destinationPath");
                                // The base64 payload is given as it is to the background task,
                                // which decodes and saves it and then answers the call.
                                SaveBase64Task saveTask = new SaveBase64Task(activity, name, base64, kind, autoImport, destinationPath);

                                MainActivity.runInBackground(result, saveTask);


                                return;
                            }
                            break;
                    }
                }
                // Reached for a null method name, an unmatched hash, or a hash collision that
                // failed its equals check.
                result.notImplemented();

                return;

        }
    }
}
