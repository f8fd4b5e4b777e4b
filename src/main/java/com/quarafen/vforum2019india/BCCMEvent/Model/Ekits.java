package com.quarafen.vforum2019india.BCCMEvent.Model;

import java.util.List;

/**
 * A group of e-kit files: type is "folder" (tag is then the folder name) or "non_folder" (a
 * single file); list holds the files and sub_folder the sub folders found in them.
 */
public class Ekits {

    public String type;
    public String tag;
    public List<Ekitlist> list;
    /**
     * The constructor does not set this, so it stays null for groups built in the app.
     */
    public List<SubFolder> sub_folder;

    public Ekits(String type, String tag, List<Ekitlist> list) {
        this.type = type;
        this.tag = tag;
        this.list = list;
    }

    /**
     * A sub folder of the group, named by subfolder_tag.
     */
    public static class SubFolder {
        public String subfolder_tag;
    }
}
