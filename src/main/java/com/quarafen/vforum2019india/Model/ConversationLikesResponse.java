/*
 * Like entries as ConvoLikes with a status; likes_count is a String kept apart from the size of
 * the data list.
 */
package com.quarafen.vforum2019india.Model;

import com.quarafen.vforum2019india.APIModel.ConvoLikes;

import java.util.List;

public class ConversationLikesResponse {
    public List<ConvoLikes> data;
    public String status;
    public String likes_count;
}
