/*
 * Builds one connection per call and keeps no state between calls. Params are joined into a query,
 * and for POST the body is written before the response is read. The response lines are joined back
 * into text for org.json to parse.
 */
package com.dralavia.helpsanta.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a JSON object over HTTP. Each param is sent as its name=value text: GET puts them in the
 * query and POST sends them as a form body.
 */
public class AppHelper {

	/**
	 * Returns the response body as a JSONObject, or null when it cannot be read or parsed. An
	 * unknown host is thrown to the caller.
	 */
	public JSONObject makeHttpRequest(String url, String method, List params) throws UnknownHostException {
		StringBuilder query = new StringBuilder();
		// Each element's toString is used as it is and joined with '&'. An empty list gives an
		// empty query, and nothing is then added to the URL or written as a body.
		for (Object param : params) {
			if (query.length() > 0) query.append('&');
			query.append(param);
		}
		try {
			boolean post = "POST".equals(method);
			if (!post && query.length() > 0) {
				// Uses '&' when the URL already has a query, so "a?x=1" with a param "y=2" becomes
				// "a?x=1&y=2".
				url += (url.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			// For an HTTP error status, getInputStream throws an IOException, so such responses
			// also end in a null result.
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				body.append(line).append('\n');
			}
			in.close();
			return new JSONObject(body.toString());
		} catch (UnknownHostException e) {
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
