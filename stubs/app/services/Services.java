// Stand-in for the Google Mobile Ads service locator: its cookie helper and clock.
package app.services;

import app.cookies.CookieHelper;

import time.Clock;

public final class Services {
    public static final Services instance = new Services();

    public final CookieHelper cookies = new CookieHelper();
    public final Clock clock = new Clock();
}
