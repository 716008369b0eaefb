/*
 * Serializable data holder with only public fields for one record: three long times, a group id,
 * title, source, URL and three int counts.
 */
package com.calvera.baselibrary.engine.net.okhttp.model;

import java.io.Serializable;

public class LoadResponse implements Serializable {

    public long behot_time;
    public long create_time;
    public String group_id;
    public long publish_time;
    public String title;
    public String source;
    public String article_url;
    public int digg_count;
    public int bury_count;
    public int repin_count;

}
