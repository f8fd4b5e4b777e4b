/*
 * Speaker list entry with up to two captions and an id; the shorter constructors leave the unset
 * captions null.
 */
package com.quarafen.vforum2019india.Model;

public class SpeakerData {
    public String caption;
    public String caption2;
    public int id;

    public SpeakerData(String caption,String caption2,int id){
        this.caption=caption;
        this.caption2=caption2;
        this.id=id;
    }
    public SpeakerData(String caption,int id){
        this.caption=caption;
        this.id=id;

    }
    public SpeakerData(int id){
        this.id=id;
    }
}
