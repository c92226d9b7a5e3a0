/*
 * Plain data holder for one book record built from seven strings; there are no setters, so a
 * BookModel keeps the values it was constructed with.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.books.model;

public class BookModel {

    private String Book_id;
    private String Book_title;
    private String Book_author;
    private String Book_body;
    private String Book_category;
    private String Book_Images;
    private String Book_file;

    /**
     * All seven arguments are Strings matched by position, so swapping two of them still compiles;
     * callers must pass id, title, author, body, category, images and file in that order.
     */
    public BookModel(String book_id, String book_title,
                     String book_author, String book_body, String book_category,
                     String book_images, String book_file) {
        Book_id = book_id;
        Book_title = book_title;
        Book_author = book_author;
        Book_body = book_body;
        Book_category = book_category;
        Book_Images = book_images;
        Book_file = book_file;
    }

    public String getBook_title() {
        return Book_title;
    }

    public String getBook_author() {
        return Book_author;
    }

    public String getBook_body() {
        return Book_body;
    }

    public String getBook_category() {
        return Book_category;
    }

    public String getBook_id() {
        return Book_id;
    }

    public String getBook_Images() {
        return Book_Images;
    }

    public String getBook_file() {
        return Book_file;
    }
}
