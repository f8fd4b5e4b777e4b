package com.quarafen.vforum2019india.BCCMEvent.Model;

import java.util.List;

/**
 * One page of the FAQ pager and the questions shown on it.
 */
public class Faqs {
    /**
     * No constructor sets this; it is null until assigned.
     */
    public List<FaqItem> listItem;
}
