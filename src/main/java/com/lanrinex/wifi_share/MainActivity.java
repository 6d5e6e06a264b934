/*
 * Connects a Dart side to Android file, folder and nearby-discovery features. configureChannels
 * registers one method-channel handler per channel name and two event-channel handlers; the
 * activity-result and permission-result callbacks then complete whatever the handlers left in the
 * public pending fields. Picked documents are copied into a fresh random subdirectory of a cache
 * root before use. Received data is written into a chosen document tree, a plain folder, or a
 * subfolder of public Downloads (through MediaStore on API 29 and above, direct files below). Name
 * clashes get " (n)" before the extension, and a legacy Downloads folder is merged into the
 * current one at creation and on every download-directory lookup.
 */
package com.lanrinex.wifi_share;

import tasks.BackgroundWorker;

import session.SessionHolder;

import jobs.Job;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import callbacks.ResultCallback;

import app.discovery.DiscoveryRunnable;
import app.discovery.NsdUdpDiscovery;
import app.discovery.PlatformChannelHandler;
import app.discovery.ReadUrisTask;

import base.BaseActivity;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public final class MainActivity extends BaseActivity {
    public static final int NO_FLAGS = 0;

    /**
     * Subfolder of public Downloads that every fallback save targets; it is also the rename target
     * for the legacy folder.
     */
    public final String downloadFolderName;
    /**
     * Older folder name that migrateLegacyFolder merges into downloadFolderName and then removes
     * once empty.
     */
    public final String legacyFolderName;
    /**
     * Passed to ReadUrisTask together with the picked URIs; the constructor sets it to "file".
     */
    public String selectionKind;
    /**
     * Cleared when the result for request 7312 arrives, whether or not the permission was granted.
     */
    public boolean awaitingPermission;
    public NsdUdpDiscovery shareController;
    public SessionHolder sessionHolder;
    /**
     * One-shot callbacks: each is nulled before it is completed, so a second result for the same
     * request is ignored.
     */
    public ResultCallback pendingFilesCallback;
    public ResultCallback pendingFolderCallback;
    /**
     * Discovery request held while the permission prompt is open; it is replayed through
     * shareController.start after a grant and dropped after a denial.
     */
    public Map pendingPermissionResult;

    /**
     * Fixes both folder names, so every path built from them is the same for the activity's
     * lifetime.
     */
    public MainActivity() {
        super();
        this.downloadFolderName = "MeDrop";
        this.legacyFolderName = "ShareMe";
        this.selectionKind = "file";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Migration runs before super.onCreate for the public Downloads, Pictures and Movies
        // folders, so the legacy folder is merged even where no save has happened yet.
        for (String directory : Arrays.asList(Environment.DIRECTORY_DOWNLOADS,
                Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES)) {
            migrateLegacyFolder(Environment.getExternalStoragePublicDirectory(directory));
        }
        super.onCreate(savedInstanceState);
        // Creates the cache root that cacheSelectedUri and cacheSelectedFolder place their
        // per-selection UUID directories under.
        FilesKt.resolve(getCacheDir(), "ShareMeSelection").mkdirs();
    }

    // The channels the Dart side calls: one handler per PlatformChannelHandler id, and the
    // discovery and media event channels.
    @Override
    public final void configureChannels() {
        // The array index is the handler id, so reordering or inserting names changes which id
        // serves each channel; each channel is named packageName + "/" + name.
        String[] names = {"url", "qr", "discovery", "status_bar", "device", "media", "picker", "files"};
        for (int id = 0; id < names.length; id++) {
            setMethodCallHandler(getPackageName() + "/" + names[id], new PlatformChannelHandler(this, id));
        }
        // shareController stays null until this runs, which is why onRequestPermissionsResult
        // checks it for null before each use.
        shareController = new NsdUdpDiscovery(this);
        setStreamHandler(getPackageName() + "/discovery_events", shareController);
        // SessionHolder receives the notification service and a main-looper Handler, then serves
        // the media_events stream.
        sessionHolder = new SessionHolder(this, (NotificationManager) getSystemService(NOTIFICATION_SERVICE),
                new Handler(Looper.getMainLooper()));
        setStreamHandler(getPackageName() + "/media_events", sessionHolder);
    }

    // Request 7310 delivers picked files, request 7311 a picked folder tree.
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null unless the folder grant is persisted, so the callback gets null for a
        // cancelled pick, a missing URI, absent grant bits or a failed persist.
        Map result = null;
        if (requestCode != 7310) {
            if (requestCode == 7311) {
                ResultCallback callback = pendingFolderCallback;
                if (callback != null) {
                    pendingFolderCallback = null;
                    // A cancelled picker or an intent without a URI reports null and stops here.
                    if (resultCode != RESULT_OK || (data != null ? data.getData() : null) == null) {
                        callback.success(null);
                        return;
                    }
                    Uri treeUri = data.getData();
                    // Only the read and write grant bits are kept, because
                    // takePersistableUriPermission accepts only those flags.
                    int grantFlags = data.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // With neither grant bit present, nothing is persisted and the callback gets
                    // null.
                    if (grantFlags != 0) {
                        boolean persisted;
                        try {
                            getContentResolver().takePersistableUriPermission(treeUri, grantFlags);
                            persisted = true;
                        } catch (Exception ignored) {
                            persisted = false;
                        }
                        if (persisted) {
                            String displayName = queryDisplayName(treeUri);
                            String folderName = StringsKt.isBlank(displayName) ? "Selected folder" : displayName;
                            // The tree's contents are not scanned, so "bytes" is 0 here; path and
                            // originalPath are both the tree URI string.
                            result = MapsKt.mapOf(
                                    new Pair<>("path", treeUri.toString()),
                                    new Pair<>("name", folderName),
                                    new Pair<>("bytes", 0),
                                    new Pair<>("isDirectory", Boolean.TRUE),
                                    new Pair<>("originalPath", treeUri.toString()));
                        }
                    }
                    callback.success(result);
                }
            }
        } else {
            ResultCallback callback = pendingFilesCallback;
            if (callback != null) {
                pendingFilesCallback = null;
                if (resultCode == RESULT_OK && data != null) {
                    ClipData clipData = data.getClipData();
                    List uris;
                    // A multi-select result arrives as ClipData, and items without a URI are
                    // skipped; a single pick comes through getData instead.
                    if (clipData != null && clipData.getItemCount() > 0) {
                        List<Uri> picked = new ArrayList<>();
                        uris = picked;
                        for (int index = 0; index < clipData.getItemCount(); index++) {
                            Uri uri = clipData.getItemAt(index).getUri();
                            if (uri != null) {
                                picked.add(uri);
                            }
                        }
                    } else {
                        Uri single = data.getData();
                        if (single != null) {
                            uris = Collections.singletonList(single);
                        } else {
                            uris = Collections.emptyList();
                        }
                    }
                    // An empty selection counts as a cancellation and reports null.
                    if (uris.isEmpty()) {
                        callback.success(null);
                        return;
                    }
                    // The URIs are read off the main thread, and the callback is handed to
                    // runInBackground with the task instead of being completed here.
                    runInBackground(callback, new ReadUrisTask(selectionKind, this, uris));
                    return;
                }
                // Reached for a non-OK result or null data.
                callback.success(null);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is ignored; the permission is read again with checkSelfPermission, and
        // below API 33 the branch always counts as granted.
        if (requestCode == 7312) {
            awaitingPermission = false;
            boolean denied = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    && checkSelfPermission("android.permission.NEARBY_WIFI_DEVICES") != PackageManager.PERMISSION_GRANTED;
            if (!denied) {
                // The pending request is consumed before use, so it is replayed at most once.
                Map request = pendingPermissionResult;
                pendingPermissionResult = null;
                if (request != null) {
                    NsdUdpDiscovery controller = shareController;
                    if (controller != null) {
                        controller.start(request);
                    }
                } else {
                    // With no pending request, discovery is resumed in order: socket, multicast
                    // lock, service registration only when no listener exists yet, then discovery.
                    NsdUdpDiscovery controller = shareController;
                    if (controller != null) {
                        // If the controller still lacks the permission, it is stopped and a
                        // permission_denied event is posted on its handler instead of starting.
                        if (!controller.hasNearbyPermission()) {
                            controller.stop();
                            Map event = MapsKt.mapOf(new Pair<>("event", "permission_denied"),
                                    new Pair<>("permission", "NEARBY_WIFI_DEVICES"));
                            controller.handler.post(new DiscoveryRunnable(14, controller, event));
                            return;
                        }
                        controller.openSocket();
                        controller.acquireMulticastLock();
                        if (controller.registrationListener == null) {
                            controller.registerNsdService();
                        }
                        controller.startDiscovery();
                    }
                }
            } else {
                // On denial, the pending request is discarded, discovery is stopped and a
                // permission_denied event is posted through the controller's handler.
                pendingPermissionResult = null;
                NsdUdpDiscovery controller = shareController;
                if (controller != null) {
                    controller.stop();
                }
                NsdUdpDiscovery eventTarget = shareController;
                if (eventTarget != null) {
                    Map event = MapsKt.mapOf(new Pair<>("event", "permission_denied"),
                            new Pair<>("permission", "NEARBY_WIFI_DEVICES"));
                    eventTarget.handler.post(new DiscoveryRunnable(14, eventTarget, event));
                }
            }
        }
    }

    /**
     * Copies a whole picked tree into cacheRoot/<random UUID>/<folder name>. Because the UUID
     * directory is new, the " (n)" suffix is rarely needed. A SecurityException while persisting
     * read access is ignored, and the copy still goes ahead with whatever access the URI already
     * carries.
     */
    public final Map cacheSelectedFolder(Uri uri) throws IOException {
        try {
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException ignored) {
        }

        String displayName = queryDisplayName(uri);
        // A blank display name falls back to a fixed folder name, and either name is then
        // sanitized.
        String folderName = sanitizeFileName(StringsKt.isBlank(displayName) ? "ShareMeFolder" : displayName);
        File cacheRoot = FilesKt.resolve(getCacheDir(), "ShareMeSelection");
        File cached = uniqueDirectoryFile(FilesKt.resolve(cacheRoot, UUID.randomUUID().toString()), folderName);
        cached.mkdirs();
        // copyDocumentTree needs a document URI, so the tree URI is turned into the document URI
        // of its root first.
        Uri rootDocument = DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri));
        copyDocumentTree(rootDocument, cached);

        // Total size of the regular files in the copied tree
        long totalBytes = 0L;
        // walkTopDown also visits the root and its subdirectories; only regular files add to the
        // total.
        Iterator<File> entries = FilesKt.walkTopDown(cached).iterator();
        while (entries.hasNext()) {
            File entry = entries.next();
            if (entry.isFile()) {
                totalBytes += entry.length();
            }
        }

        // "bytes" is a long here, while the folder result in onActivityResult puts an int 0.
        return MapsKt.mapOf(
                new Pair<>("path", cached.getAbsolutePath()),
                new Pair<>("name", cached.getName()),
                new Pair<>("bytes", totalBytes),
                new Pair<>("isDirectory", true),
                new Pair<>("originalPath", uri.toString()));
    }

    /**
     * Copies one picked document into cacheRoot/<random UUID>/<name>. A blank display name becomes
     * a random name, and the name is sanitized either way.
     */
    public final Map cacheSelectedUri(Uri uri) throws IOException {
        String requestedName = queryDisplayName(uri);
        String fileName = sanitizeFileName(StringsKt.isBlank(requestedName) ? "ShareMe-" + UUID.randomUUID() : requestedName);
        File cacheRoot = FilesKt.resolve(getCacheDir(), "ShareMeSelection");
        File cached = uniqueFile(
                FilesKt.resolve(cacheRoot, UUID.randomUUID().toString()),
                fileName);

        // The input is opened before the output file is created; a null stream raises
        // IllegalArgumentException to the caller.
        try (InputStream input = getContentResolver().openInputStream(uri)) {
            try (FileOutputStream output = new FileOutputStream(cached)) {
                if (input == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                ByteStreamsKt.copyTo(input, output, 8192);
            }
        }

        // try-with-resources has closed the output by now, so cached.length() is the final copied
        // size.
        return MapsKt.mapOf(
                new Pair<>("path", cached.getAbsolutePath()),
                new Pair<>("name", cached.getName()),
                new Pair<>("bytes", cached.length()),
                new Pair<>("isDirectory", false),
                new Pair<>("originalPath", uri.toString()));
    }

    /**
     * Recursively mirrors the children of a tree document into targetDirectory. Entries with the
     * directory MIME type become subdirectories and are recursed into; every other entry is
     * streamed into a file. Duplicate display names are kept apart by uniqueFile or
     * uniqueDirectoryFile, for example a second "a.txt" becomes "a (1).txt". A null cursor copies
     * nothing.
     */
    public final void copyDocumentTree(Uri rootUri, File targetDirectory) throws IOException {
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(rootUri, DocumentsContract.getDocumentId(rootUri));
        String[] projection = {DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, DocumentsContract.Document.COLUMN_MIME_TYPE};
        try (android.database.Cursor cursor = getContentResolver().query(childrenUri, projection, null, null, null)) {
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String documentId = cursor.getString(0);
                // A child without a display name is named after its document ID.
                String displayName = cursor.getString(1) != null ? cursor.getString(1) : documentId;
                String safeName = sanitizeFileName(displayName);
                String mimeType = cursor.getString(2);
                Uri childUri = DocumentsContract.buildDocumentUriUsingTree(rootUri, documentId);
                if (!Intrinsics.areEqual(mimeType, DocumentsContract.Document.MIME_TYPE_DIR)) {
                    File outputFile = uniqueFile(targetDirectory, safeName);
                    try (InputStream input = getContentResolver().openInputStream(childUri)) {
                        try (FileOutputStream output = new FileOutputStream(outputFile)) {
                            if (input == null) {
                                throw new IllegalArgumentException("Required value was null.");
                            }
                            ByteStreamsKt.copyTo(input, output, 8192);
                        }
                    }
                } else {
                    File childDirectory = uniqueDirectoryFile(targetDirectory, safeName);
                    childDirectory.mkdirs();
                    copyDocumentTree(childUri, childDirectory);
                }
            }
        }
    }

    /**
     * Each call starts a new daemon thread, so pending work does not keep the process alive. The
     * worker gets a main-looper Handler along with the task and callback.
     */
    public static void runInBackground(ResultCallback callback, Job task) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new BackgroundWorker(task, main, callback, 6));
        worker.setName("ShareMeFileWork");
        worker.setDaemon(true);
        worker.start();
    }

    // Keeps only usable path segments ("." and ".." dropped) and sanitizes each one.
    public static String sanitizeRelativePath(String path) {
        // Drops empty, "." and ".." segments instead of resolving them, then sanitizes each one.
        // For example "a/../b//c" yields "a/b/c". A null or blank path, or one with no segments
        // left, returns null.
        if (path != null && !StringsKt.isBlank(path)) {
            List<String> segments = new ArrayList<>();
            for (String segment : StringsKt.split(path, new char[]{'/'}, false, 0)) {
                if (!StringsKt.isBlank(segment) && !segment.equals(".") && !segment.equals("..")) {
                    segments.add(segment);
                }
            }
            List<String> sanitized = new ArrayList<>(segments.size());
            for (String segment : segments) {
                sanitized.add(sanitizeFileName(segment));
            }
            if (!sanitized.isEmpty()) {
                return TextUtils.join("/", sanitized);
            }
        }
        return null;
    }

    // Replaces characters that are not allowed in file names; a blank result gets a random name.
    public static String sanitizeFileName(String value) {
        // Each run of the characters \ / : * ? " < > | becomes a single underscore, so "a::b?c"
        // becomes "a_b_c". value must not be null, and a blank result is replaced by a random
        // name.
        String sanitized = Pattern.compile("[\\\\/:*?\"<>|]+").matcher(value).replaceAll("_");
        return StringsKt.isBlank(sanitized) ? "ShareMe-" + UUID.randomUUID() : sanitized;
    }

    /**
     * Creates the directory but not the file, and returns the first free path. The name is split
     * at the last dot only when the dot is past index 0, so ".profile" has no extension. If
     * "photo.jpg" exists, the candidates are "photo (1).jpg", then "photo (2).jpg", and so on.
     */
    public static File uniqueFile(File directory, String fileName) {
        directory.mkdirs();
        int dot = fileName.lastIndexOf('.');
        String base = (dot > 0) ? fileName.substring(0, dot) : fileName;
        String extension = (dot > 0) ? fileName.substring(dot) : "";
        File candidate = FilesKt.resolve(directory, fileName);
        int index = 1;
        while (candidate.exists()) {
            candidate = FilesKt.resolve(directory, base + " (" + index + ")" + extension);
            index++;
        }
        return candidate;
    }

    /**
     * Same probing as uniqueFile without any extension split, so "Docs" becomes "Docs (1)". Only
     * the parent is created; callers run mkdirs on the result.
     */
    public static File uniqueDirectoryFile(File directory, String folderName) {
        directory.mkdirs();
        File candidate = FilesKt.resolve(directory, folderName);
        int index = 1;
        while (candidate.exists()) {
            candidate = FilesKt.resolve(directory, folderName + " (" + index + ")");
            index++;
        }
        return candidate;
    }

    public final Map saveFile(File sourceFile, String fileName, String mimeType, String destinationPath, String relativeDirectory) throws IOException {
        if (destinationPath != null && !StringsKt.isBlank(destinationPath) && StringsKt.startsWith(destinationPath, "content://", false)) {
            if (relativeDirectory != null) {
                return saveToDownloads(sourceFile, fileName, mimeType, relativeDirectory);
            }
            Uri destinationTree = Uri.parse(destinationPath);
            Uri created = createUniqueDocument(destinationTree, fileName, mimeType);
            // The document could not be created in the tree, so null is returned and Downloads is
            // not tried.
            if (created == null) {
                return null;
            }
            try (FileInputStream input = new FileInputStream(sourceFile)) {
                try (OutputStream output = getContentResolver().openOutputStream(created)) {
                    if (output == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    ByteStreamsKt.copyTo(input, output, 8192);
                }
            }
            // "name" is the requested fileName, even when createUniqueDocument picked a suffixed
            // name such as "a (1).txt".
            return MapsKt.mapOf(
                    new Pair<>("path", created.toString()),
                    new Pair<>("name", fileName),
                    new Pair<>("bytes", sourceFile.length()));
        }
        if (destinationPath == null || StringsKt.isBlank(destinationPath) || isInShareFolder(destinationPath)) {
            return saveToDownloads(sourceFile, fileName, mimeType, relativeDirectory);
        }
        try {
            // relativeDirectory is appended below destinationPath, and uniqueFile creates the
            // combined directory.
            File target = uniqueFile(relativeDirectory == null ? new File(destinationPath) : new File(destinationPath, relativeDirectory), fileName);
            try (FileInputStream input = new FileInputStream(sourceFile)) {
                try (FileOutputStream output = new FileOutputStream(target)) {
                    ByteStreamsKt.copyTo(input, output, 8192);
                }
            }
            return MapsKt.mapOf(
                    new Pair<>("path", target.getAbsolutePath()),
                    new Pair<>("name", target.getName()),
                    new Pair<>("bytes", target.length()));
        } catch (Exception ignored) {
            return saveToDownloads(sourceFile, fileName, mimeType, relativeDirectory);
        }
    }

    /**
     * Follows the same destination order as saveFile, without a relative directory, and writes the
     * byte array in one call.
     */
    public final Map saveBytes(String fileName, String mimeType, String destinationPath, byte[] bytes) throws IOException {
        if (destinationPath != null && !StringsKt.isBlank(destinationPath) && StringsKt.startsWith(destinationPath, "content://", false)) {
            Uri destinationTree = Uri.parse(destinationPath);
            Uri created = createUniqueDocument(destinationTree, fileName, mimeType);
            if (created == null) {
                return null;
            }
            try (OutputStream output = getContentResolver().openOutputStream(created)) {
                if (output == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                output.write(bytes);
            }
            return MapsKt.mapOf(
                    new Pair<>("path", created.toString()),
                    new Pair<>("name", fileName),
                    new Pair<>("bytes", bytes.length));
        }
        if (destinationPath == null || StringsKt.isBlank(destinationPath) || isInShareFolder(destinationPath)) {
            // Null, blank or share-folder destinations go to the Downloads subfolder.
            return saveBytesToDownloads(bytes, fileName, mimeType);
        }
        try {
            File target = uniqueFile(new File(destinationPath), fileName);
            try (FileOutputStream output = new FileOutputStream(target)) {
                output.write(bytes);
            }
            return MapsKt.mapOf(
                    new Pair<>("path", target.getAbsolutePath()),
                    new Pair<>("name", target.getName()),
                    new Pair<>("bytes", bytes.length));
        } catch (Exception ignored) {
            // Any failure while writing to the plain folder retries in the Downloads subfolder.
            return saveBytesToDownloads(bytes, fileName, mimeType);
        }
    }

    /**
     * The MediaStore relative path is Downloads/<folder>, with relativeDirectory added below it
     * when given. On API 29 and above the entry is inserted as pending, filled, then marked not
     * pending; below that it is a plain file under getAppDownloadDir.
     */
    public final Map saveToDownloads(File sourceFile, String fileName, String mimeType, String relativeDirectory) throws IOException {
        String relativePath = relativeDirectory == null ? Environment.DIRECTORY_DOWNLOADS + "/" + downloadFolderName : Environment.DIRECTORY_DOWNLOADS + "/" + downloadFolderName + "/" + relativeDirectory;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            // Marking the entry pending during the write keeps other apps from seeing a partly
            // written file until IS_PENDING is reset.
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri inserted = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            // A failed MediaStore insert returns null and writes nothing.
            if (inserted == null) {
                return null;
            }

            try (FileInputStream input = new FileInputStream(sourceFile)) {
                try (OutputStream output = getContentResolver().openOutputStream(inserted)) {
                    if (output == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    ByteStreamsKt.copyTo(input, output, 8192);
                }
            }

            // The values are cleared so that the update changes only IS_PENDING and not the name
            // or path.
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            getContentResolver().update(inserted, values, null, null);

            return MapsKt.mapOf(
                    new Pair<>("path", inserted.toString()),
                    new Pair<>("name", fileName),
                    new Pair<>("bytes", sourceFile.length()));
        } else {
            // The legacy branch resolves name clashes itself through uniqueFile, which also
            // creates the target directory.
            File target = uniqueFile(relativeDirectory == null ? getAppDownloadDir() : FilesKt.resolve(getAppDownloadDir(), relativeDirectory), fileName);
            try (FileInputStream input = new FileInputStream(sourceFile)) {
                try (FileOutputStream output = new FileOutputStream(target)) {
                    ByteStreamsKt.copyTo(input, output, 8192);
                }
            }
            return MapsKt.mapOf(
                    new Pair<>("path", target.getAbsolutePath()),
                    new Pair<>("name", target.getName()),
                    new Pair<>("bytes", target.length()));
        }
    }

    /**
     * Saves raw bytes to the Downloads subfolder. On API 29 and above it uses the same
     * pending-insert sequence as saveToDownloads, without a relative directory.
     */
    public final Map saveBytesToDownloads(byte[] bytes, String fileName, String mimeType) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + downloadFolderName);
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
            Uri inserted = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (inserted == null) {
                return null;
            }
            try (OutputStream output = getContentResolver().openOutputStream(inserted)) {
                if (output == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                output.write(bytes);
            }
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            getContentResolver().update(inserted, values, null, null);
            return MapsKt.mapOf(
                    new Pair<>("path", inserted.toString()),
                    new Pair<>("name", fileName),
                    new Pair<>("bytes", bytes.length));
        } else {
            File folder = getAppDownloadDir();
            // Only the last path component of fileName is kept, so "a/b/report.pdf" is written as
            // "report.pdf".
            String sanitizedName = new File(fileName).getName();
            String base = sanitizedName;
            // The name is split at its last dot. "report.pdf" gives base "report" and extension
            // "pdf"; a name without a dot keeps the whole name as base and an empty extension.
            int dot = base.lastIndexOf(".");
            if (dot != -1) {
                base = base.substring(0, dot);
            }
            String extension = StringsKt.substringAfterLast(new File(fileName).getName(), '.', "");
            String targetName = StringsKt.isBlank(extension) ? base : base + "." + extension;
            int index = 1;
            // Each probe calls getAppDownloadDir, which runs the legacy migration again. A clash
            // gives "report (1).pdf", then "report (2).pdf"; a name without an extension gives
            // "archive (1)".
            while (FilesKt.resolve(getAppDownloadDir(), targetName).exists()) {
                targetName = StringsKt.isBlank(extension) ? base + " (" + index + ")" : base + " (" + index + ")." + extension;
                index++;
            }
            File target = FilesKt.resolve(folder, targetName);
            // This branch does not go through uniqueFile, so the download folder is created here
            // before writing.
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (FileOutputStream output = new FileOutputStream(target)) {
                output.write(bytes);
            }
            return MapsKt.mapOf(
                    new Pair<>("path", target.getAbsolutePath()),
                    new Pair<>("name", target.getName()),
                    new Pair<>("bytes", bytes.length));
        }
    }

    /**
     * Lists only the direct children of the tree root and compares their display names with the
     * candidate exactly. On a clash it tries "base (n)ext": with "a.txt" and "a (1).txt" present,
     * it creates "a (2).txt". The returned URI may be null, and the saving methods check for that.
     */
    public final Uri createUniqueDocument(Uri treeUri, String fileName, String mimeType) throws IOException {
        Uri root = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
        String candidateName = fileName;
        int index = 1;
        // As in uniqueFile, a dot at index 0 does not start an extension.
        int dot = fileName.lastIndexOf('.');
        String base = (dot > 0) ? fileName.substring(0, dot) : fileName;
        String extension = (dot > 0) ? fileName.substring(dot) : "";
        while (true) {
            // Look for a child of the tree root that already has the candidate name
            Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri,
                    DocumentsContract.getDocumentId(DocumentsContract.buildDocumentUriUsingTree(treeUri,
                            DocumentsContract.getTreeDocumentId(treeUri))));
            boolean exists = false;
            try (android.database.Cursor cursor = getContentResolver().query(childrenUri, new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (Intrinsics.areEqual(cursor.getString(0), candidateName)) {
                            exists = true;
                            break;
                        }
                    }
                }
            }
            if (!exists) {
                break;
            }
            candidateName = base + " (" + index + ")" + extension;
            index++;
        }
        // The document is created under the root document URI of the tree, using the MIME type the
        // caller gave.
        return DocumentsContract.createDocument(getContentResolver(), root, mimeType, candidateName);
    }

    /**
     * Never returns null: it tries the provider's display name first, then the URI's last path
     * segment, then "". Exceptions from the query reach the caller, and the cursor is closed in
     * the finally block either way.
     */
    public final String queryDisplayName(Uri uri) {
        String name = "";
        android.database.Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
                if (name == null) {
                    name = uri.getLastPathSegment();
                    if (name == null) {
                        name = "";
                    }
                }
            } else {
                // When the provider gives no row, the decoded last segment is cut after its final
                // '/', so a segment "primary:Download/Docs" gives "Docs".
                name = uri.getLastPathSegment();
                if (name == null) {
                    name = "";
                } else {
                    name = StringsKt.substringAfterLast(name, '/', name);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }

    // True when the path points at the app's own download folder.
    public final boolean isInShareFolder(String value) {
        // Both sides are compared without trailing slashes and in lower case, so the app folder's
        // own path with a trailing slash or in another case still matches. Paths ending in the two
        // fixed lowercase suffixes also count as the share folder.
        String normalizedPath = StringsKt.trimEnd(value, '/').toLowerCase(Locale.ROOT);
        String shareFolder = StringsKt.trimEnd(getAppDownloadDir().getAbsolutePath(), '/').toLowerCase(Locale.ROOT);
        return normalizedPath.equals(shareFolder)
                || normalizedPath.endsWith("/download/shareme")
                || normalizedPath.endsWith("/downloads/shareme");
    }

    /**
     * Merges the legacy folder first and then returns the current folder's path without creating
     * it; callers create it when writing.
     */
    public final File getAppDownloadDir() {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        migrateLegacyFolder(downloads);
        return new File(downloads, downloadFolderName);
    }

    // Moves the legacy folder to the current name, or merges its files into an existing one.
    public final void migrateLegacyFolder(File downloads) {
        // Renames the whole legacy folder when the current one does not exist yet. Otherwise, or
        // if the rename fails, it moves each child that has no namesake in the current folder.
        // Children that clash stay behind, and the legacy folder is deleted only when nothing is
        // left.
        if (downloads == null) {
            return;
        }
        File legacy = new File(downloads, legacyFolderName);
        if (!legacy.isDirectory()) {
            return;
        }
        File current = new File(downloads, downloadFolderName);
        if (!current.exists() && legacy.renameTo(current)) {
            return;
        }
        current.mkdirs();
        File[] children = legacy.listFiles();
        if (children != null) {
            for (File child : children) {
                File destination = new File(current, child.getName());
                if (!destination.exists()) {
                    child.renameTo(destination);
                }
            }
        }
        File[] remaining = legacy.listFiles();
        if (remaining != null && remaining.length == 0) {
            legacy.delete();
        }
    }

    /**
     * Creates the folder, then tries candidate intents in a fixed order: DocumentsUI view and
     * open-tree for folders on external storage first, then generic folder, inode, plain file-URI
     * view and open-root intents. The first candidate that startActivity accepts wins, and false
     * means every candidate threw.
     */
    public final boolean openFolder(File folder) {
        if (folder == null) {
            return false;
        }
        folder.mkdirs();

        Uri documentsUiUri = null;
        try {
            // The check below throws IllegalArgumentException when the folder is not under external
            // storage. The DocumentsUI candidates are then skipped. Download/MeDrop becomes the
            // document ID "primary:Download/MeDrop".
            if (!FilesKt.startsWith(folder.getAbsoluteFile(), Environment.getExternalStorageDirectory().getAbsoluteFile())) {
                throw new IllegalArgumentException("Not under external storage: " + folder);
            }
            String relativePath = FilesKt.relativeTo(folder.getAbsoluteFile(), Environment.getExternalStorageDirectory().getAbsoluteFile()).getPath();
            String directoryPath = relativePath.replace(File.separatorChar, '/');
            // A folder equal to the storage root has an empty relative path and gives the ID
            // "primary:".
            String documentId = "primary:" + (StringsKt.isBlank(directoryPath) ? "" : directoryPath);
            documentsUiUri = DocumentsContract.buildDocumentUri(
                    "com.android.externalstorage.documents",
                    documentId);
        } catch (IllegalArgumentException ignored) {
        }

        Uri folderUri = Uri.fromFile(folder);
        List<Intent> candidates = new ArrayList<>();
        if (documentsUiUri != null) {
            Intent viewFolder = new Intent(Intent.ACTION_VIEW);
            viewFolder.setData(documentsUiUri);
            candidates.add(viewFolder);

            Intent openTree = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            openTree.putExtra(DocumentsContract.EXTRA_INITIAL_URI, documentsUiUri);
            candidates.add(openTree);
        }

        Intent genericFolder = new Intent(Intent.ACTION_VIEW);
        genericFolder.setDataAndType(folderUri, "resource/folder");

        Intent inodeFolder = new Intent(Intent.ACTION_VIEW);
        inodeFolder.setDataAndType(folderUri, "inode/directory");

        Intent rawFolder = new Intent(Intent.ACTION_VIEW);
        rawFolder.setData(folderUri);

        Intent rootFolder = new Intent("android.intent.action.OPEN_DOCUMENT_ROOT");
        rootFolder.putExtra(DocumentsContract.EXTRA_INITIAL_URI, folderUri);

        candidates.addAll(Arrays.asList(genericFolder, inodeFolder, rawFolder, rootFolder));

        for (Intent candidate : candidates) {
            try {
                candidate.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(candidate);
                return true;
            } catch (Exception ignored) {
            }
        }

        return false;
    }

    public final boolean openFile(String path, String kind) {
        if (path == null || StringsKt.isBlank(path)) {
            return false;
        }
        try {
            Uri uri;
            if (StringsKt.startsWith(path, "content://", false)) {
                uri = Uri.parse(path);
            } else {
                File file = new File(path);
                if (!file.exists()) {
                    return false;
                }
                if (file.isDirectory() || kind.equals("directory")) {
                    return openFolder(file);
                }
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (StringsKt.startsWith(path, "content://", false) && kind.equals("directory")) {
                intent.setData(uri);
            } else {
                intent.setDataAndType(uri, guessMimeType(path, kind));
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser lets the user pick the viewing app; the read grant on the inner intent
            // carries the URI access to it.
            startActivity(Intent.createChooser(intent, "打开文件"));
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public static String guessMimeType(String path, String kind) {
        String extension = StringsKt.substringAfterLast(path, '.', "").toLowerCase(Locale.ROOT);
        String mimeType = extension.length() > 0 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
        if (mimeType != null) {
            return mimeType;
        }
        return kind.equals("image") ? "image/*" : kind.equals("video") ? "video/*" : kind.equals("audio") ? "audio/*" : "application/octet-stream";
    }
}
