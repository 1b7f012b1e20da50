// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): the current 1-to-1 call.
package com.hyphenate.chat;

public class EMCallSession {
    final String remoteName;
    final boolean video;
    final boolean incoming;
    private final String ext;

    EMCallSession(String remoteName, boolean video, boolean incoming, String ext) {
        this.remoteName = remoteName;
        this.video = video;
        this.incoming = incoming;
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }
}
