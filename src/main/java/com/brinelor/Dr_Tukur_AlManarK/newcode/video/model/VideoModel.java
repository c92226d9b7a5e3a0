/*
 * Carries one video's strings to VideoList, which shows the title and author and hands the image
 * string to Glide. Nothing is checked, so null values reach the views as they are.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.video.model;

/**
 * Holder for one entry of the "video" array; all six fields are fixed at construction.
 */
public class VideoModel {

    private String Id, Title, Author, Description, Images, Youtubekey;

    /**
     * Arguments follow field order; two swapped strings still compile.
     */
    public VideoModel(String id, String title, String author, String description, String images, String youtubekey) {
        Id = id;
        Title = title;
        Author = author;
        Description = description;
        Images = images;
        Youtubekey = youtubekey;
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getAuthor() {
        return Author;
    }

    public String getDescription() {
        return Description;
    }

    public String getImages() {
        return Images;
    }

    public String getYoutubekey() {
        return Youtubekey;
    }
}
