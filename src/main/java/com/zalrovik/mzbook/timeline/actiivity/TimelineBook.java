package com.zalrovik.mzbook.timeline.actiivity;

/**
 * A row of the book picker: the book's id (type), name (text), publisher (footer), publishing
 * time (link) and cover (icon).
 */
class TimelineBook implements BookItem {
    private int type;
    private String text;
    private String footer;
    private String link;
    private String icon;

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
