/*
 * Pairs a message's content text with a read flag. The no-argument constructor leaves content null
 * and read false, and both can be changed through setters.
 */
package com.lanravo.apps.android.base.db;

public class MessageRecord {
    private String content;
    private boolean read;

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MessageRecord(String content, boolean read) {
        this.content = content;
        this.read = read;
    }

    public MessageRecord() {
    }
}
