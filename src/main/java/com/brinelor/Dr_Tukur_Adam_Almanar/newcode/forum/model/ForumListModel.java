/*
 * Holds one forum list entry as an immutable Serializable record. The constructor takes its
 * arguments in the order id, title, name, which differs from the field order.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.forum.model;

import java.io.Serializable;

public class ForumListModel implements Serializable {
    private String title;
    private String id;
    private String name;

    public ForumListModel(String id, String title, String name) {
        this.id = id;
        this.title = title;
        this.name = name;
    }


    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
