/*
 * Calls a SOAP 1.1 web service through ksoap2. Every call builds a request carrying the username
 * and the prefixed app key as arg0 and arg1, wraps it in an envelope, and sends it through a fresh
 * transport. The response is then read back as text. login and signup treat any non-empty reply as
 * an error message and throw it, isAccountBanned parses the reply as a boolean, and getDirectLink
 * returns it unchanged. Instances hold no connection state, so calls are independent and can come
 * in any order.
 */
package com.evrolix.dep.forshared;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.ksoap2.transport.Transport;
import org.xmlpull.v1.XmlPullParserException;

public final class ForSharedApi {
	private String appKey;
	private String username;

	public ForSharedApi(String username, String appKey) {
		this.username = username;
		// The stored key always carries a fixed prefix ahead of the caller's key, and every
		// request sends this combined value as arg1.
		this.appKey = "!!!android4forshared2.2.1!!:" + appKey;
	}

	private static SoapSerializationEnvelope createEnvelope(SoapObject request) {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.encodingStyle = SoapSerializationEnvelope.XSD;
		return envelope;
	}

	private SoapObject buildRequest(String method) {
		SoapObject request = new SoapObject("http://api.soap.shared.pmstation.com/", method);
		request.addProperty("arg0", username);
		request.addProperty("arg1", appKey);
		return request;
	}

	/**
	 * Treats null, "" and the text forms string{} and anytype{} in any letter case as empty; for
	 * example "AnyType{}" gives true and "Bad password" gives false.
	 */
	private static boolean isEmptyResponse(String result) {
		return result == null || result.equals("") || result.toLowerCase().equals("string{}")
				|| result.toLowerCase().equals("anytype{}");
	}

	private static Transport createTransport() {
		final String SOAP_URL = "https://api.4shared.com/jax2/DesktopApp";

		// A new transport is made per call, and with debug off the request and response dumps are
		// not kept.
		Transport transport = new AndroidHttpTransport(SOAP_URL);
		transport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		transport.debug = false;
		return transport;
	}

	public final String getDirectLink(String objectId) throws IOException, XmlPullParserException {
		SoapObject request = buildRequest("getDirectLink");
		request.addProperty("arg2", objectId);

		SoapSerializationEnvelope envelope = createEnvelope(request);
		Transport transport = createTransport();
		// The SOAP action is the service address followed by "/getDirectLink".
		transport.call("http://api.4shared.com/jax2/DesktopApp" + "/getDirectLink", envelope);
		return envelope.getResponse().toString();
	}

	public final void login() throws Exception {
		String action = "login";
		SoapObject request = buildRequest(action);

		SoapSerializationEnvelope envelope = createEnvelope(request);
		Transport transport = createTransport();
		transport.call("http://api.4shared.com/jax2/DesktopApp" + "/" + action, envelope);
		String result = envelope.getResponse().toString();

		// Success is signalled by an empty reply; any other text becomes the exception message.
		if (!isEmptyResponse(result)) {
			throw new Exception(result);
		}
	}

	public final void signup() throws Exception {
		String action = "signup";
		SoapObject request = buildRequest(action);

		SoapSerializationEnvelope envelope = createEnvelope(request);
		Transport transport = createTransport();
		transport.call("http://api.4shared.com/jax2/DesktopApp" + "/" + action, envelope);
		String result = envelope.getResponse().toString();

		if (!isEmptyResponse(result)) {
			throw new Exception(result);
		}
	}

	public final boolean isAccountBanned() throws IOException, XmlPullParserException {
		String action = "isAccountBanned";
		SoapObject request = buildRequest(action);

		SoapSerializationEnvelope envelope = createEnvelope(request);
		Transport transport = createTransport();
		transport.call("http://api.4shared.com/jax2/DesktopApp" + "/" + action, envelope);
		// parseBoolean returns true only for "true" in any letter case, so error text or an empty
		// reply yields false.
		return Boolean.parseBoolean(envelope.getResponse().toString());
	}
}
