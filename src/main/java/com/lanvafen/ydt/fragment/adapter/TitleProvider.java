/*
 * Supplies the title to show for the page at a given position.
 */
package com.lanvafen.ydt.fragment.adapter;

public interface TitleProvider {
    public String getTitle(int position);
}
