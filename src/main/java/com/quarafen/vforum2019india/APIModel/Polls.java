package com.quarafen.vforum2019india.APIModel;

/**
 * A poll with up to ten options and the share of answers per option in option_percentage.
 */
public class Polls {

    public String id;
    public String event_id;
    public String question;
    /**
     * Options pair by number with the fields of the same name in OptionPercentage.
     */
    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public String option5;
    public String option6;
    public String option7;
    public String option8;
    public String option9;
    public String option10;
    public String status;
    public String created_at;
    public String updated_at;
    public String poll_start_date_time;
    public String poll_end_date_time;
    public String option_visible;
    public String option_type;
    public String description;
    public String rating_first_text;
    public String rating_second_text;
    public String show_poll_at;
    public String select_session;
    public String sponsor_id;
    public String sequence;
    /**
     * This stays null when the key is absent, so check it before reading.
     */
    public OptionPercentage option_percentage;

    /**
     * Percentage of answers per option and the total count, as whole numbers in text.
     */
    public static class OptionPercentage {
        /**
         * Whole-number shares may not add to 100: three equal shares give 33 each, 99 in all.
         */
        public String option1;
        public String option2;
        public String option3;
        public String option4;
        public String option5;
        public String option6;
        public String option7;
        public String option8;
        public String option9;
        public String option10;
        public String total;
    }
}
