/*
 * Turns a list of picked Uris into a list of cached entries from MainActivity. For the "directory"
 * selection type only the first Uri is used, and cacheSelectedFolder's result becomes a
 * one-element list. Any other type runs each Uri through cacheSelectedUri, dropping those that
 * throw or return null. An empty outcome or any failure returns null instead of a list.
 */
package app.discovery;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import com.lanrinex.wifi_share.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import jobs.Job;
import kotlin.collections.CollectionsKt;

public final class ReadUrisTask implements Job {
    public final String selectionType;
    public final MainActivity activity;
    public final List list;

    public ReadUrisTask(String selectionType, MainActivity activity, List list) {
        this.selectionType = selectionType;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final Object run() {
        String selectionType = this.selectionType;
        MainActivity mainActivity = this.activity;
        List list = this.list;
        List result = null;
        try {
            List items;
            if (Intrinsics.areEqual(selectionType, "directory")) {
                if (list.isEmpty()) {
                    // An empty list throws, and the outer catch turns that into a null result.
                    throw new NoSuchElementException("List is empty.");
                }
                items = CollectionsKt.listOf(mainActivity.cacheSelectedFolder((Uri) list.get(0)));
            } else {
                ArrayList<Map> entries = new ArrayList<>();
                items = entries;
                // The list is cast to Uri elements; a non-Uri element throws ClassCastException,
                // which the outer catch also turns into null.
                for (Uri uri : (List<Uri>) list) {
                    Map map = null;
                    try {
                        map = mainActivity.cacheSelectedUri(uri);
                    } catch (Exception e) {
                        // entries that cannot be read are skipped
                    }
                    if (map != null) {
                        entries.add(map);
                    }
                }
            }
            // If every Uri was dropped, the caller gets null rather than an empty list.
            if (!items.isEmpty()) {
                result = items;
            }
        } catch (Exception e) {
            // any failure yields no result
        }
        return result;
    }
}
