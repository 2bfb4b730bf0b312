/*
 * Runs the VKontakte token sign-in inside a WebView and turns its redirect into this activity's
 * result. onCreate loads the authorise page. The WebViewClient checks every page start and hands
 * any URL beginning with REDIRECT_URL to parseRedirect, which sets the result and finishes the
 * activity.
 */
package org.torrazo.qrandbarcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * VKontakte sign-in in a WebView. VK redirects to REDIRECT_URL with the token and user id in the
 * URL's fragment, or with an error; they go back to the caller as "token" and "user_id".
 */
public class LoginActivity extends Activity {
	static final String REDIRECT_URL = "https://oauth.vk.com/blank.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The check runs as the redirect page starts loading, so the token is read from
				// its URL before the blank page is shown.
				if (url.startsWith(REDIRECT_URL)) {
					parseRedirect(url);
				}
			}
		});
		// response_type=token makes VK put the token straight into the redirect URL's fragment.
		// The redirect URI is encoded because it sits inside this query.
		webView.loadUrl("https://oauth.vk.com/authorize?client_id=" + Constants.API_ID
				+ "&scope=wall,offline&redirect_uri=" + Uri.encode(REDIRECT_URL)
				+ "&display=touch&response_type=token");
	}

	private void parseRedirect(String url) {
		// Prefixing "?" lets the fragment be read as a query string: "#access_token=a&user_id=7"
		// becomes "?access_token=a&user_id=7". With no fragment the string is "?null", which has
		// no parameters, so the result is cancelled.
		Uri fragment = Uri.parse("?" + Uri.parse(url).getEncodedFragment());
		String token = fragment.getQueryParameter("access_token");
		String userId = fragment.getQueryParameter("user_id");
		if (token == null || userId == null || fragment.getQueryParameter("error") != null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra("token", token);
			data.putExtra("user_id", Long.parseLong(userId));
			setResult(RESULT_OK, data);
		}
		// The activity finishes in both branches, so exactly one redirect is handled.
		finish();
	}
}
