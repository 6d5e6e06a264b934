/*
 * Drives the app's channels from a script under Robolectric and prints what they do. It starts the
 * activity, subscribes to the discovery and media event streams, then reads the calls file one
 * line at a time. Each line becomes a method call, a permission answer, a file pick or a timed
 * looper run. Replies and events are printed by callbacks only when the main looper runs them, so
 * the looper is idled after every line and run once more at the end to catch late output.
 */
package com.lanrinex.wifi_share;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import callbacks.ResultCallback;

import documents.LocalDocumentsProvider;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The start command: starts MainActivity and plays the Dart side from the calls file named by
 * -Dcalls (one line each: "<channel word> <method> [<JSON arguments>]", "@wait <ms>",
 * "@grant <permission>", "@deny <permission>", "@pick <path>..."; "#" starts a comment line),
 * printing every reply and every event as it arrives. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Flushes after every line so output shows up as events arrive, even when standard output is
     * buffered.
     */
    private static void print(String text) {
        System.out.println(text);
        System.out.flush();
    }

    /**
     * Renders a value for one output line: byte arrays as their length and at most their first
     * eight bytes in hex, strings in quotes, anything else through String.valueOf; for example the
     * two bytes 1 and 2 print as "byte[2] 01 02".
     */
    private static String show(Object value) {
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            StringBuilder text = new StringBuilder("byte[" + bytes.length + "]");
            for (int i = 0; i < Math.min(8, bytes.length); i++) {
                text.append(String.format(" %02x", bytes[i]));
            }
            // The trailing " ..." marks that bytes after the eighth were left out.
            return text.append(bytes.length > 8 ? " ..." : "").toString();
        }
        return value instanceof String ? "\"" + value + "\"" : String.valueOf(value);
    }

    /**
     * Recursively turns parsed JSON into LinkedHashMap, ArrayList and scalar values, so the
     * channel receives plain maps and lists rather than org.json types; JSONObject.NULL becomes
     * null and key order follows the object's own iteration.
     */
    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }

    /**
     * The channel name is PACKAGE plus the word; every event, error and end of stream is printed
     * with that word as its prefix.
     */
    private static void listen(MainActivity activity, String word) {
        activity.listen(Channels.PACKAGE + word, new s5.h_2() {
            @Override
            public void success(Object event) {
                print("event " + word + ": " + show(event));
            }

            @Override
            public void error(String code, String message, Object details) {
                print("event " + word + ": error " + code + " " + message);
            }

            @Override
            public void endOfStream() {
                print("event " + word + ": end");
            }
        });
    }

    /**
     * The reply is printed whenever the callback fires, which can be after later script lines have
     * already been echoed.
     */
    private static void call(MainActivity activity, String word, String method, Object arguments) {
        String call = word + " " + method;
        activity.invokeMethod(Channels.PACKAGE + word, method, arguments, new ResultCallback() {
            @Override
            public void success(Object result) {
                print("reply " + call + ": " + show(result));
            }

            @Override
            public void error(String code, String message, Object details) {
                print("reply " + call + ": error " + code + " " + message);
            }

            @Override
            public void notImplemented() {
                print("reply " + call + ": not implemented");
            }
        });
    }

    // Runs the main looper, its clock moving with real time, so posted and delayed work both run.
    private static void runLooper(long millis) throws InterruptedException {
        // The do-while runs at least once, so even a wait of 0 advances the looper by 10 ms; each
        // pass moves the shadow clock 10 ms and sleeps 10 ms of real time, so delayed looper work
        // and background threads both make progress.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    // The user's answer to the pending permission request.
    private static void answer(MainActivity activity, String permission, boolean grant) {
        // The app's permission state is changed first, so checkSelfPermission below reads the new
        // answer.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(permission);
        }
        // Only the most recent request is answered; with none recorded, nothing is delivered to
        // the activity.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            print("no permission request is pending");
            return;
        }
        // Each permission in the request gets its current state, so a grant or denial of one name
        // leaves the other names in a multi-permission request as they already were.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void play() throws Exception {
        // Restricts discovery announcements to the loopback address.
        System.setProperty("discovery.targets", "127.0.0.1");
        Robolectric.setupContentProvider(LocalDocumentsProvider.class, LocalDocumentsProvider.AUTHORITY);
        MainActivity activity = Channels.start();
        listen(activity, "discovery_events");
        listen(activity, "media_events");
        // Falls back to example/calls.txt when -Dcalls is not given.
        String file = System.getProperty("calls", "example/calls.txt");
        for (String line : Files.readAllLines(Paths.get(file))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            print("> " + line);
            // The limit of three keeps JSON arguments with spaces whole; "discovery start {"id":
            // "me"}" splits into "discovery", "start" and the JSON text.
            String[] parts = line.split("\\s+", 3);
            switch (parts[0]) {
                case "@wait":
                    runLooper(Long.parseLong(parts[1]));
                    break;
                case "@grant":
                case "@deny":
                    answer(activity, parts[1], parts[0].equals("@grant"));
                    break;
                case "@pick":
                    ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
                    if (picker == null) {
                        print("no picker is open");
                        break;
                    }
                    // substring(5) drops the five characters of "@pick", and the rest splits on
                    // whitespace, so one path cannot hold a space.
                    String[] paths = line.substring(5).trim().split("\\s+");
                    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                            LocalDocumentsProvider.pickResult(paths));
                    break;
                default:
                    // Any other first word is taken as a channel word; a third part is read as a
                    // single JSON value, so {"a":[1,null]} arrives as a map from a to the list [1,
                    // null].
                    call(activity, parts[0], parts[1],
                            parts.length > 2 ? plain(new JSONTokener(parts[2]).nextValue()) : null);
                    break;
            }
            // Runs work already due on the main looper, so direct replies print before the next
            // line is echoed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A last 100 ms lets late replies and events print before the run ends.
        runLooper(100);
    }
}
