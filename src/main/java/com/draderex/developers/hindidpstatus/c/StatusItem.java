package com.draderex.developers.hindidpstatus.c;

import java.io.Serializable;

/**
 * One grid entry: the title is the image id on the server, or a bundled raw resource id written
 * as a decimal string; the body is the category key, empty when unknown.
 */
public class StatusItem implements Serializable {
    private String title;
    private String body;

    public StatusItem(String title) {
        this(title, "");
    }

    public StatusItem(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
