/*
 * Click handler for the delete dialog's no button: it hides the activity's shared delete dialog
 * and deletes nothing.
 */
package com.evrolix.DownloadEverythingProo;

import android.view.View;

final class DeleteDialogCancelListener implements View.OnClickListener {

    final MainDeskActivity activity;

    DeleteDialogCancelListener(MainDeskActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.deleteDialog.hide();

    }
}
