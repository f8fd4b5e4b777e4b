/*
 * Holds only a status string and a message string.
 */
package com.quarafen.vforum2019india.Model;

public class ChangePasswordResponse {

    public String status;
    public String message;
}
