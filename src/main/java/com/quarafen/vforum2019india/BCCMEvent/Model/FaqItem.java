package com.quarafen.vforum2019india.BCCMEvent.Model;

/**
 * One entry of a FAQ page (Faqs.listItem). VPFaqFragment only keeps the list and reads no member,
 * so it has none.
 */
public class FaqItem {
}
