package com.oblabex.lib.services;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a JSON object to the url given to execute() and hands the reply's body to onFinished,
 * or the failure (no connection, a status other than 2xx) to onError. Both run on the thread
 * that created the task.
 */
public abstract class HttpsPostJsonTask extends AsyncTask<String, Void, String> {
	/**
	 * In milliseconds (15 s), applied separately to the connect and to each read.
	 */
	private static final int TIMEOUT = 15000;
	private final JSONObject mData;
	private String mError;

	public HttpsPostJsonTask(JSONObject data) {
		mData = data;
	}

	@Override
	protected String doInBackground(String... urls) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");

			OutputStream out = connection.getOutputStream();
			// String.valueOf turns a null object into the text null, which is then posted.
			out.write(String.valueOf(mData).getBytes("UTF-8"));
			out.close();

			// Only 2xx counts as success. No other status has its body read.
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				mError = "HTTP status " + status;
				return null;
			}

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			// Any exception, including a malformed url or no url at all, becomes the error text.
			mError = e.toString();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String reply) {
		// The outcome is decided by mError, not by reply. A 2xx reply with an empty body gives ""
		// to onFinished.
		if (mError != null) {
			onError(mError);
		} else {
			onFinished(reply);
		}
	}

	/**
	 * Gets the body decoded as UTF-8, which is never null here.
	 */
	public abstract void onFinished(String returnvalue);

	public abstract void onError(String errorMessage);
}
