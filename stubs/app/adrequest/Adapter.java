// Stand-in for a Google Mobile Ads request built from a Builder, and its configuration.
package app.adrequest;

import app.config.Config;

public class Adapter {
    public Config config;

    public Adapter(Builder builder) {
    }
}
