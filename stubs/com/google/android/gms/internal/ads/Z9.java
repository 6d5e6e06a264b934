// Stand-in for a Google Mobile Ads type that only appears as a parameter of HealthMonitorState's first constructor.
package com.google.android.gms.internal.ads;

public class Z9 {
}
