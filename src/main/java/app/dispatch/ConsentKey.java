/*
 * The consent signals an app can grant or deny.
 */
package app.dispatch;

public enum ConsentKey {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA
}
