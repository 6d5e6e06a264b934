/*
 * Tests MainActivity's discovery channel end to end under Robolectric. Each test grants the nearby
 * permission, points announcements at loopback, starts the activity, subscribes to discovery
 * events and stops discovery afterwards. Tests send start, update and stop calls, then inspect the
 * controller's socket, multicast lock and listeners through the shadow NsdManager. They feed UDP
 * datagrams to port 45321 or call the NSD listener methods directly, and check what lands in the
 * event list. Time is driven by idling the main looper, so a fixed delay such as the 2500 ms retry
 * is checked by idling to just before it and then just past it.
 */
package com.lanrinex.wifi_share;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import app.discovery.NsdUdpDiscovery;
import app.discovery.ServiceRegistrationListener;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNsdManager;

/** The discovery jobs of issue 4, through the "discovery" channel and the "discovery_events" stream. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryChannelTest {
    /**
     * The full permission name; the permission_denied event reports it without the
     * android.permission. prefix.
     */
    private static final String NEARBY = "android.permission.NEARBY_WIFI_DEVICES";
    /**
     * The service type registered and browsed; found services of any other type are not resolved.
     */
    private static final String TYPE = "_linkwave._tcp.";
    /**
     * Announcements carry this tag, and datagrams with a different one raise no event.
     */
    private static final String PROTOCOL = "linkwave.discovery.v1";

    private MainActivity activity;
    /**
     * Filled by the listener attached in setUp; tests that cancel that stream expect it to stay
     * empty.
     */
    private List<Object> events;

    @Before
    public void setUp() {
        // Announcements go to 127.0.0.1:45321 only, which is the app's own socket.
        System.setProperty("discovery.targets", "127.0.0.1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NEARBY);
        activity = Channels.start();
        events = Channels.listen(activity, "discovery_events");
    }

    @After
    public void tearDown() {
        // Stops discovery after each test, so no socket, lock or thread carries over into the next
        // one; tests that already stopped simply stop again.
        Channels.call(activity, "discovery", "stop", null);
    }

    /**
     * Only the name varies, so the update test can see the new value in both the announcement and
     * the registration.
     */
    private static Map<String, Object> args(String name) {
        return Map.of("id", "me", "port", 8080, "name", name, "deviceName", "Pixel", "platform", "android",
                "stableDeviceId", "s-me", "avatarAsset", "a1", "hasAvatarImageBase64", true, "avatarImageHash", "h1",
                "protocol", PROTOCOL);
    }

    private Object start(Map<String, Object> arguments) {
        return Channels.call(activity, "discovery", "start", arguments);
    }

    private NsdUdpDiscovery discovery() {
        return activity.shareController;
    }

    private ShadowNsdManager nsd() {
        return shadowOf(discovery().nsdManager);
    }

    /** The shadow answers null where no listener is left. */
    private static <T> List<T> orEmpty(List<T> listeners) {
        return listeners == null ? List.of() : listeners;
    }

    /**
     * Advances the looper clock by the given time and runs everything that falls due; idle(0) runs
     * only work that is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Bound to 127.0.0.1:45321, it takes the loopback datagrams before the app's wildcard socket does. */
    private static DatagramSocket capture() throws Exception {
        // Created unbound so SO_REUSEADDR can be set, since it only takes effect before bind; the
        // 5 s timeout makes receive throw instead of hanging when no datagram comes.
        DatagramSocket socket = new DatagramSocket((SocketAddress) null);
        socket.setReuseAddress(true);
        socket.setSoTimeout(5000);
        socket.bind(new InetSocketAddress("127.0.0.1", 45321));
        return socket;
    }

    private static JSONObject receive(DatagramSocket socket) throws Exception {
        // A 65536-byte buffer exceeds any UDP payload, so no datagram is cut short.
        DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
        socket.receive(packet);
        return new JSONObject(new String(packet.getData(), 0, packet.getLength(), UTF_8));
    }

    private static void datagram(String payload) throws Exception {
        // Sends from an ephemeral port and closes the socket after the single send.
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] bytes = payload.getBytes(UTF_8);
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName("127.0.0.1"), 45321));
        }
    }

    private static String peer(String id, String protocol, int port) {
        // peer("a", "p", 1) gives {"protocol":"p","id":"a","name":"Peer","port":1}.
        return String.format("{\"protocol\":\"%s\",\"id\":\"%s\",\"name\":\"Peer\",\"port\":%d}", protocol, id, port);
    }

    private static NsdServiceInfo service(String name, String type) {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(name);
        info.setServiceType(type);
        return info;
    }

    @Test
    public void startOpensSocketAnnouncesRegistersAndDiscovers() throws Exception {
        // The capture socket is bound before start so it catches the first announcement, which is
        // sent during start itself.
        try (DatagramSocket capture = capture()) {
            assertEquals(true, start(args("Me")));
            JSONObject announced = receive(capture);
            assertEquals(PROTOCOL, announced.getString("protocol"));
            assertEquals("me", announced.getString("id"));
            assertEquals("Me", announced.getString("name"));
            assertEquals(8080, announced.getInt("port"));
            // Two more announcements, each within a further 2000 ms of looper time, show that
            // announcing repeats.
            for (int repeat = 0; repeat < 2; repeat++) {
                idle(2000);
                assertEquals("me", receive(capture).getString("id"));
            }
        }
        NsdUdpDiscovery d = discovery();
        // The app's socket shares port 45321 with the capture socket, which reuse of the address
        // allows.
        assertEquals(45321, d.udpSocket.getLocalPort());
        assertTrue(d.multicastLock.isHeld());
        NsdServiceInfo registered = nsd().getRegisteredServiceInfo(d.registrationListener);
        assertEquals("me", registered.getServiceName());
        assertEquals(8080, registered.getPort());
        assertEquals("Me", new String(registered.getAttributes().get("name"), UTF_8));
        // Exactly one discovery listener is active for the type, and it is the controller's own.
        assertEquals(List.of(d.discoveryListener), nsd().getDiscoveryListeners(TYPE));
    }

    @Test
    public void peerDatagramArrivesAsFoundEvent() throws Exception {
        start(args("Me"));
        datagram(peer("peer", PROTOCOL, 9000));
        // The datagram arrives over the network rather than the looper, so the test polls for up
        // to 5 s of real time.
        assertTrue(Channels.await(() -> !events.isEmpty(), 5000));
        Map<?, ?> found = (Map<?, ?>) events.get(0);
        assertEquals("found", found.get("event"));
        assertEquals("peer", found.get("id"));
        assertEquals("Peer", found.get("name"));
        // The address comes from the datagram's sender, not from its payload.
        assertEquals("127.0.0.1", found.get("address"));
        assertEquals(9000, found.get("port"));
        assertEquals("android_udp", found.get("source"));
    }

    @Test
    public void ownWrongProtocolBadJsonAndPortZeroGiveNoEvent() throws Exception {
        start(args("Me")); // its own announcement went to its own socket before these
        // Sent in order before the valid last datagram, so once its event arrives these four have
        // been handled; a single event then shows that each of them was dropped.
        datagram(peer("me", PROTOCOL, 9000));
        datagram(peer("other", "other.v1", 9000));
        datagram("{not json");
        datagram(peer("portless", PROTOCOL, 0));
        datagram(peer("last", PROTOCOL, 9000));
        assertTrue(Channels.await(() -> !events.isEmpty(), 5000));
        assertEquals(1, events.size());
        assertEquals("last", ((Map<?, ?>) events.get(0)).get("id"));
    }

    @Test
    public void nsdServicesAreResolvedInTurnThenFoundAndLost() throws Exception {
        start(args("Me"));
        ShadowNsdManager nsd = nsd();
        NsdManager.DiscoveryListener listener = nsd.getDiscoveryListeners(TYPE).get(0);
        NsdServiceInfo failing = service("b", TYPE);
        NsdServiceInfo peer = service("c", TYPE);
        // The app's own name and the foreign type are never resolved; b is resolved first while c
        // waits in line.
        listener.onServiceFound(service("me", TYPE));
        listener.onServiceFound(service("x", "_other._tcp."));
        listener.onServiceFound(failing);
        listener.onServiceFound(peer);
        assertEquals(List.of(), orEmpty(nsd.getResolveListeners(service("me", TYPE))));
        assertEquals(List.of(), orEmpty(nsd.getResolveListeners(service("x", "_other._tcp."))));
        assertEquals(List.of(), orEmpty(nsd.getResolveListeners(peer))); // waits for the first resolve
        // Failing b's resolve lets the queued resolve of c start once the looper runs.
        nsd.getResolveListeners(failing).get(0).onResolveFailed(failing, NsdManager.FAILURE_INTERNAL_ERROR);
        idle(0);
        peer.setHost(InetAddress.getByName("127.0.0.2"));
        peer.setPort(9000);
        // TXT attributes become event fields, and the text "1" for hasAvatarImageBase64 arrives as
        // boolean true.
        peer.setAttribute("name", "Cee");
        peer.setAttribute("platform", "ios");
        peer.setAttribute("hasAvatarImageBase64", "1");
        nsd.getResolveListeners(peer).get(0).onServiceResolved(peer);
        idle(0);
        Map<?, ?> found = (Map<?, ?>) events.get(0);
        assertEquals("found", found.get("event"));
        assertEquals("c", found.get("id"));
        assertEquals("Cee", found.get("name"));
        assertEquals("ios", found.get("platform"));
        assertEquals(true, found.get("hasAvatarImageBase64"));
        assertEquals("127.0.0.2", found.get("address"));
        assertEquals(9000, found.get("port"));
        listener.onServiceLost(peer);
        idle(0);
        // The lost event carries only the id, after the found event.
        assertEquals(List.of(found, Map.of("event", "lost", "id", "c")), events);
    }

    @Test
    public void failedNsdStartAndRegistrationRetryAfter2500msAndFailedStopClearsListener() {
        start(args("Me"));
        NsdUdpDiscovery d = discovery();
        // Both failures drop their listeners; idle(2499) shows nothing is retried yet, and the
        // final millisecond reaching 2500 brings both back.
        d.discoveryListener.onStartDiscoveryFailed(TYPE, NsdManager.FAILURE_INTERNAL_ERROR);
        d.registrationListener.onRegistrationFailed(service("me", TYPE), NsdManager.FAILURE_INTERNAL_ERROR);
        assertEquals(List.of(), orEmpty(nsd().getDiscoveryListeners(TYPE)));
        idle(2499);
        assertNull(d.discoveryListener);
        assertNull(d.registrationListener);
        idle(1);
        assertEquals(List.of(d.discoveryListener), nsd().getDiscoveryListeners(TYPE));
        assertEquals("me", nsd().getRegisteredServiceInfo(d.registrationListener).getServiceName());

        // A failed stop still clears the discovery listener field.
        d.discoveryListener.onStopDiscoveryFailed(TYPE, NsdManager.FAILURE_INTERNAL_ERROR);
        assertNull(d.discoveryListener);
    }

    @Test
    public void updateReRegistersAndAnnouncesNewValues() throws Exception {
        start(args("Me"));
        // Kept so the test can check that update unregistered the old registration rather than
        // adding a second one.
        ServiceRegistrationListener old = discovery().registrationListener;
        try (DatagramSocket capture = capture()) {
            assertEquals(true, Channels.call(activity, "discovery", "update", args("Renamed")));
            assertEquals("Renamed", receive(capture).getString("name"));
        }
        assertNull(nsd().getRegisteredServiceInfo(old));
        NsdServiceInfo registered = nsd().getRegisteredServiceInfo(discovery().registrationListener);
        assertEquals("Renamed", new String(registered.getAttributes().get("name"), UTF_8));
    }

    @Test
    public void stopEndsNsdSocketReceiveLoopAndLock() {
        start(args("Me"));
        NsdUdpDiscovery d = discovery();
        DatagramSocket socket = d.udpSocket;
        WifiManager.MulticastLock lock = d.multicastLock;
        ServiceRegistrationListener registration = d.registrationListener;
        assertEquals(true, Channels.call(activity, "discovery", "stop", null));
        assertTrue(socket.isClosed());
        assertFalse(lock.isHeld());
        assertNull(nsd().getRegisteredServiceInfo(registration));
        assertEquals(List.of(), orEmpty(nsd().getDiscoveryListeners(TYPE)));
        // The receive thread ends some time after its socket closes, so the test waits up to 5 s
        // for no live thread to carry the discovery thread's name.
        assertTrue(Channels.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().equals("ShareMeUdpDiscovery")), 5000));
    }

    @Test
    public void withoutControllerEveryMethodRepliesFalse() {
        // Without a controller, every method, the unknown "other" included, replies false rather
        // than not-implemented.
        activity.shareController = null;
        for (String method : new String[] {"start", "update", "stop", "other"}) {
            assertEquals(method, false, Channels.call(activity, "discovery", method, args("Me")));
        }
    }

    @Test
    public void startWithoutNearbyPermissionRunsUdpOnlyAsksOnceAndGrantReplaysStart() {
        // With the permission denied, start still replies true and runs UDP alone, skipping NSD
        // registration and discovery, and asks once with request code 7312; a second start while
        // that request is pending asks nothing more, as the same request object shows.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(NEARBY);
        assertEquals(true, start(args("Me")));
        NsdUdpDiscovery d = discovery();
        assertNotNull(d.udpSocket);
        assertNull(d.registrationListener);
        assertEquals(List.of(), orEmpty(nsd().getDiscoveryListeners(TYPE)));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7312, asked.requestCode);
        assertArrayEquals(new String[] {NEARBY}, asked.requestedPermissions);
        start(args("Me"));
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NEARBY);
        // Granting replays start on the same controller, which now registers and discovers.
        activity.onRequestPermissionsResult(7312, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("me", nsd().getRegisteredServiceInfo(d.registrationListener).getServiceName());
        assertEquals(List.of(d.discoveryListener), nsd().getDiscoveryListeners(TYPE));
    }

    @Test
    public void deniedPermissionStopsAndSendsPermissionDenied() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(NEARBY);
        start(args("Me"));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // A denial sends permission_denied with the short name and ends the pending request, so
        // the next start asks again.
        activity.onRequestPermissionsResult(7312, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        idle(0);
        assertEquals(List.of(Map.of("event", "permission_denied", "permission", "NEARBY_WIFI_DEVICES")), events);
        start(args("Me")); // the request is over: a new start asks again
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void eventsReachDartOnlyWhileListening() {
        // Cancels the stream opened in setUp; the lost event for a, sent while nobody listens, is
        // dropped rather than kept, because the new listener receives only b.
        activity.cancel(Channels.PACKAGE + "discovery_events");
        start(args("Me"));
        NsdManager.DiscoveryListener listener = nsd().getDiscoveryListeners(TYPE).get(0);
        listener.onServiceLost(service("a", TYPE));
        idle(0);
        List<Object> listening = Channels.listen(activity, "discovery_events");
        listener.onServiceLost(service("b", TYPE));
        idle(0);
        activity.cancel(Channels.PACKAGE + "discovery_events");
        listener.onServiceLost(service("c", TYPE));
        idle(0);
        assertTrue(events.isEmpty());
        assertEquals(List.of(Map.of("event", "lost", "id", "b")), listening);
    }
}
