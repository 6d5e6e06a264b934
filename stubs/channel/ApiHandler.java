// Stand-in for the common shape of pigeon's generated message handlers: the handler calls its API method with the
// message's argument list and replies [result], or [error class, error text, null] when the method throws.
package channel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import replies.Reply;

public abstract class ApiHandler implements PigeonChannel.MessageHandler {
    public final int kind;

    protected ApiHandler(int kind) {
        this.kind = kind;
    }

    protected abstract Object call(List<Object> args);

    @Override
    @SuppressWarnings("unchecked")
    public void onMessage(Object message, Reply reply) {
        List<Object> answer;
        try {
            answer = Collections.singletonList(call((List<Object>) message));
        } catch (RuntimeException e) {
            answer = Arrays.asList(e.getClass().getSimpleName(), e.toString(), null);
        }
        reply.reply(answer);
    }
}
