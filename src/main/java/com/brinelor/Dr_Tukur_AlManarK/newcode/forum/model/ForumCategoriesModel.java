/*
 * Holds one forum category as four immutable strings: an ID, a name, an image value and a
 * thumbnail value. Being Serializable lets it be put into an Intent or a Bundle.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.forum.model;

import java.io.Serializable;

public class ForumCategoriesModel implements Serializable {

    private String ID;
    private String artistImage;
    private String artistImageThumb;
    private String artistName;

    /**
     * The arguments run ID, name, image, thumb, which is not the order the fields are declared in.
     */
    public ForumCategoriesModel(String ID, String artistName, String artistImage, String artistImageThumb) {

        this.ID = ID;
        this.artistName = artistName;
        this.artistImage = artistImage;
        this.artistImageThumb = artistImageThumb;
    }

    public String getArtistImage(){
        return artistImage;
    }
    public String getArtistImageThumb(){
        return artistImageThumb;
    }
    public String getArtistName(){
        return artistName;
    }

    public String getID(){
        return ID;
    }
}
