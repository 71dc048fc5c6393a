/*
 * A category as the API sends it; Gson fills the private fields, which have only getters.
 */
package com.video.tiktikhit.models;

public class CategoryModel {

    private int id;
    private String title;
    private String image;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
