/*
 * Stand-in for Vivo push's notification message (not the real library): the content the server
 * put in a notification.
 */
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
