/*
 * Stores one poll as a Sugar ORM record. It holds the question, up to ten option texts, a vote
 * count for each option and a total, plus timing, display and sponsor settings. The long
 * constructor copies each argument into the field of the same name and logs showPollAt and
 * selectSession under the tag ShowPOllAt. Option texts and settings are strings, while the counts,
 * total and sequence are ints.
 */
package com.quarafen.vforum2019india.DataBase;

import android.util.Log;

import com.orm.SugarRecord;

public class PollDB extends SugarRecord<PollDB> {

    public String eventId;
    public String question;
    public String option1;
    public String option2;
    public String option3;
    /**
     * option5 is declared and passed before option4, and the constructor keeps that order, so
     * callers must pass option5 in the seventh position, ahead of option4.
     */
    public String option5;
    public String option4;
    public String option6;
    public String status;
    public String created_at;
    public String updated_at;
    public String poll_start_date_time;
    public String poll_end_date_time;
    public int option1count;
    public int option2count;
    public int option3count;
    public int option4count;
    public int option5count;
    public int option6count;
    /**
     * total sits beside the per-option counts, but the constructor takes it as given and does not
     * add them up.
     */
    public int total;


    public String description;
    public String ratefirsttext;
    public String ratesecondtext;


    public String showPollAt;
    public String selectSession;
    public String sponsorid;
    public String pollId;
    /**
     * sequence is not a constructor parameter, so it stays 0 until assigned.
     */
    public int sequence;
    public String optionVisible;

    public String option7;
    public String option8;
    public String option9;
    public String option10;


    /**
     * The counts for options 7 to 10 follow the same one-to-one mapping as those for options 1 to
     * 6.
     */
    public int option7count;
    public int option8count;
    public int option9count;
    public int option10count;
    public Long id;
    public String optionType;


    public PollDB() {
    }

    /**
     * The counts for options 1 to 6 come before total, optionVisible and options 7 to 10. The
     * display texts and the showPollAt, selectSession and sponsorid settings come last.
     */
    public PollDB(String eventId, String pollId, String question, String option1, String option2, String option3, String option5, String option4, String option6, String status, String created_at, String updated_at, String poll_start_date_time, String poll_end_date_time, int option1count, int option2count, int option3count, int option4count, int option5count, int option6count, int total, String optionVisible, String option7, String option8, String option9, String option10, int option7count, int option8count, int option9count, int option10count, String optionType, String description, String ratefirsttext, String ratesecondtext, String showPollAt, String selectSession, String sponsorid) {
        this.eventId = eventId;
        this.pollId = pollId;
        this.question = question;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option5 = option5;
        this.option4 = option4;
        this.option6 = option6;
        this.status = status;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.poll_start_date_time = poll_start_date_time;
        this.poll_end_date_time = poll_end_date_time;
        this.option1count = option1count;
        this.option2count = option2count;
        this.option3count = option3count;
        this.option4count = option4count;
        this.option5count = option5count;
        this.option6count = option6count;
        this.total = total;
        this.optionVisible = optionVisible;

        this.option7 = option7;
        this.option8 = option8;
        this.option9 = option9;
        this.option10 = option10;


        this.option7count = option7count;
        this.option8count = option8count;
        this.option9count = option9count;
        this.option10count = option10count;

        this.optionType = optionType;
        this.description=description;
        this.ratefirsttext=ratefirsttext;
        this.ratesecondtext=ratesecondtext;


        this.showPollAt=showPollAt;
        // Both log calls write to the error log on every construction.
        Log.e("ShowPOllAt","value is"+showPollAt);
        this.selectSession=selectSession;
        Log.e("ShowPOllAt","session value is"+selectSession);
        this.sponsorid=sponsorid;

    }
}
