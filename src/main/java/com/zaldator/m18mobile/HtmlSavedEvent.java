package com.zaldator.m18mobile;

/**
 * Posted on the EventBus by the rich editor when the user saves: the field name and position the
 * opener passed in its extras, with the edited HTML.
 */
public class HtmlSavedEvent {
    private final String fieldName;
    private final String html;
    private final int position;

    public HtmlSavedEvent(String fieldName, String html, int position) {
        this.fieldName = fieldName;
        this.html = html;
        this.position = position;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getHtml() {
        return html;
    }

    public int getPosition() {
        return position;
    }
}
