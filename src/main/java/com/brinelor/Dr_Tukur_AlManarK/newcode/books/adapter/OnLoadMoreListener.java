/*
 * Callback BookList raises near the list's end to request more rows.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.books.adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
