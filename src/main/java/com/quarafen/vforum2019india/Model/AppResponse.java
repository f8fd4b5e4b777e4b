/*
 * Status and message returned alongside one MobileApplication settings object.
 */
package com.quarafen.vforum2019india.Model;

public class AppResponse {
    public String status;
    public MobileApplication mobile_application;
    public String message;
}
