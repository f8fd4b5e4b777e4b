/*
 * Request body pairing a user id and a quiz id with the chosen answer, all set once by the
 * constructor.
 */
package com.quarafen.vforum2019india.APIModel;

/**
 * An answer to a quiz question.
 */
public class UserQuizReq {

    public String user_id;
    public String quiz_id;
    public String answer;

    public UserQuizReq(String user_id, String quiz_id, String answer) {
        this.user_id = user_id;
        this.quiz_id = quiz_id;
        this.answer = answer;
    }
}
