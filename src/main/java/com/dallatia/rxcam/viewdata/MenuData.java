/*
 * Holds one menu entry, keyed by either an int id or a name, together with three int image values.
 * The constructor chosen decides which of id, name and imageToolbar are filled; the rest keep
 * their defaults until a setter runs.
 */
package com.dallatia.rxcam.viewdata;

public class MenuData {
    private String name;
    private int    image;
    private int    imagePre;
    private int    imageToolbar;
    private int    id;

    /**
     * Leaves name null and imageToolbar at 0.
     */
    public MenuData(int id, int image, int imagePre) {
        this.id = id;
        this.image = image;
        this.imagePre = imagePre;
    }

    public MenuData(int id, int image, int imagePre, int imageToolbar) {
        this.id = id;
        this.image = image;
        this.imagePre = imagePre;
        this.imageToolbar = imageToolbar;
    }

    /**
     * Leaves id and imageToolbar at 0, so two entries built this way cannot be told apart by
     * getId.
     */
    public MenuData(String name, int image, int imagePre) {
        this.name = name;
        this.image = image;
        this.imagePre = imagePre;
    }

    public int getId() {
        return id;
    }

    public int getImage() {
        return image;
    }

    public int getImagePre() {
        return imagePre;
    }

    public int getImageToolbar() {
        return imageToolbar;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setImagePre(int imagePre) {
        this.imagePre = imagePre;
    }

    public void setImageToolbar(int imageToolbar) {
        this.imageToolbar = imageToolbar;
    }

    public void setName(String name) {
        this.name = name;
    }

}
