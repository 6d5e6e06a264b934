package loader;

import static loader.AppFactory.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.os.*;
import androidx.lifecycle.s_2;
import collect.ImmutableItems;
import content.ContentLoader;
import format.TrackFormat;
import java.io.*;
import java.util.*;
import java.util.zip.*;
import modules.VersionSource;
import observe.ResultObserver;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import ssa.SsaCueParser;

/** Issue 9: LoaderObserver, LoaderViewModel and AppFactory. */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    final ResultObserver result = new ResultObserver();

    LoaderObserver observed(ContentLoader loader) {
        var observer = new LoaderObserver(loader);
        observer.owner = new s_2() { };
        observer.result = result;
        observer.d(observer.owner, result);
        return observer;
    }

    @Test
    public void observerStartsStopsAndRebinds() {
        var loader = new ContentLoader();
        loader.semaphore.release(2);
        var observer = observed(loader);
        assertTrue(loader.started && loader.loading && !loader.reset);
        assertEquals(0, loader.semaphore.availablePermits());
        loader.cancelLoad();
        observer.rebind();
        assertTrue(loader.loading && observer.observers.containsKey(result));
        observer.h(result);
        assertTrue(!loader.started && loader.loading);
        loader.cancelLoad();
        observer.rebind();
        assertFalse(loader.loading || observer.observers.containsKey(result));
    }

    @Test
    public void clearingUnregistersEveryLoader() {
        var model = (LoaderViewModel) LoaderViewModel.FACTORY.c(Object.class, null);
        var loaders = new ContentLoader[]{new ContentLoader(), new ContentLoader()};
        var first = observed(loaders[0]);
        model.loaders.items = new Object[]{first, new LoaderObserver(loaders[1])};
        model.loaders.size = 2;
        model.b();
        for (ContentLoader loader : loaders) {
            assertTrue(loader.listener == null && loader.reset && !loader.started && !loader.loading && !loader.abandoned);
        }
        assertTrue(first.observers.isEmpty() && model.loaders.size == 0 && model.loaders.items[0] == null);
    }

    @Test
    public void secondOrWrongOrMissingListenerThrows() {
        var loader = new ContentLoader();
        var model = new LoaderViewModel();
        model.loaders.items[0] = new LoaderObserver(loader);
        model.loaders.size = 1;
        assertThrows(IllegalStateException.class, () -> new LoaderObserver(loader));
        loader.listener = null;
        assertEquals("No listener register", assertThrows(IllegalStateException.class, model::b).getMessage());
        new LoaderObserver(loader);
        assertThrows(IllegalArgumentException.class, model::b);
    }

    @Test
    public void subtitleParserPerMimeType() {
        var factory = new AppFactory(9);
        var init = List.of(new byte[1]);
        for (String c : new String[]{"text/x-ssa 1 SsaCueParser", "text/vtt 1 RawEventsStore", "application/x-mp4-vtt 2 VariantParser",
            "application/x-subrip 1 SubripCueParser", "application/x-quicktime-tx3g 2 e2_2", "application/pgs 2 VariantHandler",
            "application/dvbsubs 2 DvbCueParser", "application/ttml+xml 1 TtmlCueParser"}) {
            var format = new TrackFormat(c.split(" ")[0], init);
            assertTrue(factory.supports(format));
            assertEquals(c, factory.cueReplacementMode(format) + " " + factory.createParser(format).getClass().getSimpleName(), c.split(" ", 2)[1]);
        }
        assertSame(init, ((SsaCueParser) factory.createParser(new TrackFormat("text/x-ssa", init))).initializationData);
    }

    @Test
    public void unsupportedTypesThrowAndOtherVariantsSupportNone() {
        var factory = new AppFactory(9);
        for (String mime : new String[]{"text/plain", null}) {
            var format = new TrackFormat(mime, null);
            assertFalse(factory.supports(format));
            assertThrows(IllegalArgumentException.class, () -> factory.cueReplacementMode(format));
            assertThrows(IllegalArgumentException.class, () -> factory.createParser(format));
        }
        var vtt = new TrackFormat("text/vtt", null);
        assertFalse(DEFAULT.supports(vtt));
        assertThrows(IllegalStateException.class, () -> DEFAULT.createParser(vtt));
    }

    /** The versions asked for, in order, then: selection remote local. */
    static String choose(int variant, int remote, int local) {
        var asked = new StringBuilder();
        var choice = new AppFactory(variant).select(null, "m", new VersionSource() {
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
        assertEquals("remote mtrue = 1 5 0", choose(28, 5, 3));
        assertEquals("remote mtrue local m = -1 0 3", choose(28, 0, 3));
        assertEquals("local m = -1 0 3", choose(6, 5, 3));
        assertEquals("local m remote mtrue = 1 5 0", choose(6, 5, 0));
    }

    String apk(String name, String... entries) throws IOException {
        var file = tmp.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
            }
        }
        return file.getPath();
    }

    @Test
    public void nativeLibraryIsFoundInTheApks() throws Exception {
        var context = RuntimeEnvironment.getApplication();
        var info = context.getApplicationInfo();
        info.sourceDir = apk("base.apk", "lib/armeabi-v7a/libother.so");
        var gone = tmp.getRoot() + "/gone.apk";
        var split1 = apk("s1.apk", "lib/arm64-v8a/libx.so");
        var split2 = apk("s2.apk", "lib/x86_64/libx.so", "lib/arm64-v8a/libx.so", "lib/x86/sub/libx.so");
        info.splitSourceDirs = new String[]{gone, split1, split2};
        assertArrayEquals(new String[]{info.sourceDir, gone, split1, split2}, getApkPaths(context));
        assertEquals(Set.of("arm64-v8a", "x86_64"), Set.of(listAbis(context, "libx.so")));
        var found = findLibrary(context, new String[]{"x86_64", "arm64-v8a"}, "libx.so", null);
        try (ZipFile zip = (ZipFile) found.first) {
            assertEquals(split1 + "!lib/arm64-v8a/libx.so", zip.getName() + "!" + ((ZipEntry) found.second).getName());
        }
        assertNull(findLibrary(context, new String[]{"mips"}, "libx.so", null));
        info.splitSourceDirs = new String[0];
        assertArrayEquals(new String[]{info.sourceDir}, getApkPaths(context));
        closeQuietly(null);
        var closed = new boolean[1];
        closeQuietly(() -> {
            closed[0] = true;
            throw new IOException();
        });
        assertTrue(closed[0]);
    }

    @Test
    public void cuesToParcelBytes() {
        byte[] bytes = toParcelBytes(7L, new ImmutableItems("a", "b"));
        var parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        var bundle = parcel.readBundle(getClass().getClassLoader());
        List<Bundle> cues = bundle.getParcelableArrayList("c");
        assertEquals("7 2 a b", bundle.getLong("d") + " " + cues.size() + " " + cues.get(0).get("0") + " " + cues.get(1).get("0"));
    }
}
