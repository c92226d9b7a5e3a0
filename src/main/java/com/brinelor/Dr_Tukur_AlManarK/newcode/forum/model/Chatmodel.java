package com.brinelor.Dr_Tukur_AlManarK.newcode.forum.model;

import java.util.Date;

/**
 * One chat message as stored under a forum topic. The no-arg constructor and setters let the
 * database fill it in when reading.
 */
public class Chatmodel {

    private String messageText;
    private String messageUser;
    private long messageTime;

    public Chatmodel(String messageText, String messageUser) {
        this.messageText = messageText;
        this.messageUser = messageUser;

        // Initialize to current time
        messageTime = new Date().getTime();
    }

    public Chatmodel() {

    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageUser() {
        return messageUser;
    }

    public void setMessageUser(String messageUser) {
        this.messageUser = messageUser;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }
}
