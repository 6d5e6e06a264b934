// Stand-in for androidx DialogFragment: its dialog and the listener told when it is dismissed.
package fragments;

import android.content.DialogInterface;

public class DismissibleDialog {
    public DialogInterface dialog;
    public DialogInterface.OnDismissListener dismissListener;
}
