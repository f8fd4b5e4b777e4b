/*
 * Status and message plus the stored poll answer's ids, and secret_key and key, all held as
 * strings.
 */
package com.quarafen.vforum2019india.Model;

public class PollResponse {
    public String message;
    public String status;
    public String user_poll_id;
    public String user_id;
    public String poll_id;
    public String answer;

    public String secret_key;
    public String key;
}
