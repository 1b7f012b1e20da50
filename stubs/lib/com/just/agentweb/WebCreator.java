// Stand-in for AgentWeb 3.x (com.just.agentweb): gives the WebView that AgentWeb created.
package com.just.agentweb;

import android.webkit.WebView;

public class WebCreator {
    private final WebView webView;

    WebCreator(WebView webView) {
        this.webView = webView;
    }

    public WebView get() {
        return webView;
    }
}
