// Stand-in for the Flutter engine's BasicMessageChannel as pigeon uses it: a named channel on the plugin binding
// with its optional task queue; setting a handler registers it on the binding under the channel name.
package channel;

import loader.AppFactory;

import plugin.FlutterPluginBinding;

import replies.Reply;

public class PigeonChannel {
    public interface MessageHandler {
        void onMessage(Object message, Reply reply);
    }

    public final FlutterPluginBinding messenger;
    public final String name;
    public final AppFactory taskQueue;

    // kind is the R8 tag of the generated constructor and selects nothing here.
    public PigeonChannel(FlutterPluginBinding messenger, String name, Object codec, AppFactory taskQueue, int kind) {
        this.messenger = messenger;
        this.name = name;
        this.taskQueue = taskQueue;
    }

    public void setMessageHandler(MessageHandler handler) {
        messenger.setMessageHandler(name, handler, taskQueue);
    }
}
