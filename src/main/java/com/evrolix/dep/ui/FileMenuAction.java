/*
 * The ordinal() of each constant serves as a PopupMenuItem id, so constant order decides the ids.
 */
package com.evrolix.dep.ui;

public enum FileMenuAction {
    open, deleteH, stop, deleteS, share, download,preview
}
