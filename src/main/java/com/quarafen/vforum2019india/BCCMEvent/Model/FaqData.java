package com.quarafen.vforum2019india.BCCMEvent.Model;

/**
 * Element type of the unused "data" lists several screens declare; no screen reads its members
 * (the FAQ screen reads FaqsDB rows), so it has none.
 */
public class FaqData {
}
