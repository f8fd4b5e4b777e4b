/*
 * Keeps one user's quiz answer as a Sugar ORM record of strings, including get_event_id for the
 * event. It declares no id field of its own. As with the poll record, the short constructor sets
 * status only, while the long one sets userquizId, both timestamps and get_event_id without
 * status.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class UserQuizDB extends SugarRecord<UserInfoDB> {

    public String userquizId;
    public String userId;
    public String quizId;
    public String answer;
    public String status;
    public String created_at;
    public String updated_at;
    public String get_event_id;


    public UserQuizDB(){

    }

    public UserQuizDB(String userId, String quizId, String answer, String status){
        this.userId = userId;
        this.quizId = quizId;
        this.answer = answer;
        this.status = status;
    }

    /**
     * Takes answer before quizId, the reverse of the four-argument form, so positional calls must
     * follow this order.
     */
    public UserQuizDB(String userquizId, String userId, String answer, String quizId, String created_at, String updated_at , String get_event_id){
        this.userquizId = userquizId;
        this.userId = userId;
        this.answer = answer;
        this.quizId = quizId;
        this.created_at = created_at;
        this.updated_at = updated_at;
        this.get_event_id = get_event_id;
    }


}
