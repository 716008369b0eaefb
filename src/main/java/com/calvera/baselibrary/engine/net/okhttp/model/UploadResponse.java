/*
 * Serializable data holder with public fields for an image id and two strings.
 */
package com.calvera.baselibrary.engine.net.okhttp.model;

import java.io.Serializable;

public class UploadResponse implements Serializable {
    public long img_id;
    public String baseurl;
    public String thumbnail;
}
