/*
 * The login manager posts four of these values, so new values go at the end to keep the existing
 * ordinals.
 */
package com.evrolix.dep.forshared;

/**
 * Why a link could not be resolved. MainDeskActivity.showErrorForStatus decodes the ordinal that
 * the download service broadcasts, so the order is fixed.
 */
public enum ErrorType {
	noNetworkConnection, noResponseFrom4shared, vain, otherError, fileRemoved
}
