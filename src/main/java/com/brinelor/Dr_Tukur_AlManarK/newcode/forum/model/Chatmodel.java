package com.brinelor.Dr_Tukur_AlManarK.newcode.forum.model;

import java.util.Date;

/**
 * One chat message as stored under a forum topic.
 */
public class Chatmodel {

    private String messageText;
    private String messageUser;
    private long messageTime;

    /**
     * messageTime is taken at construction, in milliseconds since the epoch; callers cannot supply
     * their own value.
     */
    public Chatmodel(String messageText, String messageUser) {
        this.messageText = messageText;
        this.messageUser = messageUser;

        // Initialize to current time
        messageTime = new Date().getTime();
    }

    public String getMessageText() {
        return messageText;
    }

    public String getMessageUser() {
        return messageUser;
    }

    public long getMessageTime() {
        return messageTime;
    }
}
