/*
 * Holds one forum category as an immutable Serializable record of an id, a name and two image
 * strings (full-size and thumbnail). The constructor sets every field once, and the getters only
 * read them back.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.forum.model;

import java.io.Serializable;

public class ForumCategoriesModel implements Serializable {
    private String ID;

    private String artistName;
    private String artistImage;
    private String artistImageThumb;

    public ForumCategoriesModel(String id, String artistName, String artistImage, String artistImageThumb) {
        this.ID = id;
        this.artistName = artistName;
        this.artistImage = artistImage;
        this.artistImageThumb = artistImageThumb;
    }

    public String getArtistImage() {
        return artistImage;
    }

    public String getArtistImageThumb() {
        return artistImageThumb;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getID() {
        return ID;
    }

}
