package com.brinelor.Dr_Tukur_AlManarK.newcode.forum.model;

import java.io.Serializable;

public class ForumListModel implements Serializable {

    private String Article_id;
    private String Article_author;
    private String Article_title;

    public ForumListModel(String Article_id, String Article_title,String Article_author){
        this.Article_id = Article_id;
        this.Article_title = Article_title;
        this.Article_author = Article_author;
    }

    public String getArticle_id(){
        return Article_id;
    }

    public String getTitle(){
        return Article_title;
    }

    public String getName(){
        return Article_author;
    }
}
