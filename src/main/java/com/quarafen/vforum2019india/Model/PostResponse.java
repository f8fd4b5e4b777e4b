/*
 * Status with one nested ResponseItem holding the returned lists.
 */
package com.quarafen.vforum2019india.Model;

public class PostResponse {
    public String status;
    public ResponseItem response;
}
