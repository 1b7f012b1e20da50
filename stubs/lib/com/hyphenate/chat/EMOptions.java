// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): SDK options; the stand-in sends no push.
package com.hyphenate.chat;

public class EMOptions {
    public void setMipushConfig(String appId, String appKey) {
    }
}
