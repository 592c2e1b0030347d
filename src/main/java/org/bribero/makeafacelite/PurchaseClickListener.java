package org.bribero.makeafacelite;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PurchaseClickListener implements View.OnClickListener {
    final MakeAFace face;
    private final Dialog dialog;

    PurchaseClickListener(MakeAFace face, Dialog dialog) {
        this.face = face;
        this.dialog = dialog;
    }

    /**
     * Opens the full version's store page, as the wide-screen purchase button does, then closes
     * the dialog.
     */
    public final void onClick(View v) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("market://details?id=org.bribero.makeaface"));
        face.startActivity(intent);
        dialog.dismiss();
    }
}
