package com.quarafen.vforum2019india.BCCMEvent.Model;

/**
 * A poll as the poll lists show it: the PollDB values plus whether this user has answered it
 * (isAnswered) and with what (answer).
 */
public class PollVM {
    public Long id;
    public String eventId;
    public String pollId;
    public String question;
    public String option1;
    public String option2;
    public String option3;
    public String option4;
    public String option5;
    public String option6;
    public String status;
    public String created_at;
    public String updated_at;
    public String poll_start_date_time;
    public String poll_end_date_time;
    /**
     * The only numeric field besides id.
     */
    public int sequence;
    public String optionVisible;
    /**
     * isAnswered and answer are not constructor parameters. They start false and null and are set
     * afterwards.
     */
    public boolean isAnswered;
    public String answer;

    /**
     * option5 comes before option4, in the order PollDB declares them.
     */
    public PollVM(Long id, String eventId, String pollId, String question, String option1, String option2, String option3, String option5, String option4, String option6, String status, String created_at, String updated_at, String poll_start_date_time, String poll_end_date_time, int sequence, String optionVisible) {
        // Fields are assigned by name, so each option still lands in its own field. Callers must
        // still pass option5 before option4.
        this.id = id;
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
        this.sequence = sequence;
        this.optionVisible = optionVisible;
    }
}
