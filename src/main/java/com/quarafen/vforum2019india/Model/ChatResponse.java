/*
 * List of Chat entries with a status and the member's first and last name.
 */
package com.quarafen.vforum2019india.Model;

import com.quarafen.vforum2019india.APIModel.Chat;

import java.util.List;

public class ChatResponse {
    public List<Chat> chats;
    public String status;
    public String member_first_name;
    public String member_last_name;
}
