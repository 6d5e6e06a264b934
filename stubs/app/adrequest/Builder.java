// Stand-in for the Google Mobile Ads request builder: network extras per adapter class.
package app.adrequest;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Builder {
    public final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

    public Builder(int kind) {
    }

    public Builder fromBundle(Bundle extras, Class<?> adapterClass) {
        networkExtras.put(adapterClass, extras);
        return this;
    }
}
