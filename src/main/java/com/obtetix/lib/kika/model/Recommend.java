/*
 * One launcher-list entry, filled by Gson from the JSON fields.
 */
package com.obtetix.lib.kika.model;

public class Recommend {

    public String key;
    public String name;
    public String description;
    public String image;
    public String url;
    public String pkgName;
}
