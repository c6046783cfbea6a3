/*
 * Lets PreviewDialogFragment report that a preview could not be played.
 */
package com.evrolix.dep.fragments;

public interface PreviewErrorCallback
{
	public void onPreviewFailed();
}
