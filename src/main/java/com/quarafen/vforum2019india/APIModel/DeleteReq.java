package com.quarafen.vforum2019india.APIModel;

import java.util.List;

/**
 * Likes and favourites to delete, each given by its server id.
 */
public class DeleteReq {

    public List<LikeRequest> Like;
    /**
     * Favourites reuse LikeRequest; build each one with the id-only constructor.
     */
    public List<LikeRequest> Favorite;
}
