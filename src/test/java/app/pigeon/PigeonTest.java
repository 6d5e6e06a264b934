/*
 * Checks the static helpers of PigeonChannelSetup and FutureUtils against a FlutterPluginBinding.
 * Each setUp call registers one handler per API method on a "dev.flutter.pigeon." channel, and
 * passing a null API removes those handlers. The api() proxy answers every call with the method's
 * name, so assertChannels can send an empty message on each channel and expect that name back,
 * which shows the channel reaches the right method. Other tests cover the rotation and enum name
 * tables, the FIPS check with and without Conscrypt, and small bundle, list, preference and future
 * helpers.
 */
package app.pigeon;

import static app.pigeon.PigeonChannelSetup.degreesToRotation;
import static app.pigeon.PigeonChannelSetup.dispatchCallback;
import static app.pigeon.PigeonChannelSetup.isFipsEnabled;
import static app.pigeon.PigeonChannelSetup.joinWithSpaces;
import static app.pigeon.PigeonChannelSetup.networkTypeName;
import static app.pigeon.PigeonChannelSetup.putTimestamp;
import static app.pigeon.PigeonChannelSetup.rotationToDegrees;
import static app.pigeon.PigeonChannelSetup.sendRequest;
import static app.pigeon.PigeonChannelSetup.setUpGoogleSignInApi;
import static app.pigeon.PigeonChannelSetup.setUpInAppPurchaseApi;
import static app.pigeon.PigeonChannelSetup.setUpPathProviderApi;
import static app.pigeon.PigeonChannelSetup.setUpUrlLauncherApi;
import static app.pigeon.PigeonChannelSetup.setUpVideoPlayerApi;
import static app.pigeon.PigeonChannelSetup.setUpVideoPlayerInstanceApi;
import static app.pigeon.PigeonChannelSetup.workStateName;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import futures.ResolvableFuture;
import googlesignin.GoogleSignInApi;
import inapppurchase.InAppPurchaseApi;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import launcher.UrlLauncherApi;
import loader.AppFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pathprovider.PathProviderApi;
import plugin.FlutterPluginBinding;
import preferences.PreferenceKey;
import preferences.PreferencesBundle;
import request.RequestMessage;
import time.Clock;
import videoplayer.VideoPlayerApi;
import videoplayer.VideoPlayerInstanceApi;

/** Issue 9: pigeon channel setup, its helpers, FutureUtils. */
@RunWith(RobolectricTestRunner.class)
public class PigeonTest {
    /**
     * Single task-queue instance; assertChannels checks that queued channels hold exactly this
     * object, using assertSame.
     */
    final AppFactory queue = new AppFactory(1);
    final FlutterPluginBinding binding = new FlutterPluginBinding(queue);

