package kr.co.fenvorix.webview;

import android.webkit.WebViewClient;

/**
 * MyWebView's client: with a client set, the pages that the overlay's links open load in its own
 * WebView rather than in a browser.
 */
public class MyWebViewClient extends WebViewClient {
}
