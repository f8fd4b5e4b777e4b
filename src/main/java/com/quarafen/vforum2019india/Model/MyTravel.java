/*
 * One travel record with a comment and five attachment slots, each pairing a URL with a file name;
 * the first URL field is attached_url, without a number.
 */
package com.quarafen.vforum2019india.Model;

public class MyTravel {
    public String id;
    public String invitee_id;
    public String event_id;
    public String comment_box;
    public String attached_url;
    public String attach_file_1_name;
    public String attached_url_2;
    public String attach_file_2_name;
    public String attached_url_3;
    public String attach_file_3_name;
    public String attached_url_4;
    public String attach_file_4_name;
    public String attached_url_5;
    public String attach_file_5_name;
}
