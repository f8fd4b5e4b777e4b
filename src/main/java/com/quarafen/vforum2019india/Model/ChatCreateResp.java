/*
 * Status and message plus the single Chat that was created.
 */
package com.quarafen.vforum2019india.Model;

import com.quarafen.vforum2019india.APIModel.Chat;

public class ChatCreateResp {
    public String status;
    public String message;
    public Chat chat;
}
