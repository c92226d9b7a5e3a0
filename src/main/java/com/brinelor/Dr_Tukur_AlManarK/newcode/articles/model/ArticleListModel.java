/*
 * Stores six string fields for one article. Only the id, title, author and image have getters:
 * ArticleList shows the title, author and image on a card and passes the id to ReadArticle on a
 * tap.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.articles.model;

/**
 * Holder for one article entry of the "articleAPI" array; all fields are fixed at construction.
 */
public class ArticleListModel {

    private String Article_id;
    private String Article_title;
    private String Article_author;
    private String Article_body;
    private String Article_category;
    private String Article_image;

    /**
     * The parameter order must match the JSON fields the caller reads; since all six are strings,
     * a swapped argument still compiles.
     */
    public ArticleListModel(String article_id, String article_title,
                            String article_author, String article_body, String article_category,
                            String article_image) {
        Article_id = article_id;
        Article_title = article_title;
        Article_author = article_author;
        Article_body = article_body;
        Article_category = article_category;
        Article_image = article_image;
    }

    public String getArticle_id() {
        return Article_id;
    }

    public String getArticle_title() {
        return Article_title;
    }

    public String getArticle_author() {
        return Article_author;
    }

    public String getArticle_image() {
        return Article_image;
    }
}
