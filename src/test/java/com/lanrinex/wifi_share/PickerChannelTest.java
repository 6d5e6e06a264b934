/*
 * Exercises the "picker" channel. pick starts a document picker for result with request code 7310,
 * and pickReceiveDirectory does the same with 7311; the test answers through Robolectric's result
 * delivery with intents from LocalDocumentsProvider.pickResult. Picked files are copied under a
 * ShareMeSelection folder in the cache dir, and picked folders are copied as trees with sanitized,
 * numbered names. The receive directory comes back as the granted tree URI with a persisted
 * permission. While one picker is open, any further request replies null at once.
 */
package com.lanrinex.wifi_share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import documents.LocalDocumentsProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

/** picker `pick` and `pickReceiveDirectory`, answered by the documents-provider stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PickerChannelTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Registers the documents provider so tree and document URIs in pick results resolve
        // through the content resolver.
        Robolectric.setupContentProvider(LocalDocumentsProvider.class, LocalDocumentsProvider.AUTHORITY);
        activity = Channels.start();
    }

    private File file(String path, String text) throws Exception {
        File file = new File(activity.getFilesDir(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Reads plain file paths only, since copies from the picker always land in the cache dir.
     */
    private static String read(Object path) throws Exception {
        return new String(Files.readAllBytes(new File((String) path).toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Calls invokeMethod directly with a Reply so the test can see whether it is still pending;
     * singletonMap allows the null kind used for pickReceiveDirectory. Idling the main looper runs
     * work posted there before the caller inspects started activities.
     */
    private Channels.Reply open(String method, String kind) {
        Channels.Reply reply = new Channels.Reply();
        activity.invokeMethod(Channels.PACKAGE + "picker", method, Collections.singletonMap("kind", kind), reply);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /** Answers the started picker and returns the reply's value. */
    private Object answer(Channels.Reply reply, int requestCode, int resultCode, Intent data) {
        // Taking the started activity removes it from the queue, so each answer consumes exactly
        // one picker launch.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        // The reply may complete after result delivery, so the test polls reply.done for up to
        // 10,000 ms.
        assertTrue(Channels.await(() -> reply.done, 10_000));
        return reply.value;
    }

    @Test
    public void pickedFilesAreCopiedIntoTheSelectionCache() throws Exception {
        File first = file("in/a.txt", "hello");
        // Same file name in another folder: both copies must survive, as the check on the second
        // entry's content shows.
        File second = file("in2/a.txt", "hi");
        Channels.Reply reply = open("pick", "file");
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Kind "file" opens the document picker for any MIME type.
        assertEquals("*/*", picker.getType());

        List<Map> picked = (List<Map>) answer(reply, 7310, Activity.RESULT_OK,
                LocalDocumentsProvider.pickResult(first.getPath(), second.getPath()));

        assertEquals(2, picked.size());
        Map one = picked.get(0);
        assertEquals("a.txt", one.get("name"));
        // 5L is the length of "hello", reported as a Long.
        assertEquals(5L, one.get("bytes"));
        assertEquals(false, one.get("isDirectory"));
        assertTrue(((String) one.get("originalPath")).startsWith("content://" + LocalDocumentsProvider.AUTHORITY));
        // Copies live under ShareMeSelection in the cache dir, while originalPath keeps the
        // provider URI.
        assertTrue(((String) one.get("path")).startsWith(new File(activity.getCacheDir(), "ShareMeSelection").getPath()));
        assertEquals("hello", read(one.get("path")));
        assertEquals("hi", read(picked.get(1).get("path")));
    }

    /** The resolver as the platform has it: a grant to persist may hold the read and write bits only. */
    @Implements(ContentResolver.class)
    public static class PlatformGrants extends ShadowContentResolver {
        @Implementation
        @Override
        protected void takePersistableUriPermission(Uri uri, int modeFlags) {
            if ((modeFlags & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)) != 0) {
                throw new IllegalArgumentException("Requested flags 0x" + Integer.toHexString(modeFlags));
            }
            super.takePersistableUriPermission(uri, modeFlags);
        }
    }

    @Test
    @Config(shadows = PlatformGrants.class)
    public void pickedFolderIsCopiedAsATree() throws Exception {
        file("Album/x.txt", "abc");
        file("Album/sub/y.txt", "defg");
        // Names that clash once sanitized: files get " (1)" before the extension, folders after the name.
        file("Album/a:b.txt", "1");
        file("Album/a*b.txt", "2");
        file("Album/d:1/z.txt", "3");
        file("Album/d*1/z.txt", "4");
        Channels.Reply reply = open("pick", "directory");
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE,
                shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());

        List<Map> picked = (List<Map>) answer(reply, 7310, Activity.RESULT_OK,
                LocalDocumentsProvider.pickResult(new File(activity.getFilesDir(), "Album").getPath()));

        Map folder = picked.get(0);
        assertEquals(1, picked.size());
        // The picked tree's read permission is persisted.
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().get(0).isReadPermission());
        assertEquals("Album", folder.get("name"));
        assertEquals(true, folder.get("isDirectory"));
        // 11 is the sum of every file in the tree: 3 + 4 + 1 + 1 + 1 + 1.
        assertEquals(11L, folder.get("bytes"));
        File root = new File((String) folder.get("path"));
        assertEquals("abc", read(new File(root, "x.txt").getPath()));
        assertEquals("defg", read(new File(root, "sub/y.txt").getPath()));
        Set<String> clashes = new HashSet<>();
        // Which clashing entry receives " (1)" depends on listing order, so the contents are
        // compared as a set.
        for (String name : new String[]{"a_b.txt", "a_b (1).txt", "d_1/z.txt", "d_1 (1)/z.txt"}) {
            clashes.add(read(new File(root, name).getPath()));
        }
        assertEquals(new HashSet<>(List.of("1", "2", "3", "4")), clashes);
    }

    @Test
    public void secondPickWhileOneIsOpenRepliesNullAtOnce() {
        Channels.Reply first = open("pick", "image");
        // Kind "image" uses the photo picker action instead of ACTION_OPEN_DOCUMENT.
        assertEquals("android.provider.action.PICK_IMAGES",
                shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        Channels.Reply second = open("pick", "file");
        Channels.Reply folder = open("pickReceiveDirectory", null);
        // The first pick is still waiting while the later requests were answered null immediately.
        assertFalse(first.done);
        assertTrue(second.done);
        assertNull(second.value);
        assertTrue(folder.done);
        assertNull(folder.value);
        // Cancelling the open picker replies null and frees the slot.
        assertNull(answer(first, 7310, Activity.RESULT_CANCELED, null));
        // The slot is free again.
        assertFalse(open("pick", "file").done);
    }

    @Test
    public void pickReceiveDirectoryRepliesWithTheGrantedTree() throws Exception {
        File target = new File(activity.getFilesDir(), "Inbox");
        target.mkdirs();
        Channels.Reply reply = open("pickReceiveDirectory", null);
        Intent result = LocalDocumentsProvider.pickResult(target.getPath());

        // The receive folder is not copied: path and originalPath are both the tree URI, and bytes
        // is an Integer 0.
        Map folder = (Map) answer(reply, 7311, Activity.RESULT_OK, result);

        assertEquals(result.getData().toString(), folder.get("path"));
        assertEquals(result.getData().toString(), folder.get("originalPath"));
        assertEquals("Inbox", folder.get("name"));
        assertEquals(0, folder.get("bytes"));
        assertEquals(true, folder.get("isDirectory"));
        // Exactly one persisted grant is taken for the chosen folder.
        assertEquals(1, activity.getContentResolver().getPersistedUriPermissions().size());
    }

    @Test
    public void cancelledEmptyOrUngrantedPicksReplyNull() throws Exception {
        File picked = file("in/a.txt", "x");
        // A cancelled result replies null even when it carries data.
        assertNull(answer(open("pick", "file"), 7310, Activity.RESULT_CANCELED,
                LocalDocumentsProvider.pickResult(picked.getPath())));
        // RESULT_OK with an intent that has no data also replies null.
        assertNull(answer(open("pick", "file"), 7310, Activity.RESULT_OK, new Intent()));
        assertNull(answer(open("pickReceiveDirectory", null), 7311, Activity.RESULT_CANCELED, null));
        Intent ungranted = LocalDocumentsProvider.pickResult(activity.getFilesDir().getPath());
        // setFlags replaces every flag, leaving only the persistable bit without read or write, so
        // no grant can be persisted and the reply is null.
        ungranted.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        assertNull(answer(open("pickReceiveDirectory", null), 7311, Activity.RESULT_OK, ungranted));
    }
}
