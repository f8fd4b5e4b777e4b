package com.quarafen.vforum2019india.BCCMEvent.Model;

import com.quarafen.vforum2019india.DataBase.ExhibitorsDB;
import com.quarafen.vforum2019india.DataBase.UserFavoritesDB;

/**
 * One row of the exhibitor list: the stored exhibitor, its favourite state (favDB is the
 * matching favourite row) and whether its details are expanded (isopen).
 */
public class ExhibitorItem {
    public ExhibitorsDB exhibitor;
    public boolean isFav;
    /**
     * Matches isFav: set only when the exhibitor is a favourite.
     */
    public UserFavoritesDB favDB;
    /**
     * Starts false, so every row shows collapsed until it is opened.
     */
    public boolean isopen;
}
