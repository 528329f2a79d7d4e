/*
 * Wraps each backend endpoint in one blocking HTTP call. Every public method builds a path
 * relative to the server_url resource, URL-encoding its values, and may add a body. It passes
 * these to request, which sends GET or POST and buffers the whole reply in memory. asString then
 * decodes that reply as UTF-8, or asStream wraps it in a ByteArrayInputStream, so the connection
 * is already closed when callers read. A null from request passes through both converters
 * unchanged.
 */
package com.valdelix.utils;

import android.content.Context;
import android.util.Log;

import com.valdelix.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Calls to the backend, each built on the server_url string. Every method blocks, so call it
 * off the main thread; any failure or non-200 status gives null.
 */
public class WebServices
{
	private static final String TAG = "WebServices";
	/**
	 * Milliseconds, set separately for connecting and for each read, so one stalled call can block
	 * for about 30 s in each phase.
	 */
	private static final int TIMEOUT = 30000;
	private static final String FORM = "application/x-www-form-urlencoded";

	/**
	 * Used only to read server_url, once on every request.
	 */
	private Context mContext;

	public WebServices(Context context)
	{
		mContext = context;
	}

	public String getLoginResponse(String email, String password, String deviceId)
	{
		// The form body is sent as a POST; each value is encoded, so "a&b" becomes "a%26b" and
		// cannot add a field of its own.
		return asString(request("login", FORM,
				"email=" + encode(email) + "&password=" + encode(password) + "&device_id=" + encode(deviceId)));
	}

	public InputStream getXmlResponse(String email)
	{
		// A null body makes request use GET, and contentType is then ignored.
		return asStream(request("inspections?email=" + encode(email), null, null));
	}

	public InputStream updateInspectionStatus(String xml)
	{
		return asStream(request("inspections/status", "application/xml", xml));
	}

	public InputStream GetProfileData(String email)
	{
		return asStream(request("profile?email=" + encode(email), null, null));
	}

	public String WebTemplate(String companyId)
	{
		return asString(request("templates?companyId=" + encode(companyId), null, null));
	}

	public String PropertyArea(String companyId, String templateId)
	{
		return asString(request("areas?companyId=" + encode(companyId) + "&templateId=" + encode(templateId), null, null));
	}

	public String getAWSConfig()
	{
		return asString(request("aws-config", null, null));
	}

	public String sendFinalJson(String json)
	{
		return asString(request("reports", "application/json", json));
	}

	public String getPdfHTML(String inspectionReportId)
	{
		// URLEncoder applies form encoding here too, so a space in the id becomes "+" in the path
		// rather than "%20".
		return asString(request("reports/" + encode(inspectionReportId) + "/links", null, null));
	}

	public String getEmailReportLink(String inspectionReportId)
	{
		return asString(request("reports/" + encode(inspectionReportId) + "/email-links", null, null));
	}

	/**
	 * GET, or POST of body when it is not null. Returns the whole reply body, or null.
	 */
	private byte[] request(String path, String contentType, String body)
	{
		HttpURLConnection connection = null;
		try {
			// The path is appended with no separator, as in server_url + "login", so any slash
			// must already end the server_url resource.
			URL url = new URL(mContext.getString(R.string.server_url) + path);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
				// The body must be written before getResponseCode, because HttpURLConnection sends
				// the request when the response is first read.
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Only 200 counts as success; 201 or 204 also give null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, path + " answered " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			// read returns -1 at end of stream; each pass copies only the bytes actually read into
			// the growing buffer.
			while ((read = in.read(buffer)) != -1) {
				reply.write(buffer, 0, read);
			}
			in.close();
			return reply.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, path + " failed", e);
			return null;
		} finally {
			// Runs on every return path as well, including the non-200 return.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String encode(String value)
	{
		try {
			// A null value becomes an empty field, e.g. "email=" followed by nothing.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	private static String asString(byte[] reply)
	{
		if (reply == null) {
			return null;
		}
		try {
			return new String(reply, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static InputStream asStream(byte[] reply)
	{
		// Each call wraps the same bytes in a new stream, starting at position 0.
		return reply == null ? null : new ByteArrayInputStream(reply);
	}
}
