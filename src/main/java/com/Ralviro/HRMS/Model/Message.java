package com.Ralviro.HRMS.Model;

/**
 * One chat line shown in the chat history, built by hand: its id, its text, whether the user sent
 * it, whether it opens a new group of lines, and the time text shown under it.
 */
public class Message {

    private long id;
    private String content;
    private boolean fromMe;
    private boolean showTime;
    private String date;

    /**
     * Fields are set only here, with no setters, so a changed line needs a new Message.
     */
    public Message(long id, String content, boolean fromMe, boolean showTime, String date) {
        this.id = id;
        this.content = content;
        this.fromMe = fromMe;
        this.showTime = showTime;
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public boolean isFromMe() {
        return fromMe;
    }

    public String getDate() {
        return date;
    }
}
