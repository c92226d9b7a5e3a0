/*
 * Callback that VideoList fires once the scroll nears the list's end.
 */
package com.brinelor.Dr_Tukur_AlManarK.newcode.video.adapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
