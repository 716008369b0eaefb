/*
 * Serializable holder pairing an int image id with a title; MultieChooseDialogFragment carries a
 * list of these in its arguments and shows each one as a row.
 */
package com.calvera.baseresource.view.dialog;

import java.io.Serializable;

/**
 * Title: ChooseItem
 *
 */

public final class ChooseItem implements Serializable{
    private int imgId;
    private String title;

    public ChooseItem(){

    }
    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getImgId() {
        return imgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
