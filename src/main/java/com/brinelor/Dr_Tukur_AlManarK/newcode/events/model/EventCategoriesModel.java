/*
 * Serializable value object for one event category: an id, a name and two image strings, all set
 * once by the constructor and only read back through getters, since it has no setters.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.events.model;

import java.io.Serializable;

public class EventCategoriesModel implements Serializable{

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
