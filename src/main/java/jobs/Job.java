package jobs;

/**
 * A piece of file work that MainActivity.runInBackground runs off the main thread; the value it
 * returns is the reply sent to the channel.
 */
public interface Job {
    Object run() throws Exception;
}
