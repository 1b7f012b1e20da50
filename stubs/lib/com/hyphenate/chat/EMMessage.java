// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): a text chat message.
package com.hyphenate.chat;

public class EMMessage {
    private final String text;
    private final String to;

    private EMMessage(String text, String to) {
        this.text = text;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(content, to);
    }

    public String getTo() {
        return to;
    }

    public String getText() {
        return text;
    }
}
