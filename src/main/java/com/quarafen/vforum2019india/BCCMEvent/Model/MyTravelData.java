package com.quarafen.vforum2019india.BCCMEvent.Model;

/**
 * One travel attachment: its URL and the name it is shown under.
 */
public class MyTravelData {
    public String url;
    public String name;

    /**
     * Both values are kept as given.
     */
    public MyTravelData(String url, String name) {
        this.url = url;
        this.name = name;
    }
}
