/*
 * Launches the app the user picks from a share menu built by FileMenu or FileMenuListener.
 */
package com.evrolix.dep.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import com.evrolix.DownloadEverythingProo.R;
import com.evrolix.dep.ui.PopupMenuItem;
import com.evrolix.dep.ui.PopupMenuListener;

import java.util.List;

final class ShareTargetListener implements PopupMenuListener {
    /**
     * The item ids are indexes into this list, so it must keep the order in which the items were
     * added.
     */
    private List<ResolveInfo> targets;
    private Intent intent;
    final FileMenu menu;

    public ShareTargetListener(FileMenu menu, List targets, Intent intent) {
        this.menu = menu;
        this.targets = targets;
        this.intent = intent;
    }

    @Override
    public final void onItemSelected(PopupMenuItem item) {
        // A copy is made so the base intent is never changed by setComponent across later picks.
        Intent shareIntent = new Intent(this.intent);
        shareIntent.setComponent(new ComponentName(targets.get(item.getId()).activityInfo.packageName, targets.get(item.getId()).activityInfo.name));

        // If the activity cannot be started, an R.string.cco toast is shown instead.
        try {
            this.menu.context.startActivity(shareIntent);
        } catch (Exception e) {
            Toast.makeText(this.menu.context, R.string.cco, Toast.LENGTH_SHORT).show();
        }
    }
}
