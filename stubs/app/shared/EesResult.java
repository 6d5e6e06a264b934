// Stand-in for the Play services measurement EES result: the original event, the edited one and the created ones.
package app.shared;

import com.google.android.gms.internal.measurement.b_2;

import java.util.ArrayList;

public final class EesResult {
    public b_2 original;
    public b_2 edited;
    public ArrayList<b_2> created = new ArrayList<>();
}
