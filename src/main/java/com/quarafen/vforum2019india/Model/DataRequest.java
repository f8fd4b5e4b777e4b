/*
 * Wraps a list of LikeDB records in a single field named Like.
 */
package com.quarafen.vforum2019india.Model;

import com.quarafen.vforum2019india.DataBase.LikeDB;

import java.util.List;

public class DataRequest {

    public List<LikeDB> Like;

}
