/*
 * Options of an upload-controller start; ActionRunnable 5 does not use them.
 */
package app.dispatch;

public final class UploadOptions {
}
