/*
 * Holds an ID, an artist name and two image strings, full and thumbnail, set once by the
 * constructor and only read through getters; it implements Serializable, so whole instances can go
 * into Intents or Bundles.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.quiz.model;

import java.io.Serializable;

public class championModel implements Serializable {
    private String ID;
    private String artistName;
    private String artistImage;
	private String artistImageThumb;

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
