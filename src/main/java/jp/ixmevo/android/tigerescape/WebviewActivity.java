/*
 * Shows a list page in a WebView with JavaScript enabled, loading it on every resume while a
 * connection exists. When offline, the view is hidden, its form data and cache are cleared, and
 * the shared alert dialog is shown instead. Two buttons log their taps: close finishes the
 * activity, and store opens the developer's store listing through ACTION_VIEW.
 */
package jp.ixmevo.android.tigerescape;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import jp.co.cyvabex.gaogaopanic.R;
import jp.ixmevo.android.tigerescape.common.Common;
import jp.ixmevo.android.tigerescape.common.Config;
import jp.ixmevo.android.tigerescape.common.ConnectionDetector;

public class WebviewActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Scrollbars are drawn over the content at the view's edge instead of taking padding.
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Start GA
		Common.trackView(this, Config.GA_VIEW_SHIBUYASAN);
		Button closeBanner = (Button) findViewById(R.id.close_banner);
		closeBanner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.trackEvent(WebviewActivity.this,
						Config.GA_VIEW_SHIBUYASAN,
						Config.GA_EVENT_SHIBUYASAN_CLOSE_BTN);
				finish();
			}
		});
		
		Button storeBanner = (Button) findViewById(R.id.store_banner);
		storeBanner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.trackEvent(WebviewActivity.this,
						Config.GA_VIEW_SHIBUYASAN,
						Config.GA_EVENT_SHIBUYASAN_STORE_BTN);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String url = "https://play.google.com/store/apps/developer?id=Example%20Developer&hl=ja";
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		ConnectionDetector cd = new ConnectionDetector(this);

		boolean isInternetPresent = cd.isConnectingToInternet();
		// check for Internet status
		if (!isInternetPresent) {
			// INVISIBLE keeps the view's space in the layout. clearCache(true) also deletes the
			// cached files on disk.
			webView.setVisibility(WebView.INVISIBLE);
			webView.clearFormData();
			webView.clearCache(true);
			Common.showAlertDialog(this);

		} else {
			webView.setVisibility(WebView.VISIBLE);
			// The page reloads on every resume, so returning from the store or another app
			// refreshes the list.
			webView.loadUrl("http://house-ads.example/own/applist/list.html?appid=YOUR_APP_ID");
		}
	}

}
