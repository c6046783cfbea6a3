/*
 * Download error categories that MultiConnectionErrorDiscription parcels as integer keys.
 */
package com.evrolix.normaldownloader;

public enum ErrorKind {
	errorNoInternetConnection, errorInsufficientStorage, errorConectionTimeout, errorNoWritableSdCard, notAValidLink, unknownError
}
