// Stand-in for a Flutter plugin's options, read from the call's "options" map.
package app.plugin;

import java.util.Map;

public class Options {
    public final Map<String, Object> values;

    public Options(Map<String, Object> values) {
        this.values = values;
    }
}
