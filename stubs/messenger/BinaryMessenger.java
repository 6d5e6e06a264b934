// Stand-in for the Flutter engine's BinaryMessenger, in the one shape the first commit calls: a code sent to a reply.
package messenger;

import replies.Reply;

public interface BinaryMessenger {
    void send(Reply reply, int code, int flags);
}
