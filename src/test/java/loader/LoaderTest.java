/*
 * Robolectric tests that drive a LoaderObserver over a ContentLoader and check the loader's flags
 * and semaphore. They also check that clearing a LoaderViewModel tears down each held loader and
 * rejects a missing or mismatched listener. The rest cover AppFactory: its parser for each MIME
 * type, its choice between remote and local versions, its search for a native library inside the
 * app's APK files, and its packing of cues into Parcel bytes. Only the shared ResultObserver and
 * the temporary folder live on the instance, and JUnit makes a fresh instance for each test.
 */
package loader;

import static loader.AppFactory.DEFAULT;
import static loader.AppFactory.closeQuietly;
import static loader.AppFactory.findLibrary;
import static loader.AppFactory.getApkPaths;
import static loader.AppFactory.listAbis;
import static loader.AppFactory.toParcelBytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Parcel;
import androidx.lifecycle.s_2;
import choice.VersionChoice;
import collect.ImmutableItems;
import content.ContentLoader;
import events.RawEventsStore;
import format.TrackFormat;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import modules.VersionSource;
import observe.ResultObserver;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ssa.SsaCueParser;

/** Issue 9: LoaderObserver, LoaderViewModel and AppFactory. */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    /**
     * A fresh folder for each test; apk() writes its zips here, and gone.apk names a path in it
     * that is never created.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * observed() uses this both as the observer's result and as the observer passed to d, so tests
     * can look it up in observers.
     */
    final ResultObserver result = new ResultObserver();

    /**
     * Sets an empty anonymous owner and the shared result before calling d, so the observer has
     * both when that call runs.
     */
    LoaderObserver observed(ContentLoader loader) {
        LoaderObserver observer = new LoaderObserver(loader);
        observer.owner = new s_2() { };
        observer.result = result;
        observer.d(observer.owner, result);
        return observer;
    }

    @Test
    public void observerStartsStopsAndRebinds() {
        ContentLoader loader = new ContentLoader();
        // Two permits in advance; the assert after observed() requires none to be left available.
        loader.semaphore.release(2);
        LoaderObserver observer = observed(loader);
        assertTrue(loader.started && loader.loading && !loader.reset);
        assertEquals(0, loader.semaphore.availablePermits());
        // After a cancel, rebind must keep the loader loading while the result is still observed.
        loader.cancelLoad();
        observer.rebind();
        assertTrue(loader.loading && observer.observers.containsKey(result));
        // Once h drops the result, the loader must stop but stay loading; the next cancel and
        // rebind must end loading and leave no observer.
        observer.h(result);
        assertTrue(!loader.started && loader.loading);
        loader.cancelLoad();
        observer.rebind();
        assertFalse(loader.loading || observer.observers.containsKey(result));
    }

    @Test
    public void clearingUnregistersEveryLoader() {
        // The factory's c returns a LoaderViewModel even when asked for Object.class with no
        // extras.
        LoaderViewModel model = (LoaderViewModel) LoaderViewModel.FACTORY.c(Object.class, null);
        ContentLoader[] loaders = new ContentLoader[]{new ContentLoader(), new ContentLoader()};
        LoaderObserver first = observed(loaders[0]);
        // items is set by hand to one observed and one never-observed observer, and size is set to
        // count both.
        model.loaders.items = new Object[]{first, new LoaderObserver(loaders[1])};
        model.loaders.size = 2;
        // The asserts below require every loader, observed or not, to end with no listener, reset
        // set and started, loading and abandoned clear; the list must also be emptied, with slot 0
        // nulled.
        model.b();
        for (ContentLoader loader : loaders) {
            assertTrue(loader.listener == null && loader.reset && !loader.started && !loader.loading && !loader.abandoned);
        }
        assertTrue(first.observers.isEmpty() && model.loaders.size == 0 && model.loaders.items[0] == null);
    }

    @Test
    public void secondOrWrongOrMissingListenerThrows() {
        ContentLoader loader = new ContentLoader();
        // Built directly, so its constructor must give items at least one slot for the write
        // below.
        LoaderViewModel model = new LoaderViewModel();
        model.loaders.items[0] = new LoaderObserver(loader);
        model.loaders.size = 1;
        // The loader still holds the listener it got when items[0] was built, so a second observer
        // for it throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new LoaderObserver(loader));
        loader.listener = null;
        // Clearing the model while its loader has no listener fails with this exact message.
        assertEquals("No listener register", assertThrows(IllegalStateException.class, model::b).getMessage());
        // A new observer sets a listener again, but not the one from the model's held observer,
        // and clearing then throws IllegalArgumentException.
        new LoaderObserver(loader);
        assertThrows(IllegalArgumentException.class, model::b);
    }

    @Test
    public void subtitleParserPerMimeType() {
        AppFactory factory = new AppFactory(9);
        List<byte[]> init = List.of(new byte[1]);
        // Each case reads "mime mode parserClass": token 0 is the MIME type, and splitting with
        // limit 2 keeps "mode parserClass" as the expected text, so text/vtt must give mode 1 and
        // a RawEventsStore.
        for (String c : new String[]{"text/x-ssa 1 SsaCueParser", "text/vtt 1 RawEventsStore", "application/x-mp4-vtt 2 VariantParser",
            "application/x-subrip 1 SubripCueParser", "application/x-quicktime-tx3g 2 e2_2", "application/pgs 2 VariantHandler",
            "application/dvbsubs 2 DvbCueParser", "application/ttml+xml 2 TtmlCueParser"}) {
            TrackFormat format = new TrackFormat(c.split(" ")[0], init);
            assertTrue(factory.supports(format));
            assertEquals(c, factory.cueReplacementMode(format) + " " + factory.createParser(format).getClass().getSimpleName(), c.split(" ", 2)[1]);
        }
        // The SSA parser must keep the very list it was given (assertSame, not equals).
        assertSame(init, ((SsaCueParser) factory.createParser(new TrackFormat("text/x-ssa", init))).initializationData);
    }

    @Test
    public void unsupportedTypesThrowAndOtherVariantsSupportNone() {
        AppFactory factory = new AppFactory(9);
        // Variant 9 supports neither text/plain nor a null MIME type, and asking either for a mode
        // or a parser throws IllegalArgumentException.
        for (String mime : new String[]{"text/plain", null}) {
            TrackFormat format = new TrackFormat(mime, null);
            assertFalse(factory.supports(format));
            assertThrows(IllegalArgumentException.class, () -> factory.cueReplacementMode(format));
            assertThrows(IllegalArgumentException.class, () -> factory.createParser(format));
        }
        // DEFAULT does not support text/vtt, which variant 9 supports, and its parser call throws
        // IllegalStateException instead.
        TrackFormat vtt = new TrackFormat("text/vtt", null);
        assertFalse(DEFAULT.supports(vtt));
        assertThrows(IllegalStateException.class, () -> DEFAULT.createParser(vtt));
    }

    /** The versions asked for, in order, then: selection remote local. */
    static String choose(int variant, int remote, int local) {
        StringBuilder asked = new StringBuilder();
        // The source records each query with its id, plus the staging flag for remote, so the
        // returned text shows the order of calls.
        VersionChoice choice = new AppFactory(variant).select(null, "m", new VersionSource() {
            public int getRemoteVersion(Context c, String id, boolean staging) {
                asked.append("remote " + id + staging + " ");
                return remote;
            }

            public int getLocalVersion(Context c, String id) {
                asked.append("local " + id + " ");
                return local;
            }
        });
        return asked + "= " + choice.selection + " " + choice.remoteVersion + " " + choice.localVersion;
    }

    @Test
    public void versionChoiceIsRemoteFirstOnlyForVariant28() {
        // Variant 28 asks remote first: 5 gives selection 1 and local is never read (0), while 0
        // falls back to local 3 with selection -1. Other variants ask local first: a positive
        // local wins without any remote query, and only a zero local leads to a remote query.
        assertEquals("remote mtrue = 1 5 0", choose(28, 5, 3));
        assertEquals("remote mtrue local m = -1 0 3", choose(28, 0, 3));
        assertEquals("local m = -1 0 3", choose(6, 5, 3));
        assertEquals("local m remote mtrue = 1 5 0", choose(6, 5, 0));
    }

    /**
     * Writes a zip with each named entry and no data into the temporary folder; entry names are
     * all the library search reads.
     */
    String apk(String name, String... entries) throws IOException {
        File file = tmp.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
            }
        }
        return file.getPath();
    }

    @Test
    public void nativeLibraryIsFoundInTheApks() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ApplicationInfo info = context.getApplicationInfo();
        info.sourceDir = apk("base.apk", "lib/armeabi-v7a/libother.so");
        String gone = tmp.getRoot() + "/gone.apk";
        String split1 = apk("s1.apk", "lib/arm64-v8a/libx.so");
        String split2 = apk("s2.apk", "lib/x86_64/libx.so", "lib/arm64-v8a/libx.so", "lib/x86/sub/libx.so");
        info.splitSourceDirs = new String[]{gone, split1, split2};
        // sourceDir comes first, then every split in order, including gone.apk, which does not
        // exist.
        assertArrayEquals(new String[]{info.sourceDir, gone, split1, split2}, getApkPaths(context));
        // Only entries directly under lib/<abi>/ count, so lib/x86/sub adds nothing. Set.of throws
        // on duplicates, so arm64-v8a, found in both splits, must come back once.
        assertEquals(Set.of("arm64-v8a", "x86_64"), Set.of(listAbis(context, "libx.so")));
        // x86_64 is listed first, yet the match is s1.apk's arm64-v8a entry rather than s2.apk's
        // x86_64 entry.
        RawEventsStore found = findLibrary(context, new String[]{"x86_64", "arm64-v8a"}, "libx.so", null);
        // The returned ZipFile is closed here by the caller.
        try (ZipFile zip = (ZipFile) found.first) {
            assertEquals(split1 + "!lib/arm64-v8a/libx.so", zip.getName() + "!" + ((ZipEntry) found.second).getName());
        }
        assertNull(findLibrary(context, new String[]{"mips"}, "libx.so", null));
        // An empty split array leaves only sourceDir.
        info.splitSourceDirs = new String[0];
        assertArrayEquals(new String[]{info.sourceDir}, getApkPaths(context));
        closeQuietly(null);
        boolean[] closed = new boolean[1];
        // close must still run, and its IOException must not escape.
        closeQuietly(() -> {
            closed[0] = true;
            throw new IOException();
        });
        assertTrue(closed[0]);
    }

    @Test
    public void cuesToParcelBytes() {
        // The bytes must hold a Bundle with 7 under "d" and, under "c", one Bundle per item with
        // its text under "0".
        byte[] bytes = toParcelBytes(7L, new ImmutableItems("a", "b"));
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data, so it is reset to 0 before
        // reading.
        parcel.setDataPosition(0);
        Bundle bundle = parcel.readBundle(getClass().getClassLoader());
        List<Bundle> cues = bundle.getParcelableArrayList("c");
        assertEquals("7 2 a b", bundle.getLong("d") + " " + cues.size() + " " + cues.get(0).get("0") + " " + cues.get(1).get("0"));
    }
}
