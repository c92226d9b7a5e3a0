/*
 * Serializable holder of four strings (an ID, an artist name, an image and a thumbnail), fixed by
 * the constructor and exposed only through getters, so an instance can be put into an Intent or
 * Bundle.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.quiz.model;

import java.io.Serializable;

public class championModel implements Serializable {

    private String ID, artistName, artistImage, artistImageThumb;

    public championModel(String ID, String artistName, String artistImage, String artistImageThumb) {
        this.ID = ID;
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
