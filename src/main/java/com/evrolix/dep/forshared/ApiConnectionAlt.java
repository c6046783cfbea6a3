/*
 * Wraps one url and opens it with a plain HTTP GET whose connect and read phases each give up
 * after 30 seconds. Subclasses read the returned stream and must close it.
 */
package com.evrolix.dep.forshared;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a GET request on one url of the 4shared search servers.
 */
public class ApiConnectionAlt {
	private final String url;

	protected ApiConnectionAlt(String url) {
		this.url = url;
	}

	protected final InputStream openStream() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(30000);
		return connection.getInputStream();
	}
}
