// Stand-in for AgentWeb 3.x (com.just.agentweb): callbacks fed from the page's WebChromeClient.
package com.just.agentweb;

import android.webkit.WebView;

public class ChromeClientCallbackManager {
    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }
}
