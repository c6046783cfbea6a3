package com.evrolix.dep.forshared;

/**
 * Marks the owner of a login request: the download service or the preview dialog.
 */
public interface ResultCallback {
}
