/*
 * Holds one event listing as seven strings: title, lecturer, date, time, venue, image and
 * description. They are filled in the constructor and exposed only through getters, so a listing
 * is fixed once built. It implements Serializable, so a listing can be serialized as a single
 * object.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.events.model;

import java.io.Serializable;

public class EventListModel implements Serializable {
    private String Title, Lecturer, Date, Time, Venue, Image, Description;

    /**
     * Arguments are stored in the order given with no checks; Date and Time stay plain text, so
     * their format is whatever the caller passes in.
     */
    public EventListModel(String Title, String Lecturer, String Date, String Time, String Venue, String Image, String Description) {
        this.Title = Title;
        this.Lecturer = Lecturer;
        this.Date = Date;
        this.Time = Time;
        this.Venue = Venue;
        this.Image = Image;
        this.Description = Description;
    }

    public String getTitle() {
        return Title;
    }

    public String getLecturer() {
        return Lecturer;
    }

    public String getDate() {
        return Date;
    }

    public String getTime() {
        return Time;
    }

    public String getVenue() {
        return Venue;
    }

    public String getImage() {
        return Image;
    }

    public String getDescription() {
        return Description;
    }
}
