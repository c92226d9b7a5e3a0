/*
 * Stores one category's id, display name and two image strings. Only the id, name and main image
 * have getters, and ArticleCategories reads all three to draw and open a tile.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.articles.model;

/**
 * Holder for one article category; every field is set once in the constructor.
 */
public class ArticleCategoriesModel {
    private String Id;
    private String Artist_name;
    private String Artist_image;
    private String Artist_image_thumb;

    /**
     * All four arguments are plain strings, so swapping two of them at a call site compiles
     * silently and shows the wrong data.
     */
    public ArticleCategoriesModel(String id, String artist_name, String artist_image, String artist_image_thumb) {

        Id = id;
        Artist_name = artist_name;
        Artist_image = artist_image;
        Artist_image_thumb = artist_image_thumb;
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
}
