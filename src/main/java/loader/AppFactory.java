/*
 * Gathers several unrelated callback implementations into one class, whose variant number picks
 * the behaviour of the few methods that switch on it. Variant 9 acts as a subtitle parser factory
 * over eight MIME types, and variant 28 prefers the remote module version over the local one.
 * Static helpers find native libraries inside the app's base and split APKs, list the ABIs that
 * ship a library, and marshal items into Parcel bytes. Most of the remaining interface methods are
 * fixed no-ops or constant results.
 */
package loader;

import analytics.EventSink;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import androidx.lifecycle.Q_2;
import androidx.lifecycle.T;

import callbacks.ResultHandler;

import choice.VersionChoice;

import collect.ImmutableItems;
import collect.ItemCursor;
import collect.ItemTable;

import com.google.android.gms.internal.ads.e2_2;
import com.google.android.gms.internal.play_billing.d2_2;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import container.DependencyContainer;

import convert.BundleConverter;

import dvb.DvbCueParser;

import events.RawEventsStore;

import extract.InputSource;
import extract.NoSeekTable;
import extract.SeekTable;

import extras.ExtraValues;

import format.TrackFormat;

import handlers.VariantHandler;

import inject.InstanceFactory;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import logging.LibLogger;

import mapping.Mapper;

import media.StreamSeeker;
import media.VariantParser;

import menu.MenuCallback;
import menu.MenuGroup;

import modules.ModuleVersions;
import modules.SelectionPolicy;
import modules.VersionSource;

import ssa.SsaCueParser;

import subrip.SubripCueParser;

import subtitle.CueParser;
import subtitle.ParserFactory;

import task.AsyncResult;
import task.SuccessStep;

import taskutil.AsyncResults;

import ttml.TtmlCueParser;

import work.WorkResult;

public final class AppFactory implements T, Mapper, ResultHandler, InstanceFactory, ParserFactory, MenuCallback, EventSink, StreamSeeker, SuccessStep, VersionSource, SelectionPolicy {

    /**
     * Variant 6 matches no case, so every switch takes its default: supports is false,
     * createParser throws, cueReplacementMode is 1, and select prefers the local version.
     */
    public static final AppFactory DEFAULT = new AppFactory(6);

    public final int variant;

    public AppFactory(int variant) {
        this.variant = variant;
    }

    /**
     * Ignores a null argument and swallows an IOException, so cleanup can never throw from here.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e2) {
            }
        }
    }

    /**
     * Converts each item to a Bundle with a BundleConverter, stores the list under key "c" and the
     * long under key "d", then marshals the Bundle through a Parcel. The Parcel is recycled only
     * after marshall has copied its contents into the returned array.
     */
    public static byte[] toParcelBytes(long j2, ImmutableItems items) {
        BundleConverter converter = new BundleConverter(9);
        ArrayList<Bundle> list = new ArrayList<>(items.size());
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            list.add((Bundle) converter.apply(iterator.next()));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", list);
        bundle.putLong("d", j2);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * Searches each APK (base first, then splits) for the entry lib/<abi>/<libName>, trying ABIs
     * in the order given. For abis {"arm64-v8a", "armeabi-v7a"}, the arm64-v8a entry wins when
     * both exist. Returns null if no APK has a match.
     */
    public static RawEventsStore findLibrary(Context context, String[] abis, String libName, LibLogger logger) {
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            // Opening the APK is tried up to five times.
            for (int attempt = 0; attempt < 5; attempt++) {
                try {
                    zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                    break;
                } catch (IOException e2) {
                }
            }
            // If all five open attempts failed, zipFile is still null and this APK is skipped.
            if (zipFile != null) {
                // The lookup over all ABIs is repeated up to five times.
                for (int attempt = 0; attempt < 5; attempt++) {
                    for (String abi : abis) {
                        char separatorChar = File.separatorChar;
                        String entryName = "lib" + separatorChar + abi + separatorChar + libName;
                        LibLogger.verbose("Looking for %s in APK %s...", new Object[]{entryName, apkPath});
                        ZipEntry entry = zipFile.getEntry(entryName);
                        if (entry != null) {
                            // The match is returned with its ZipFile still open, so the caller
                            // must close it.
                            RawEventsStore holder = new RawEventsStore(11, false);
                            holder.first = zipFile;
                            holder.second = entry;
                            return holder;
                        }
                    }
                }
                // The file is closed only when no ABI matched, because a matching file belongs to
                // the returned holder.
                try {
                    zipFile.close();
                } catch (IOException e2) {
                }
            }
        }
        return null;
    }

