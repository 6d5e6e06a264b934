// Stand-in for the Play services measurement EES rule engine of one app.
package com.google.android.gms.internal.measurement;

import app.shared.EesResult;

import java.util.ArrayList;
import java.util.HashMap;

public final class O2_2 {
    /** Result of the last a(..) call: the event, its edited form and the events the rules created. */
    public final EesResult c = new EesResult();
    /** The app's rules by event name. */
    public final HashMap<String, Rule> rules = new HashMap<>();

    public interface Rule {
        /** Returns the edited event; events it creates go into created. */
        b_2 apply(b_2 event, ArrayList<b_2> created) throws c3_2;
    }

    /** Runs the rule for the event's name into c; returns whether a rule applied. */
    public boolean a(b_2 event) throws c3_2 {
        c.original = event;
        c.edited = event;
        c.created = new ArrayList<>();
        Rule rule = rules.get(event.a);
        if (rule == null) {
            return false;
        }
        c.edited = rule.apply(event, c.created);
        return true;
    }
}
