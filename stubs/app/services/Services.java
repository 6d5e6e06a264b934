// Stand-in for the Google Mobile Ads service locator: its cookie helper and clock.
package app.services;

public final class Services {
    public static final Services instance = new Services();

    public final Object cookies = new Object();
    public final Object clock = new Object();
}
