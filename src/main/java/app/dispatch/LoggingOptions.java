/*
 * Options of a StoreVersionCheck in debug-logging mode; the check does not keep them.
 */
package app.dispatch;

public final class LoggingOptions {
}
