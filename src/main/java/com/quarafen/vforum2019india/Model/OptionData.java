/*
 * Option entry pairing a caption with an integer id.
 */
package com.quarafen.vforum2019india.Model;

public class OptionData {
    public String caption;
    public int id;

    public OptionData(String caption,int id){
        this.caption=caption;
        this.id=id;
    }
}
