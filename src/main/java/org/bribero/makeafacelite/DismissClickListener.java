/*
 * Closes the given dialog when any view this listener is attached to is clicked.
 */
package org.bribero.makeafacelite;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final MakeAFace face;
    private final Dialog dialog;

    DismissClickListener(MakeAFace face, Dialog dialog) {
        this.face = face;
        this.dialog = dialog;
    }
    
    public final void onClick(View v) {
        // The clicked view is ignored, so one instance can serve several buttons.
        dialog.dismiss();
    }
}
