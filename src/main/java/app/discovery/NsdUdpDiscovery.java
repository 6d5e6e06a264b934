/*
 * Finds and announces peers on the local network in two parallel ways: NSD registration and
 * discovery under one service type, and JSON announcements sent over UDP to broadcast and
 * multicast addresses on a fixed port. start loads the caller's map into arguments and peerId,
 * then opens the socket, takes a multicast lock, registers and starts discovery. updateArguments
 * can later re-register and re-announce with new values. Peers found either way become "found"
 * event maps posted to the main-thread handler, and any peer whose id equals peerId is skipped.
 * Resolves run one at a time on the main thread.
 */
package app.discovery;

import app.dispatch.ActionRunnable;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanrinex.wifi_share.MainActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class NsdUdpDiscovery implements s5.i_2 {
    /**
     * Multicast group that every announcement is also sent to, after the limited broadcast
     * address.
     */
    private static final String MULTICAST_ADDRESS = "239.45.32.21";

    /**
     * Bound locally for receiving when free, and the destination port of every announcement.
     */
    private static final int SERVICE_PORT = 45321;

    /**
     * DNS-SD type used both to register this device and to discover others.
     */
    private static final String SERVICE_TYPE = "_linkwave._tcp.";

    /**
     * Set by e and cleared by l.
     */
    public s5.h_2 listener;

    /**
     * Non-null while a registration is outstanding; registerNsdService returns early on it, and
     * updateArguments unregisters through it before registering again.
     */
    public ServiceRegistrationListener registrationListener;

    /**
     * Non-null while discovery runs; startDiscovery returns early on it and stop hands it to
     * stopServiceDiscovery.
     */
    public ServiceDiscoveryListener discoveryListener;

    /**
     * Replaced by acquireMulticastLock whenever it is null or no longer held.
     */
    public WifiManager.MulticastLock multicastLock;

    /**
     * Set by openSocket; broadcastAnnouncement sends nothing while it is null.
     */
    public DatagramSocket udpSocket;

    /**
     * True from the moment a service is handed to resolveService until resolveNext finds the queue
     * empty; while true, enqueueResolve only queues.
     */
    public boolean resolving;

    public final Context context;

    public final NsdManager nsdManager;

    public final WifiManager wifiManager;

    /**
     * Bound to the main looper, so found events, retries and broadcastTask all run on the main
     * thread.
     */
    public final Handler handler;

    /**
     * One shared instance per retry kind, so removeCallbacks before postDelayed keeps at most one
     * of each pending.
     */
    public final StateTask registerRetry;

    public final StateTask discoverRetry;

    /**
     * Posted two seconds after the socket opens.
     */
    public final ActionRunnable broadcastTask;

    /**
     * Starts empty and is replaced wholesale by updateArguments with a map keyed by strings.
     */
    public Object arguments;

    /**
     * Empty until updateArguments reads "id"; while blank, no registration or UDP announcement
     * happens.
     */
    public String peerId;

    /**
     * Either system service may be missing, leaving nsdManager or wifiManager null; NSD steps then
     * return early, and broadcasting works without the DHCP subnet address or multicast lock.
     */
    public NsdUdpDiscovery(MainActivity mainActivity) {
        this.context = mainActivity.getApplicationContext();
        Object systemService = mainActivity.getApplicationContext().getSystemService("servicediscovery");
        this.nsdManager = systemService instanceof NsdManager ? (NsdManager) systemService : null;
        Object systemService2 = mainActivity.getApplicationContext().getSystemService("wifi");
        this.wifiManager = systemService2 instanceof WifiManager ? (WifiManager) systemService2 : null;
        this.handler = new Handler(Looper.getMainLooper());
        this.registerRetry = new StateTask(this, 2);
        this.discoverRetry = new StateTask(this, 3);
        this.broadcastTask = new ActionRunnable(28, this);
        this.arguments = MapsKt.emptyMap();
        this.peerId = "";
        this.pendingResolves = new kotlin.collections.ArrayDeque();
    }

    /**
     * The lock is not reference counted, so one release frees it however often acquire ran. If
     * creating or acquiring it throws, multicastLock stays null and the next call tries again.
     */
    public final void acquireMulticastLock() {
        Object t;
        WifiManager.MulticastLock multicastLock = this.multicastLock;
        if (multicastLock == null || !multicastLock.isHeld()) {
            try {
                WifiManager wifiManager = this.wifiManager;
                WifiManager.MulticastLock newLock = wifiManager != null ? wifiManager.createMulticastLock("ShareMeDiscovery") : null;
                if (newLock != null) {
                    newLock.setReferenceCounted(false);
                    newLock.acquire();
                }
                t = newLock;
            } catch (Throwable th) {
                t = ResultKt.createFailure(th);
            }
            this.multicastLock = (WifiManager.MulticastLock) (t instanceof Result.Failure ? null : t);
        }
    }

    /**
     * Sends one JSON announcement built from arguments to every gathered address on SERVICE_PORT.
     * Without a socket, a non-blank peerId and a port above zero, nothing is sent.
     */
    public final void broadcastAnnouncement() {
        String payload = null;
        Object t;
        DatagramSocket datagramSocket = this.udpSocket;
        if (datagramSocket != null) {
            int port = toInt(((Map) this.arguments).get("port"));
            if (!StringsKt.isBlank(this.peerId) && port > 0) {
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("protocol", "linkwave.discovery.v1");
                    jSONObject.put("id", this.peerId);
                    jSONObject.put("stableDeviceId", stringOrEmpty(((Map) this.arguments).get("stableDeviceId")));
                    jSONObject.put("name", stringOrEmpty(((Map) this.arguments).get("name")));
                    jSONObject.put("avatarAsset", stringOrEmpty(((Map) this.arguments).get("avatarAsset")));
                    jSONObject.put("hasAvatarImageBase64", NsdUdpDiscovery.toBoolean(((Map) this.arguments).get("hasAvatarImageBase64")));
                    jSONObject.put("avatarImageHash", stringOrEmpty(((Map) this.arguments).get("avatarImageHash")));
                    jSONObject.put("deviceName", stringOrEmpty(((Map) this.arguments).get("deviceName")));
                    jSONObject.put("platform", stringOrEmpty(((Map) this.arguments).get("platform")));
                    jSONObject.put("port", port);
                    jSONObject.put("timestamp", System.currentTimeMillis());
                    payload = jSONObject.toString();
                } catch (JSONException e) {
                    // put declares a checked JSONException; it is rethrown unchecked rather than
                    // wrapped.
                    throw sneakyThrow(e);
                }
            }
            if (payload != null) {
                byte[] bytes = payload.getBytes(Charsets.UTF_8);
                String[] strArr = {"255.255.255.255", MULTICAST_ADDRESS};
                // Insertion-ordered set, so the fixed addresses go first and an address found by
                // several sources is sent to only once.
                LinkedHashSet targetAddresses = new LinkedHashSet(MapsKt.mapCapacity(2));
                for (int i2 = 0; i2 < 2; i2++) {
                    targetAddresses.add(strArr[i2]);
                }
                // Directed broadcast address of the current Wi-Fi subnet.
                try {
                    WifiManager wifiManager = this.wifiManager;
                    DhcpInfo dhcpInfo = wifiManager != null ? wifiManager.getDhcpInfo() : null;
                    int ipAddress = dhcpInfo != null ? dhcpInfo.ipAddress : 0;
                    int netmask = dhcpInfo != null ? dhcpInfo.netmask : 0;
                    // A zero address or mask means no DHCP data is known, so no subnet address is
                    // added.
                    if (ipAddress == 0 || netmask == 0) {
                        t = null;
                    } else {
                        int broadcastBits = ipAddress | (~netmask);
                        t = CollectionsKt.joinToString(ArraysKt.asList(new Integer[]{Integer.valueOf(broadcastBits & 255), Integer.valueOf((broadcastBits >> 8) & 255), Integer.valueOf((broadcastBits >> 16) & 255), Integer.valueOf((broadcastBits >> 24) & 255)}), ".", "", "", -1, "...", null);
                    }
                } catch (Throwable th2) {
                    t = ResultKt.createFailure(th2);
                }
                // An exception in this step drops only the subnet address.
                String subnetBroadcast = (String) (t instanceof Result.Failure ? null : t);
                if (subnetBroadcast != null) {
                    targetAddresses.add(subnetBroadcast);
                }
                // Broadcast addresses of every active, non-loopback, non-virtual interface.
                try {
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    Iterable iterableList = Collections.list(networkInterfaces);
                    ArrayList arrayList = new ArrayList();
                    for (Object next : iterableList) {
                        NetworkInterface networkInterface = (NetworkInterface) next;
                        if (networkInterface.isUp() && !networkInterface.isLoopback() && !networkInterface.isVirtual()) {
                            arrayList.add(next);
                        }
                    }
                    ArrayList arrayList2 = new ArrayList();
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        Iterable<InterfaceAddress> interfaceAddresses = ((NetworkInterface) it2.next()).getInterfaceAddresses();
                        ArrayList arrayList3 = new ArrayList();
                        for (InterfaceAddress interfaceAddress : interfaceAddresses) {
                            // getBroadcast is null for IPv6 addresses and for links without
                            // broadcast, so those add nothing.
                            InetAddress broadcast = interfaceAddress.getBroadcast();
                            String hostAddress = broadcast != null ? broadcast.getHostAddress() : null;
                            if (hostAddress != null) {
                                arrayList3.add(hostAddress);
                            }
                        }
                        arrayList2.addAll(arrayList3);
                    }
                    ArrayList arrayList4 = new ArrayList();
                    for (Object next2 : arrayList2) {
                        if (!StringsKt.isBlank((String) next2)) {
                            arrayList4.add(next2);
                        }
                    }
                    t = arrayList4;
                } catch (Throwable th3) {
                    t = ResultKt.createFailure(th3);
                }
                // A failure while listing interfaces drops every interface address but keeps the
                // ones gathered earlier.
                List list = (List) (t instanceof Result.Failure ? CollectionsKt.emptyList() : t);
                Iterator it3 = list.iterator();
                while (it3.hasNext()) {
                    targetAddresses.add((String) it3.next());
                }
                // The system property discovery.targets (comma-separated addresses), when set,
                // is the only list of targets.
                String targets = System.getProperty("discovery.targets");
                if (targets != null) {
                    targetAddresses = new LinkedHashSet(Arrays.asList(targets.trim().split("\\s*,\\s*")));
                }
                Iterator it4 = targetAddresses.iterator();
                while (it4.hasNext()) {
                    // Each send has its own try, so one address that fails to resolve or send does
                    // not stop the rest.
                    try {
                        datagramSocket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName((String) it4.next()), SERVICE_PORT));
                    } catch (Throwable th4) {
                        ResultKt.createFailure(th4);
                    }
                }
            }
        }
    }

    /**
     * The queue is only touched on the main thread; calls from other threads are reposted through
     * ResolvedServiceTask.
     */
    public final void enqueueResolve(NsdServiceInfo nsdServiceInfo) {
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            this.handler.post(new ResolvedServiceTask(this, nsdServiceInfo));
            return;
        }
        this.pendingResolves.addLast(nsdServiceInfo);
        // A resolve is already in flight; this service waits its turn in the queue.
        if (this.resolving) {
            return;
        }
        resolveNext();
    }

    /**
     * Turns a resolved NSD service into a found event. TXT values are decoded as UTF-8; if any
     * decoding throws, all attributes are dropped and the service name stands in for the id.
     */
    public static final void handleResolvedService(NsdServiceInfo nsdServiceInfo, NsdUdpDiscovery discovery) {
        Object t;
        try {
            Map map = nsdServiceInfo.getAttributes();
            LinkedHashMap linkedHashMap = new LinkedHashMap(MapsKt.mapCapacity(map.size()));
            t = linkedHashMap;
            Iterator it2 = map.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry entry = (Map.Entry) it2.next();
                Object key = entry.getKey();
                Object value = entry.getValue();
                Charset charset = Charsets.UTF_8;
                byte[] bArr = (byte[]) value;
                linkedHashMap.put(key, new String(bArr, charset));
            }
        } catch (Throwable th) {
            t = ResultKt.createFailure(th);
        }
        Map attributes = (Map) (t instanceof Result.Failure ? MapsKt.emptyMap() : t);
        String id = (String) attributes.get("id");
        // With no id attribute the service name is used; if both are null nothing is reported.
        if (id == null && (id = nsdServiceInfo.getServiceName()) == null) {
            return;
        }
        // Blank ids and this device's own peerId are ignored.
        if (StringsKt.isBlank(id) || id.equals(discovery.peerId)) {
            return;
        }
        InetAddress host = nsdServiceInfo.getHost();
        String hostAddress = host != null ? host.getHostAddress() : null;
        // A peer with no resolved host or a port of zero or less is not reported.
        if (hostAddress == null || nsdServiceInfo.getPort() <= 0) {
            return;
        }
        Log.d("ShareMeDiscovery", "NSD found peer=" + id + " address=" + hostAddress + " port=" + nsdServiceInfo.getPort());
        String stableDeviceId = (String) attributes.get("stableDeviceId");
        // stableDeviceId falls back to the id.
        if (stableDeviceId == null) {
            stableDeviceId = id;
        }
        // Missing attributes get defaults: empty avatar strings, and "Android" and "android" for
        // device name and platform. hasAvatarImageBase64 is true only for the exact text "1", the
        // form registerNsdService writes.
        Pair[] pairs = {new Pair<>("event", "found"), new Pair<>("id", id), new Pair<>("stableDeviceId", stableDeviceId), new Pair<>("avatarAsset", attributes.get("avatarAsset") == null ? "" : (String) attributes.get("avatarAsset")), new Pair<>("hasAvatarImageBase64", Boolean.valueOf(Intrinsics.areEqual(attributes.get("hasAvatarImageBase64"), "1"))), new Pair<>("avatarImageHash", attributes.get("avatarImageHash") == null ? "" : (String) attributes.get("avatarImageHash")), new Pair<>("deviceName", attributes.get("deviceName") == null ? "Android" : (String) attributes.get("deviceName")), new Pair<>("platform", attributes.get("platform") == null ? "android" : (String) attributes.get("platform")), new Pair<>("address", hostAddress), new Pair<>("port", Integer.valueOf(nsdServiceInfo.getPort()))};
        LinkedHashMap foundEvent = new LinkedHashMap(MapsKt.mapCapacity(10));
        MapsKt.putAll(foundEvent, pairs);
        String name = (String) attributes.get("name");
        // name is added only when present and not blank, so receivers may find it absent.
        if (name != null) {
            if (StringsKt.isBlank(name)) {
                name = null;
            }
            if (name != null) {
                foundEvent.put("name", name);
            }
        }
        // Posted to the main handler whatever thread this runs on.
        discovery.handler.post(new DiscoveryRunnable(14, discovery, foundEvent));
    }

    /**
     * Handles one UDP announcement from address. Payloads that are not JSON, use another protocol
     * string, or carry a blank id, this device's own id, a blank address or a port of zero or less
     * are dropped, and any exception is swallowed.
     */
    public final void handleDatagram(String payload, String address) {
        try {
            JSONObject announcement = new JSONObject(payload);
            if (Intrinsics.areEqual(announcement.optString("protocol"), "linkwave.discovery.v1")) {
                String id = announcement.optString("id");
                if (!StringsKt.isBlank(id) && !id.equals(this.peerId) && !StringsKt.isBlank(address)) {
                    int port = announcement.optInt("port", 0);
                    if (port > 0) {
                        Log.d("ShareMeDiscovery", "UDP found peer=" + id + " address=" + address + " port=" + port);
                        // A non-empty avatar hash also counts as having an avatar image.
                        boolean hasAvatarImage = announcement.optBoolean("hasAvatarImageBase64", false) || announcement.optString("avatarImageHash", "").length() > 0;
                        // Same fields and defaults as NSD results, except that stableDeviceId
                        // falls back to id only when the key is absent, and "source" marks the
                        // event as coming from UDP.
                        Pair[] pairs = {new Pair<>("event", "found"), new Pair<>("id", id), new Pair<>("stableDeviceId", announcement.optString("stableDeviceId", id)), new Pair<>("avatarAsset", announcement.optString("avatarAsset", "")), new Pair<>("hasAvatarImageBase64", Boolean.valueOf(hasAvatarImage)), new Pair<>("avatarImageHash", announcement.optString("avatarImageHash", "")), new Pair<>("deviceName", announcement.optString("deviceName", "Android")), new Pair<>("platform", announcement.optString("platform", "android")), new Pair<>("address", address), new Pair<>("port", Integer.valueOf(port)), new Pair<>("source", "android_udp")};
                        LinkedHashMap foundEvent = new LinkedHashMap(MapsKt.mapCapacity(11));
                        MapsKt.putAll(foundEvent, pairs);
                        // As with NSD, a blank or missing name is left out.
                        String name = announcement.optString("name", "");
                        if (StringsKt.isBlank(name)) {
                            name = null;
                        }
                        if (name != null) {
                            foundEvent.put("name", name);
                        }
                        this.handler.post(new DiscoveryRunnable(14, this, foundEvent));
                    }
                }
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    /**
     * Below Android 13 no runtime permission is needed, so this is true; from 13 on
     * NEARBY_WIFI_DEVICES must be granted.
     */
    public final boolean hasNearbyPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || this.context.checkSelfPermission("android.permission.NEARBY_WIFI_DEVICES") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs job inline when already on the main thread, otherwise posts it to the main handler.
     */
    public static final void runOnMainThread(NsdUdpDiscovery discovery, Function0<?> job) {
        if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            job.invoke();
        } else {
            discovery.handler.post(new JobRunnable(10, job));
        }
    }

    /**
     * Without permission, any pending discovery retry is cancelled and none is set. Off the main
     * thread a StateTask in mode 0 is posted instead. On the main thread the retry is re-armed for
     * 2.5 seconds, replacing one already pending.
     */
    public final void scheduleDiscoveryRetry() {
        if (!hasNearbyPermission()) {
            this.handler.removeCallbacks(this.discoverRetry);
        } else if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            this.handler.post(new StateTask(this, 0));
        } else {
            this.handler.removeCallbacks(this.discoverRetry);
            this.handler.postDelayed(this.discoverRetry, 2500L);
        }
    }

    /**
     * Same pattern as scheduleDiscoveryRetry for registration, posting StateTask mode 4 from other
     * threads.
     */
    public final void scheduleRegistrationRetry() {
        if (!hasNearbyPermission()) {
            this.handler.removeCallbacks(this.registerRetry);
        } else if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            this.handler.post(new StateTask(this, 4));
        } else {
            this.handler.removeCallbacks(this.registerRetry);
            this.handler.postDelayed(this.registerRetry, 2500L);
        }
    }

    /**
     * Once udpSocket is set, later calls return at once.
     */
    public final void openSocket() {
        Object socketResult;
        Object fallbackResult;
        if (this.udpSocket != null) {
            return;
        }
        DatagramSocket boundSocket = null;
        try {
            // Created unbound so reuse-address can be set first, as that option only takes effect
            // before bind.
            boundSocket = new DatagramSocket((SocketAddress) null);
            boundSocket.setReuseAddress(true);
            boundSocket.setBroadcast(true);
            // A blocking receive on this socket returns with a timeout within one second instead
            // of waiting forever.
            boundSocket.setSoTimeout(1000);
            boundSocket.bind(new InetSocketAddress(SERVICE_PORT));
            socketResult = boundSocket;
        } catch (Throwable th) {
            // A socket that could not be bound is closed before the fallback opens another.
            if (boundSocket != null) {
                boundSocket.close();
            }
            socketResult = ResultKt.createFailure(th);
        }
        // Falls back to an unbound socket that can still send when the discovery port is taken.
        if (socketResult instanceof Result.Failure) {
            try {
                DatagramSocket fallbackSocket = new DatagramSocket();
                fallbackSocket.setBroadcast(true);
                fallbackSocket.setSoTimeout(1000);
                fallbackResult = fallbackSocket;
            } catch (Throwable th2) {
                fallbackResult = ResultKt.createFailure(th2);
            }
            // If the fallback fails too, no socket is kept, no thread starts and nothing is
            // announced.
            socketResult = fallbackResult instanceof Result.Failure ? null : fallbackResult;
        }
        DatagramSocket socket = (DatagramSocket) socketResult;
        if (socket != null) {
            this.udpSocket = socket;
            // The receive side runs on a daemon thread handed this socket, so it does not keep the
            // process alive.
            Thread thread = new Thread(new DiscoveryRunnable(15, this, socket));
            thread.setName("ShareMeUdpDiscovery");
            thread.setDaemon(true);
            thread.start();
            // One announcement goes out at once, and broadcastTask is reset to run two seconds
            // later.
            broadcastAnnouncement();
            this.handler.removeCallbacks(this.broadcastTask);
            this.handler.postDelayed(this.broadcastTask, 2000L);
        }
    }

    /**
     * Registers this device with NSD, using peerId as service name and the port from arguments.
     */
    public final void registerNsdService() {
        if (!hasNearbyPermission()) {
            this.handler.removeCallbacks(this.registerRetry);
            return;
        }
        NsdManager nsdManager = this.nsdManager;
        // Only one registration at a time; a missing manager or blank peerId also stops here.
        if (nsdManager == null || this.registrationListener != null || StringsKt.isBlank(this.peerId)) {
            return;
        }
        int port = toInt(((Map) this.arguments).get("port"));
        if (port <= 0) {
            return;
        }
        NsdServiceInfo nsdServiceInfo = new NsdServiceInfo();
        nsdServiceInfo.setServiceName(this.peerId);
        nsdServiceInfo.setServiceType(SERVICE_TYPE);
        nsdServiceInfo.setPort(port);
        // The protocol attribute comes from arguments, unlike the fixed protocol string in UDP
        // payloads.
        setTruncatedAttribute(nsdServiceInfo, "protocol", stringOrEmpty(((Map) this.arguments).get("protocol")));
        setTruncatedAttribute(nsdServiceInfo, "id", this.peerId);
        setTruncatedAttribute(nsdServiceInfo, "name", stringOrEmpty(((Map) this.arguments).get("name")));
        setTruncatedAttribute(nsdServiceInfo, "avatarAsset", stringOrEmpty(((Map) this.arguments).get("avatarAsset")));
        // Booleans go out as "1" or "0", which handleResolvedService reads back.
        setTruncatedAttribute(nsdServiceInfo, "hasAvatarImageBase64", toBoolean(((Map) this.arguments).get("hasAvatarImageBase64")) ? "1" : "0");
        setTruncatedAttribute(nsdServiceInfo, "avatarImageHash", stringOrEmpty(((Map) this.arguments).get("avatarImageHash")));
        setTruncatedAttribute(nsdServiceInfo, "deviceName", stringOrEmpty(((Map) this.arguments).get("deviceName")));
        setTruncatedAttribute(nsdServiceInfo, "platform", stringOrEmpty(((Map) this.arguments).get("platform")));
        setTruncatedAttribute(nsdServiceInfo, "stableDeviceId", stringOrEmpty(((Map) this.arguments).get("stableDeviceId")));
        ServiceRegistrationListener serviceRegistrationListener = new ServiceRegistrationListener(this);
        // Stored before registerService, so a second call returns early even before the system
        // answers.
        this.registrationListener = serviceRegistrationListener;
        try {
            nsdManager.registerService(nsdServiceInfo, NsdManager.PROTOCOL_DNS_SD, serviceRegistrationListener);
        } catch (Throwable th) {
            // Only a synchronous throw lands here; clearing the listener lets the retry register
            // again.
            ResultKt.createFailure(th);
            this.registrationListener = null;
            scheduleRegistrationRetry();
        }
    }

    /**
     * Takes the next queued service and starts resolving it, always on the main thread.
     */
    public final void resolveNext() {
        if (!Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            this.handler.post(new StateTask(this, 5));
            return;
        }
        kotlin.collections.ArrayDeque queue = this.pendingResolves;
        // An empty queue ends the run and clears resolving, so the next enqueueResolve starts
        // resolving again.
        NsdServiceInfo nsdServiceInfo = queue.isEmpty() ? null : (NsdServiceInfo) queue.removeFirst();
        if (nsdServiceInfo == null) {
            this.resolving = false;
            return;
        }
        this.resolving = true;
        NsdManager nsdManager = this.nsdManager;
        // Without a manager the taken service is dropped and StateTask mode 6 is posted.
        if (nsdManager == null) {
            this.resolving = false;
            this.handler.post(new StateTask(this, 6));
        } else {
            ServiceResolveListener serviceResolveListener = new ServiceResolveListener(this);
            try {
                nsdManager.resolveService(nsdServiceInfo, serviceResolveListener);
            } catch (Throwable th) {
                ResultKt.createFailure(th);
                // A throwing resolveService leaves resolving true and posts StateTask mode 1.
                this.handler.post(new StateTask(this, 1));
            }
        }
    }

    /**
     * Keeps the first 180 characters, so a 200-character name is sent cut to 180. An exception
     * from setAttribute is swallowed, so that key is simply left out of the registration.
     */
    public static void setTruncatedAttribute(NsdServiceInfo nsdServiceInfo, String key, String value) {
        try {
            nsdServiceInfo.setAttribute(key, value.substring(0, Math.min(value.length(), 180)));
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    /**
     * Starts discovery once; the listener is stored before the call so repeat calls return early,
     * and a synchronous failure clears it and schedules a retry.
     */
    public final void startDiscovery() {
        if (!hasNearbyPermission()) {
            this.handler.removeCallbacks(this.discoverRetry);
            return;
        }
        NsdManager nsdManager = this.nsdManager;
        if (nsdManager == null || this.discoveryListener != null) {
            return;
        }
        ServiceDiscoveryListener serviceDiscoveryListener = new ServiceDiscoveryListener(this, nsdManager);
        this.discoveryListener = serviceDiscoveryListener;
        try {
            nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, serviceDiscoveryListener);
        } catch (Throwable th) {
            ResultKt.createFailure(th);
            this.discoveryListener = null;
            scheduleDiscoveryRetry();
        }
    }

    /**
     * Boolean as is; Number true unless its int value is 0, so 0.5 is false; String true only for
     * "1" or "true" in any case. Anything else, including null and "yes", is false.
     */
    public static boolean toBoolean(Object obj) {
        if (obj instanceof Boolean) {
            return ((Boolean) obj).booleanValue();
        }
        if (obj instanceof Number) {
            return ((Number) obj).intValue() != 0;
        }
        if (obj instanceof String) {
            return Intrinsics.areEqual(obj, "1") || ((String) obj).equalsIgnoreCase("true");
        }
        return false;
    }

    /**
     * Numbers are cut to int, so 80.9 gives 80 and a Long of 4294967297 wraps to 1. Strings must
     * parse as a whole int: "8080" gives 8080, "80.5" gives 0. null and other types give 0.
     */
    public static int toInt(Object obj) {
        if (obj instanceof Integer) {
            return ((Number) obj).intValue();
        }
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        if (obj instanceof String) {
            Integer parsed = StringsKt.toIntOrNull((String) obj);
            if (parsed != null) {
                return parsed;
            }
        }
        return 0;
    }

    /**
     * Replaces arguments with a copy keyed by strings, a null key becoming "null". With NSD and
     * permission available, an unregistered device with a valid port registers, while an existing
     * registration is dropped and redone so its attributes carry the new values; an announcement
     * follows in every case.
     */
    public final void updateArguments(Map<?, ?> m) {
        Iterable iterableEntrySet = m.entrySet();
        // The copy's capacity is never below 16.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(iterableEntrySet, 10));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap newArguments = new LinkedHashMap(capacity);
        Iterator it2 = iterableEntrySet.iterator();
        while (it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it2.next();
            newArguments.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        this.arguments = newArguments;
        this.peerId = stringOrEmpty(newArguments.get("id"));
        NsdManager nsdManager = this.nsdManager;
        if (nsdManager == null) {
            broadcastAnnouncement();
            return;
        }
        if (!hasNearbyPermission()) {
            broadcastAnnouncement();
            return;
        }
        // With no registration and no valid port, neither branch registers.
        if (this.registrationListener == null && toInt(((Map) this.arguments).get("port")) > 0) {
            registerNsdService();
        } else {
            ServiceRegistrationListener serviceRegistrationListener = this.registrationListener;
            if (serviceRegistrationListener != null) {
                try {
                    nsdManager.unregisterService(serviceRegistrationListener);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                this.registrationListener = null;
                registerNsdService();
            }
        }
        // On the first start this sends nothing, because openSocket has not created the socket
        // yet.
        broadcastAnnouncement();
    }

    /**
     * arguments must be set before openSocket, which announces at once using peerId and port.
     * registerNsdService returns early here when updateArguments has already registered.
     */
    public final void start(Map<?, ?> m) {
        updateArguments(m);
        openSocket();
        acquireMulticastLock();
        registerNsdService();
        startDiscovery();
        StringBuilder sb = new StringBuilder("Discovery started peer=");
        sb.append(this.peerId);
        sb.append(" port=");
        sb.append(toInt(((Map) this.arguments).get("port")));
        Log.d("ShareMeDiscovery", sb.toString());
    }

    /**
     * Stores the sink passed in through s5.i_2.
     */
    @Override
    public final void e(s5.h_2 sink) {
        this.listener = sink;
    }

    /**
     * null becomes an empty string, anything else its toString.
     */
    public static String stringOrEmpty(Object obj) {
        String string;
        return (obj == null || (string = obj.toString()) == null) ? "" : string;
    }

    /**
     * Drops the sink stored by e.
     */
    @Override
    public final void l() {
        this.listener = null;
    }

    /**
     * Cancels both retries, asks NSD to unregister and stop discovery while swallowing failures,
     * then clears the listeners and the resolve queue so a later start registers and discovers
     * afresh.
     */
    public final void stop() {
        this.handler.removeCallbacks(this.registerRetry);
        this.handler.removeCallbacks(this.discoverRetry);
        NsdManager nsdManager = this.nsdManager;
        if (nsdManager != null) {
            ServiceRegistrationListener serviceRegistrationListener = this.registrationListener;
            if (serviceRegistrationListener != null) {
                try {
                    nsdManager.unregisterService(serviceRegistrationListener);
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
            }
            ServiceDiscoveryListener serviceDiscoveryListener = this.discoveryListener;
            if (serviceDiscoveryListener != null) {
                try {
                    nsdManager.stopServiceDiscovery(serviceDiscoveryListener);
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
            }
        }
        this.registrationListener = null;
        this.discoveryListener = null;
        this.pendingResolves.clear();
        this.resolving = false;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * FIFO of services waiting for resolveService; added to only by enqueueResolve and taken only
     * by resolveNext, both on the main thread.
     */
    public final kotlin.collections.ArrayDeque pendingResolves;
}
