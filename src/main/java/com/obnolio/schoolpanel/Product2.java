/*
 * Pairs a title string with an int image value; both fields can be read and replaced through
 * getters and setters.
 */
package com.obnolio.schoolpanel;

public class Product2 {


    private String Title;
    private int Image;

    public Product2(String title, int image) {
        Title = title;
        Image = image;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setImage(int image) {
        Image = image;
    }

    public int getImage() {
        return Image;
    }
}
