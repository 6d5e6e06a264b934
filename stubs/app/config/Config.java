// Stand-in for a Google Mobile Ads configuration.
package app.config;

public class Config {
}
