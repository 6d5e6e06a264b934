// Stand-in for the Play services app info of a health-monitor batch: u() is its package name.
package com.google.android.gms.internal.measurement;

public class z4_2 {
    public final String packageName;

    public z4_2(String packageName) {
        this.packageName = packageName;
    }

    public String u() {
        return this.packageName;
    }
}
