/*
 * Holds one push message's fields, each filled through its setter. value is the only field with a
 * getter.
 */
package com.obbetra.azangoo.network;

/**
 * One received push message, as read from its data payload.
 */
public class NotificationObj {
    private String title;
    private String content;
    private String image;
    private String index;
    private String resource;
    private String url;
    private String type;
    private String value;
    /**
     * Stays false until setRead is called.
     */
    private boolean read;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
