/*
 * Stores one user's answer to a poll as a Sugar ORM row of strings. The four-argument constructor
 * sets status but no timestamps or userPollId; the six-argument one sets userPollId and both
 * timestamps but leaves status null.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class UserPollDB extends SugarRecord<UserPollDB> {

    public Long id;
    public String userId;
    public String pollId;
    public String answer;
    public String status;
    public String created_at;
    public String updated_at;
    public String userPollId;

    public UserPollDB() {

    }

    public UserPollDB(String userId, String pollId, String answer, String status){
        this.userId = userId;
        this.pollId = pollId;
        this.answer = answer;
        this.status = status;
    }

    /**
     * userPollId comes first in the arguments but is assigned last; assignment order has no effect
     * on the result.
     */
    public UserPollDB(String userPollId, String userId, String pollId, String answer, String created_at, String updated_at){
        this.userId = userId;
        this.pollId = pollId;
        this.answer = answer;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.userPollId = userPollId;
    }
}
