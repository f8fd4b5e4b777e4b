package com.quarafen.vforum2019india.BCCMEvent.Model;

/**
 * A gallery image. Images of a folder share folder_id; folder_id is empty for images outside
 * any folder, and folder_sequence orders the folders.
 */
public class Image {

    public int id;
    public String image_url;
    public String folder_id;
    public String folder_name;
    /**
     * This is text, so order folders by its parsed number. Compared as text, "10" sorts before
     * "2".
     */
    public String folder_sequence;
}