    /**
     * Returns every ABI directory that contains libName, across all APKs, with duplicates removed
     * by the set. The array order is unspecified, it is empty when nothing matches, and any APK
     * that cannot be opened is skipped.
     */
    public static String[] listAbis(Context context, String libName) {
        char separatorChar = File.separatorChar;
        // The negated class [^<sep>] stops the captured group at one path segment; for example,
        // "lib/x86_64/libfoo.so" captures "x86_64".
        Pattern pattern = Pattern.compile("lib" + separatorChar + "([^\\" + separatorChar + "]*)" + separatorChar + libName);
        HashSet<String> set = new HashSet<>();
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile;
            try {
                zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
            } catch (IOException e2) {
                continue;
            }
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                Matcher matcher = pattern.matcher(entries.nextElement().getName());
                if (matcher.matches()) {
                    set.add(matcher.group(1));
                }
            }
            closeQuietly(zipFile);
        }
        return set.toArray(new String[set.size()]);
    }

    /**
     * Returns the base APK path first, followed by any split APK paths; a null or empty split list
     * yields just the base path.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs != null && splitSourceDirs.length != 0) {
            String[] paths = new String[splitSourceDirs.length + 1];
            paths[0] = applicationInfo.sourceDir;
            System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.length);
            return paths;
        }
        return new String[]{applicationInfo.sourceDir};
    }

    @Override
    public void onClosed(MenuGroup group, boolean allMenusAreClosing) {
    }

    @Override
    public Object apply(Object obj) {
        return ((d2_2) obj).b();
    }

    /**
     * Builds a new LoaderViewModel whatever class is requested; c ignores its extras and does the
     * same.
     */
    @Override
    public Q_2 b(Class cls) {
        return new LoaderViewModel();
    }

    @Override
    public Q_2 c(Class cls, ExtraValues extras) {
        return b(cls);
    }

    /**
     * Variant 9 gives 1 for SSA, WebVTT and SubRip, and 2 for MP4-VTT, tx3g, PGS, DVB and TTML. A
     * null or unlisted MIME type throws. Every other variant returns 1 without looking at the
     * format.
     */
    @Override
    public int cueReplacementMode(TrackFormat format) {
        switch (this.variant) {
            case 9:
                String mimeType = format.mimeType;
                if (mimeType != null) {
                    switch (mimeType) {
                        case "text/x-ssa":
                        case "text/vtt":
                        case "application/x-subrip":
                            return 1;
                        case "application/x-mp4-vtt":
                        case "application/x-quicktime-tx3g":
                        case "application/pgs":
                        case "application/dvbsubs":
                            return 2;
                        case "application/ttml+xml":
                            return 2;
                    }
                }
                throw new IllegalArgumentException("Unsupported MIME type: " + mimeType);
            default:
                return 1;
        }
    }

    @Override
    public int getRemoteVersion(Context context, String moduleId, boolean forceStaging) {
        return ModuleVersions.remoteVersion(context, moduleId, forceStaging);
    }

    /**
     * Reports -1 without consuming any input.
     */
    @Override
    public long read(InputSource input) {
        return -1L;
    }

    /**
     * Variant 28 asks for the remote version first and reads the local one only when the remote is
     * 0; every other variant does the reverse. A selection of 1 means remote and -1 means local,
     * and the selection is left unset when both versions are 0. For example, with local 3 and
     * remote 5, the default path chooses local and never queries the remote version, while variant
     * 28 chooses remote.
     */
    @Override
    public VersionChoice select(Context context, String moduleId, VersionSource versions) {
        switch (this.variant) {
            case 28:
                VersionChoice result = new VersionChoice();
                int remote = versions.getRemoteVersion(context, moduleId, true);
                result.remoteVersion = remote;
                if (remote != 0) {
                    result.selection = 1;
                } else {
                    int local = versions.getLocalVersion(context, moduleId);
                    result.localVersion = local;
                    if (local != 0) {
                        result.selection = -1;
                    }
                }
                return result;
            default:
                VersionChoice result2 = new VersionChoice();
                int local2 = versions.getLocalVersion(context, moduleId);
                result2.localVersion = local2;
                if (local2 != 0) {
                    result2.selection = -1;
                    return result2;
                }
                int remote2 = versions.getRemoteVersion(context, moduleId, true);
                result2.remoteVersion = remote2;
                if (remote2 != 0) {
                    result2.selection = 1;
                    return result2;
                }
                return result2;
        }
    }

    @Override
    public SeekTable createSeekTable() {
        return new NoSeekTable(-9223372036854775807L);
    }

    @Override
    public int getLocalVersion(Context context, String moduleId) {
        return ModuleVersions.localVersion(context, moduleId);
    }

    /**
     * Variant 9 maps each of the eight MIME types in supports to a parser, passing the format's
     * initializationData to the SSA, tx3g and DVB parsers. Unknown types throw
     * IllegalArgumentException, and other variants always throw IllegalStateException.
     */
    @Override
    public CueParser createParser(TrackFormat format) {
        switch (this.variant) {
            case 9:
                String mimeType = format.mimeType;
                if (mimeType != null) {
                    List list = format.initializationData;
                    switch (mimeType) {
                        case "text/x-ssa":
                            return new SsaCueParser(list);
                        case "text/vtt":
                            return new RawEventsStore(20);
                        case "application/x-mp4-vtt":
                            return new VariantParser(4);
                        case "application/x-subrip":
                            return new SubripCueParser();
                        case "application/x-quicktime-tx3g":
                            return new e2_2(1, list);
                        case "application/pgs":
                            return new VariantHandler(27);
                        case "application/dvbsubs":
                            return new DvbCueParser(list);
                        case "application/ttml+xml":
                            return new TtmlCueParser();
                    }
                }
                throw new IllegalArgumentException("Unsupported MIME type: " + mimeType);
            default:
                throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
        }
    }

    @Override
    public Object onResult(WorkResult result) {
        return null;
    }

    @Override
    public Object create(DependencyContainer container) {
        return AnalyticsConnectorRegistrar.zza(container);
    }

    /**
     * Uses Objects.equals, so a null MIME type returns false here, whereas createParser and
     * cueReplacementMode throw for it. Checking supports first avoids those exceptions.
     */
    @Override
    public boolean supports(TrackFormat format) {
        switch (this.variant) {
            case 9:
                String mimeType = format.mimeType;
                return Objects.equals(mimeType, "text/x-ssa") || Objects.equals(mimeType, "text/vtt") || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(mimeType, "application/x-subrip") || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(mimeType, "application/pgs") || Objects.equals(mimeType, "application/dvbsubs") || Objects.equals(mimeType, "application/ttml+xml");
            default:
                return false;
        }
    }

    @Override
    public void onEvent(Bundle bundle) {
        // The event is always dropped; only the log line depends on the
        // level.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    @Override
    public void startSeek(long timeUs) {
    }

    @Override
    public boolean onOpened(MenuGroup group) {
        return false;
    }

    /**
     * Completes immediately with TRUE, ignoring the input value.
     */
    @Override
    public AsyncResult then(Object obj) {
        return AsyncResults.completed(Boolean.TRUE);
    }

    /**
     * Variant 22; the application context is fetched but not stored.
     */
    public AppFactory(Context context) {
        this.variant = 22;
        context.getApplicationContext();
    }

    /**
     * Variant 3.
     */
    public AppFactory() {
        this.variant = 3;
        ItemCursor cursor = ImmutableItems.SHARED_CURSOR;
        ItemTable table = ItemTable.SHARED;
    }
}
