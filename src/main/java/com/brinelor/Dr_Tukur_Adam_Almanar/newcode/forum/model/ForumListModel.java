package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.forum.model;

import java.io.Serializable;

public class ForumListModel implements Serializable {
    private String Article_title;
    private String Article_id;
    private String Article_author;

    public ForumListModel(String id, String title, String name) {
        this.Article_id = id;
        this.Article_title = title;
        this.Article_author = name;
    }


    public String getArticle_id() {
        return Article_id;
    }

    public String getTitle() {
        return Article_title;
    }

    public String getName() {
        return Article_author;
    }
}
