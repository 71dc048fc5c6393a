package com.video.tiktikhit.models;

// A video as the API sends it, and a row of the lists that show it.
public class FavoriteItem {

    private String title;
    private String kind;
    private String path;
    /**
     * Gson builds items through the implicit no-arg constructor, so parsed items keep this 1
     * unless the JSON has viewType.
     */
    private int viewType = 1;

    public String getTitle() {
        return title;
    }

    public String getKind() {
        return kind;
    }

    public String getPath() {
        return path;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