    /** An API whose methods answer with their names, or null when off. */
    static <T> T api(Class<T> type, boolean on) {
        // Every call returns the method's name, so a reply proves which method a channel reached;
        // null stands for an unset API, which setUp treats as a request to remove its handlers.
        return on ? type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> m.getName())) : null;
    }

    /** Each method answers on its channel; the queued ones ("*": all) have the binding's task queue. */
    void assertChannels(Class<?> type, String prefix, String suffix, String... queued) {
        for (Method m : type.getMethods()) {
            String channel = "dev.flutter.pigeon." + prefix + m.getName() + suffix;
            Object[] answer = new Object[1];
            // An empty argument list is enough for these proxies, and the handler must answer with
            // a one-element list wrapping the returned name.
            binding.send(channel, List.of(), reply -> answer[0] = reply);
            assertEquals(channel, List.of(m.getName()), answer[0]);
            // "*" marks every method as queued; a method that is not listed must have no task
            // queue, hence the null.
            boolean q = List.of(queued).contains(m.getName()) || List.of(queued).contains("*");
            assertSame(channel, q ? queue : null, binding.taskQueues.get(channel));
        }
    }

    void setUpAll(boolean on) {
        setUpGoogleSignInApi(binding, api(GoogleSignInApi.class, on));
        setUpInAppPurchaseApi(binding, api(InAppPurchaseApi.class, on));
        setUpPathProviderApi(binding, api(PathProviderApi.class, on));
        setUpVideoPlayerApi(binding, api(VideoPlayerApi.class, on));
        setUpUrlLauncherApi(binding, api(UrlLauncherApi.class, on));
        setUpVideoPlayerInstanceApi(binding, "3", api(VideoPlayerInstanceApi.class, on));
    }

    @Test
    public void setUpRegistersOneChannelPerMethodAndNullApisClearThem() {
        setUpAll(true);
        // One handler per API method gives 9 + 14 + 7 + 6 + 5 + 7 = 48 channels in all.
        assertEquals(9 + 14 + 7 + 6 + 5 + 7, binding.handlers.size());
        assertChannels(GoogleSignInApi.class, "google_sign_in_android.GoogleSignInApi.", "", "getAccessToken", "clearAuthCache");
        assertChannels(InAppPurchaseApi.class, "in_app_purchase_android.InAppPurchaseApi.", "");
        assertChannels(PathProviderApi.class, "path_provider_android.PathProviderApi.", "", "*");
        assertChannels(VideoPlayerApi.class, "video_player_android.AndroidVideoPlayerApi.", "");
        assertChannels(UrlLauncherApi.class, "url_launcher_android.UrlLauncherApi.", "");
        assertChannels(VideoPlayerInstanceApi.class, "video_player_android.VideoPlayerInstanceApi.", ".3");
        // Passing null for each API removes every channel registered above.
        setUpAll(false);
        assertTrue(binding.handlers.isEmpty());
    }

    @Test
    public void instanceSuffixIsOptionalButNotNull() {
        // A null suffix throws, while an empty one adds no "." so the channels end at the method
        // name.
        assertThrows(NullPointerException.class, () -> setUpVideoPlayerInstanceApi(binding, null, api(VideoPlayerInstanceApi.class, true)));
        setUpVideoPlayerInstanceApi(binding, "", api(VideoPlayerInstanceApi.class, true));
        assertChannels(VideoPlayerInstanceApi.class, "video_player_android.VideoPlayerInstanceApi.", "");
        assertEquals(7, binding.handlers.size());
    }

    @Test
    public void rotationsAndNames() {
        for (int code = 1; code <= 4; code++) {
            // Codes 1 to 4 map to 0, 90, 180 and 270 degrees and back; for example, code 3 gives
            // 90 × 3 − 90 = 180.
            assertEquals(90 * code - 90, rotationToDegrees(code));
            assertEquals(code, degreesToRotation(90 * code - 90));
        }
        // Out-of-range values fail differently: code 5 throws NullPointerException, while 360
        // degrees is refused with IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> rotationToDegrees(5));
        assertEquals("Invalid rotation degrees specified: 360",
                assertThrows(IllegalArgumentException.class, () -> degreesToRotation(360)).getMessage());
        String[] states = "null ENQUEUED RUNNING SUCCEEDED FAILED BLOCKED CANCELLED null".split(" ");
        String[] networks = "null NOT_REQUIRED CONNECTED UNMETERED NOT_ROAMING METERED TEMPORARILY_UNMETERED null".split(" ");
        // Indexes 0 and 7 have no name; concatenating two nulls yields "nullnull", which the split
        // tables spell as "null" + "null".
        for (int i = 0; i < 8; i++) {
            assertEquals(states[i] + networks[i], workStateName(i) + networkTypeName(i));
        }
    }

    @Test
    public void fipsChecksFollowConscryptsAbsence() throws Throwable {
        assertFalse(isFipsEnabled(1) || isFipsEnabled(0)); // Robolectric's Conscrypt is no FIPS build
        ClassLoader system = ClassLoader.getSystemClassLoader();
        // Resolves two directories above the class file, the root of the compiled classes, so the
        // new loader can find the app's own classes.
        URL root = new URL(system.getResource("app/pigeon/PigeonChannelSetup.class"), "../../");
        // Its parent skips the application loader, so the PigeonChannelSetup loaded here cannot
        // reach Conscrypt on the test classpath, and the test expects isFipsEnabled to return true
        // for both arguments.
        try (URLClassLoader withoutConscrypt = new URLClassLoader(new URL[]{root}, system.getParent())) {
            // publicLookup with findStatic needs the class and the method to be public; the handle
            // takes an int and returns a boolean.
            MethodHandle fips = MethodHandles.publicLookup().findStatic(withoutConscrypt.loadClass(PigeonChannelSetup.class.getName()),
                    "isFipsEnabled", MethodType.methodType(boolean.class, int.class));
            assertTrue((boolean) fips.invoke(1) && (boolean) fips.invoke(0));
        }
    }

    @Test
    public void timestampJoinCallbackAndRequest() {
        Bundle bundle = new Bundle();
        putTimestamp(new Clock(), bundle, "ts");
        // The stored value is wall-clock milliseconds and must be within a minute of now.
        assertTrue(Math.abs(bundle.getLong("ts") - System.currentTimeMillis()) < 60_000);
        assertThrows(NullPointerException.class, () -> putTimestamp(null, bundle, "no"));
        assertEquals("a b c", joinWithSpaces(List.of("a", "b", "c")));
        // Elements are cast to String, so an Integer element fails.
        assertThrows(ClassCastException.class, () -> joinWithSpaces(List.of(1)));
        Object[] sent = new Object[1];
        dispatchCallback(binding, reply -> sent[0] = reply, 5);
        assertEquals(5, sent[0]);
        // The three arguments land in tag, message and endpoint, in that order.
        RequestMessage request = sendRequest("t", "m", "e").request;
        assertEquals("t m e", request.tag + " " + request.message + " " + request.endpoint);
    }

    @Test
    public void preferenceValueOrDefault() {
        PreferencesBundle prefs = new PreferencesBundle();
        PreferenceKey bytes = new PreferenceKey("b");
        // Mutating the returned array must not change the stored one, so byte arrays come back as
        // copies; a new key with the same name finds the entry.
        prefs.values.put(bytes, new byte[]{1, 2});
        ((byte[]) FutureUtils.getValueOrDefault(prefs, bytes, null))[0] = 9;
        assertArrayEquals(new byte[]{1, 2}, (byte[]) FutureUtils.getValueOrDefault(prefs, new PreferenceKey("b"), null));
        // A missing key yields the given default instance itself.
        assertSame("d", FutureUtils.getValueOrDefault(prefs, new PreferenceKey("x"), "d"));
    }

    @Test
    public void deferredCompletesTheFuture() throws Exception {
        CompletableDeferred<Object> deferred = CompletableDeferredKt.CompletableDeferred(null);
        ResolvableFuture future = FutureUtils.asListenableFuture(deferred);
        // The future stays pending until the deferred completes, and then get returns its value
        // within 5 s.
        assertFalse(future.isDone());
        deferred.complete("v");
        assertEquals("v", future.get(5, TimeUnit.SECONDS));
    }
}
