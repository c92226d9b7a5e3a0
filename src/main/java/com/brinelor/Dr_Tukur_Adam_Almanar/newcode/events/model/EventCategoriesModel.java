/*
 * Holds one event category as four strings, ID, artistName, artistImage and artistImageThumb, set
 * once in the constructor and read back only through getters. It is Serializable, so a whole
 * category can go through Java serialization as one object.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.events.model;

import java.io.Serializable;

public class EventCategoriesModel implements Serializable {
    /**
     * No setters exist, so these values never change after construction, and the constructor
     * stores nulls as given.
     */
    private String ID, artistName, artistImage, artistImageThumb;

    public EventCategoriesModel(String ID, String artistName, String artistImage, String artistImageThumb) {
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
