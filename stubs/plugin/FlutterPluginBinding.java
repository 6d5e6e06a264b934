// Stand-in for the Flutter engine's plugin binding: it plays the BinaryMessenger, keeping the pigeon message
// handlers (and the task queue each channel was given) by channel name, so that a driver can send a message to a
// channel as the Dart side would. getAppFactory() gives the binding's task queue, typed as the first commit declares.
package plugin;

import channel.PigeonChannel;

import java.util.HashMap;
import java.util.Map;

import loader.AppFactory;

import messenger.BinaryMessenger;

import replies.Reply;

public class FlutterPluginBinding implements BinaryMessenger {
    public final Map<String, PigeonChannel.MessageHandler> handlers = new HashMap<>();
    public final Map<String, AppFactory> taskQueues = new HashMap<>();
    public final AppFactory taskQueue;

    public FlutterPluginBinding(AppFactory taskQueue) {
        this.taskQueue = taskQueue;
    }

    public AppFactory getAppFactory() {
        return taskQueue;
    }

    // A null handler removes the channel's handler, as in the engine.
    public void setMessageHandler(String channel, PigeonChannel.MessageHandler handler, AppFactory taskQueue) {
        if (handler == null) {
            handlers.remove(channel);
            taskQueues.remove(channel);
        } else {
            handlers.put(channel, handler);
            taskQueues.put(channel, taskQueue);
        }
    }

    // Delivers a message to the channel's handler; a channel without one is answered with null, as in the engine.
    public void send(String channel, Object message, Reply reply) {
        PigeonChannel.MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    // The code goes to the reply; there are no flags to honour here.
    @Override
    public void send(Reply reply, int code, int flags) {
        reply.reply(code);
    }
}
