/*
 * Serializable record of one event listing: title, lecturer, date, time, venue, image and
 * description, each kept as a plain string exactly as passed to the constructor and exposed only
 * through getters.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.events.model;

import java.io.Serializable;

public class EventListModel implements Serializable {

    /**
     * Date and Time are separate strings that are never parsed or checked here, so their format is
     * whatever the caller supplies.
     */
    private String Title, Lecturer, Date, Time, Venue, Image, Description;

    public EventListModel(String title, String lecturer, String date, String time, String venue, String image, String description) {
        Title = title;
        Lecturer = lecturer;
        Date = date;
        Time = time;
        Venue = venue;
        Image = image;
        Description = description;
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
