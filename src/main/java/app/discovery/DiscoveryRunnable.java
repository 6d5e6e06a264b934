package app.discovery;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;

/**
 * Kind 14 hands an event map (found, lost, permission_denied) to the discovery's event sink, if
 * one is listening; it is posted on the discovery handler. Kind 15 is the UDP receive loop that
 * openSocket starts on its own thread.
 */
public final class DiscoveryRunnable implements Runnable {
    public final int kind;
    public final NsdUdpDiscovery discovery;
    public final Object target;

    public DiscoveryRunnable(int kind, NsdUdpDiscovery discovery, Object target) {
        this.kind = kind;
        this.discovery = discovery;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 14: {
                s5.h_2 sink = this.discovery.listener;
                if (sink != null) {
                    sink.success(this.target);
                }
                return;
            }
            default: {
                // Runs until the socket is closed or another one has replaced it. The socket's
                // 1000 ms timeout wakes the receive up to check that.
                DatagramSocket socket = (DatagramSocket) this.target;
                byte[] buffer = new byte[65536];
                while (!socket.isClosed() && socket == this.discovery.udpSocket) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (IOException e) {
                        continue;
                    }
                    String payload = new String(packet.getData(), packet.getOffset(), packet.getLength(), StandardCharsets.UTF_8);
                    this.discovery.handleDatagram(payload, packet.getAddress().getHostAddress());
                }
                return;
            }
        }
    }
}
