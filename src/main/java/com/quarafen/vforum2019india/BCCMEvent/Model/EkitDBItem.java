package com.quarafen.vforum2019india.BCCMEvent.Model;

import com.quarafen.vforum2019india.DataBase.EKitDB;

import java.util.List;

/**
 * One row of the offline e-kit list: a folder (type "folder", tag is its name) holding its files,
 * or a single file (any other type) whose list holds just that file.
 */
public class EkitDBItem {
    public String type;
    public String tag;
    public List<EKitDB> list;

    /**
     * For a single file, tag is not a folder name and list holds exactly one element.
     */
    public EkitDBItem(String type, String tag, List<EKitDB> list) {
        this.type = type;
        this.tag = tag;
        this.list = list;
    }
}
