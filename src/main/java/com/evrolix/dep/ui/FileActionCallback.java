/*
 * Actions a file popup can request for a ForSharedFile. FileActionMenu calls at most one per
 * selected item, and shareFile also gets the view the menu was anchored to.
 */
package com.evrolix.dep.ui;

import android.view.View;

import com.evrolix.dep.forshared.ForSharedFile;

public abstract interface FileActionCallback {
    void download(ForSharedFile f);
    void openFile(ForSharedFile f);
    void deleteFromHistory(ForSharedFile f);
    void deleteFromStorage(ForSharedFile f);
    void shareFile(ForSharedFile f,View v);
    void stop(ForSharedFile f);    
    void preview(ForSharedFile f);
}
