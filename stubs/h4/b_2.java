// Stand-in for the Firebase analytics connector's SDK event listener that forwards to the "clx" helper it wraps.
package h4;

import j5.f;

public class b_2 {
    public final f helper;

    public b_2(f helper) {
        this.helper = helper;
    }
}
