/*
 * Shows the page named by the EXTRA_URL extra in a WebView with JavaScript and zoom on, and hands
 * links containing "videos" to another app. The back button walks the WebView history before
 * closing, and the done button closes at once.
 */
package com.valdelix.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valdelix.R;

public class QuickViewActivity extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_URL = "quick_view_url";
	private WebView mWebView;
	private View mButtonBack;
	private View mButtonDone;

	private ProgressBar progressBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestFeature must come before any content is set, so it runs ahead of super.onCreate
		// and setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_view);

		progressBar = (ProgressBar) findViewById(R.id.progress);
		mWebView = (WebView) findViewById(R.id.quickView);

		// web view settings
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Matches "videos" anywhere in the URL, path or query; other links stay in the
				// WebView because the default returns false.
				if (url.contains("videos")) {
					Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(mIntent);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);

				// The bar is only hidden here and never shown again, so later page loads run
				// without it.
				if (progress == 100) {
					progressBar.setVisibility(View.INVISIBLE);
				}
			}
		});

		// header view
		mButtonBack = findViewById(R.id.mQuickViewBack);
		mButtonDone = findViewById(R.id.mQuickViewDone);
		mButtonBack.setOnClickListener(this);
		mButtonDone.setOnClickListener(this);

		// final url
		final String mUrl = getIntent().getStringExtra(EXTRA_URL);
		// A missing or empty extra leaves the WebView blank.
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
		// enable zoom
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setSupportZoom(true);
		// 100 means 100 percent, so pages start unscaled.
		mWebView.setInitialScale(100);
	}

	@Override
	public void onClick(View v) {
		if (v == mButtonBack) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
		} else if (v == mButtonDone) {
			finish();
		}

	}
}
