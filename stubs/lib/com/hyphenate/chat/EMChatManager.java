// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): no IM service; sent messages are kept in order
// so a test can read what reached the peer.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
    private final List<EMMessage> sentMessages = new ArrayList<>();

    public void sendMessage(EMMessage message) {
        sentMessages.add(message);
    }

    public List<EMMessage> getSentMessages() {
        return sentMessages;
    }
}
