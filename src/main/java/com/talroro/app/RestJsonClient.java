package com.talroro.app;

import android.content.Context;

import com.talroro.uiutils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts a request map to the web service and returns the reply body. Callers parse the
 * {"d": {...}} reply with Gson and treat any exception as "fail to connect".
 */
public class RestJsonClient {

	/**
	 * System property that replaces the scheme, host and port of ApiConstants.getUrl(), e.g.
	 * "http://127.0.0.1:8080". Without it the URL is used as it is.
	 */
	public static final String SERVER_PROPERTY = "talroro.server";

	public static String getServerData(Context mContext, HashMap<String, String> params) throws Exception {
		HashMap<String, String> data = new HashMap<String, String>(params);
		try {
			data.put(ApiConstants.KEY_VERSION_ID, mContext.getPackageManager()
					.getPackageInfo(mContext.getPackageName(), 0).versionName);
		} catch (Exception e) {
			Logger.dump(e);
		}

		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + code + " from " + getUrl());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				reply.write(buffer, 0, read);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	static String getUrl() throws Exception {
		String url = ApiConstants.getUrl();
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0) {
			return url;
		}
		URL given = new URL(url);
		return server.replaceAll("/+$", "") + given.getFile();
	}
}
