package org.bribero.makeafacelite;

import android.app.Dialog;
import android.view.View;

final class PurchaseClickListener implements View.OnClickListener {
    final MakeAFace face;
    private final Dialog dialog;

    PurchaseClickListener(MakeAFace face, Dialog dialog) {
        this.face = face;
        this.dialog = dialog;
    }

    /**
     * Opens the full version's store page, then closes the dialog.
     */
    public final void onClick(View v) {
        face.openStorePage();
        dialog.dismiss();
    }
}
