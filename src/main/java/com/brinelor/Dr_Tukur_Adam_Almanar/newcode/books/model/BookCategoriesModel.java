/*
 * Immutable holder for one category record: an id, a name and two image references, set once in
 * the constructor and read through getters.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.books.model;

public class BookCategoriesModel {
    private String Id, Artist_name, Artist_image, Artist_image_thumb;


    /**
     * Stores the four strings as given, with no null or format checks.
     */
    public BookCategoriesModel(String Id, String Artist_name, String Artist_image, String Artist_image_thumb) {
        this.Id = Id;
        this.Artist_name = Artist_name;
        this.Artist_image = Artist_image;
        this.Artist_image_thumb = Artist_image_thumb;

    }

    public String getId() {
        return Id;
    }

    public String getArtist_name() {
        return Artist_name;
    }


    public String getArtist_image() {
        return Artist_image;
    }

    public String getArtist_image_thumb() {
        return Artist_image_thumb;
    }


}
