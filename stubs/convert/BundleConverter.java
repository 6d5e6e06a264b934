// Stand-in for media3's Cue-to-Bundle function (kind 9 of an R8 lambda class): a cue, here its text, goes into a
// Bundle under media3's text field key "0".
package convert;

import android.os.Bundle;

import mapping.Mapper;

public final class BundleConverter implements Mapper {
    public BundleConverter(int kind) {
    }

    @Override
    public Object apply(Object cue) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("0", (CharSequence) cue);
        return bundle;
    }
}
