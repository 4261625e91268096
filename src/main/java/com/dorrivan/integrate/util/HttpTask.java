/*
 * Runs one HTTP GET or POST with form parameters off the main thread, using a 3-second read
 * timeout. The response body goes to a callback in onPostExecute. A null or empty body, or a
 * method other than GET or POST, is reported through onFault instead of onComplete.
 */
package com.dorrivan.integrate.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorrivan.integrate.network.HttpConnectionUtil;
import com.github.kevinsawicki.http.HttpRequest;

import java.util.Map;

public class HttpTask extends AsyncTask<Void, Void, String> {

	/**
	 * Read timeout in milliseconds, so 3000 is three seconds.
	 */
	public static final int READ_TIMEOUT = 3000;

	private String mUrl;

	private HttpConnectionUtil.HttpMethod mMethod;

	private HttpConnectionUtil.HttpConnectionCallback mCallBack;

	private Map<String, Object> mParams;

	public HttpTask(String url, HttpConnectionUtil.HttpMethod method, Map<String, Object> params, HttpConnectionUtil.HttpConnectionCallback callBack) {
		this.mUrl = url;
		this.mMethod = method;
		this.mParams = params;
		this.mCallBack = callBack;
	}

	@Override
	protected String doInBackground(Void... params) {
		if (mMethod == HttpConnectionUtil.HttpMethod.GET) {
			return HttpRequest.get(mUrl).readTimeout(READ_TIMEOUT)
					.form(mParams).body();
		} else if (mMethod == HttpConnectionUtil.HttpMethod.POST) {
			return HttpRequest.post(mUrl).readTimeout(READ_TIMEOUT)
					.contentType("application/x-www-form-urlencoded")
					.acceptEncoding("UTF-8")
					.form(mParams).body();
		} else {
			// The null result reaches onPostExecute and is reported as onFault.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// With no callback the result is simply dropped.
		if (mCallBack != null) {
			// TextUtils.isEmpty treats both null and "" as failure.
			if (!TextUtils.isEmpty(result)) {
				mCallBack.onComplete(result, null);
			} else {
				mCallBack.onFault();
			}
		}
	}

}
