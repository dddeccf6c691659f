/*
 * Wraps AlertDialog.Builder with setters that return this, so a caller can set the title and
 * message in one chained expression; show then builds and displays the dialog.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;

/** A message dialog with an OK button; type 3 is an error, other types are information. */
public class AlertDialogBuilder {
    private final AlertDialog.Builder builder;

    public AlertDialogBuilder(Context context, int type) {
        builder = new AlertDialog.Builder(context)
                .setIcon(type == 3 ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info)
                .setPositiveButton(android.R.string.ok, null);
    }

    public AlertDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialog show() {
        return builder.show();
    }
}
