// Stand-in for the Flutter engine's BinaryMessenger.BinaryReply: receives the answer to one message.
package replies;

public interface Reply {
    void reply(Object reply);
}
