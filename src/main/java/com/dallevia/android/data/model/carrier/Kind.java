package com.dallevia.android.data.model.carrier;

/**
 * A status message kind: the title shown to the user and the value sent to the server.
 */
public class Kind {

    private String title;
    private String value;

    public Kind() {
    }

    public Kind(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
