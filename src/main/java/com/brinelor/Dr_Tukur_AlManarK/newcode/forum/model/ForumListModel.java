/*
 * Immutable holder for a forum list entry's id, title and name, Serializable like the category
 * model.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.forum.model;

import java.io.Serializable;

public class ForumListModel implements Serializable {

    private String id;
    private String name;
    private String title;

    /**
     * Title comes before name, so passing the two swapped still compiles.
     */
    public ForumListModel(String id, String title,String name){
        this.id = id;
        this.title = title;
        this.name = name;
    }

    public String getId(){
        return id;
    }

    public String getTitle(){
        return title;
    }

    public String getName(){
        return name;
    }
}
