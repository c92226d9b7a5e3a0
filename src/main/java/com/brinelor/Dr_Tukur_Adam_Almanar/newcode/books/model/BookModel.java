/*
 * Immutable holder for one book record with seven string fields, all set in the constructor and
 * read through matching getters; nothing is parsed or checked.
 */
package com.brinelor.Dr_Tukur_Adam_Almanar.newcode.books.model;

public class BookModel {
    private String Book_id, Book_title, Book_author, Book_body, Book_category, Book_Images, Book_file;


    /**
     * Arguments are stored as passed, in this order: id, title, author, body, category, images,
     * file; callers must keep that order, since every argument is a String and a swap would still
     * compile.
     */
    public BookModel(String Book_id, String Book_title, String Book_author, String Book_body,
                     String Book_category, String Book_Images, String Book_file) {
        this.Book_id = Book_id;
        this.Book_title = Book_title;
        this.Book_author = Book_author;
        this.Book_body = Book_body;
        this.Book_category = Book_category;
        this.Book_Images = Book_Images;
        this.Book_file = Book_file;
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
