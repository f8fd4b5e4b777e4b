/*
 * Status with one MyTravel record.
 */
package com.quarafen.vforum2019india.Model;

public class MyTravelResponse {
    public String status;
    public MyTravel my_travel;
}
