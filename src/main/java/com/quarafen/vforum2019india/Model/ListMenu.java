/*
 * Menu entry of an id and a name; the id-only constructor leaves name null.
 */
package com.quarafen.vforum2019india.Model;

public class ListMenu {
    public int id;
    public String name;
    public ListMenu(String name,int id){
        this.name=name;
        this.id=id;
    }
    public ListMenu(int id){
        this.id=id;
    }
}
