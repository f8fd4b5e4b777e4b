/*
 * Stores one question and its answer as a Sugar ORM record, with sender and receiver ids, status,
 * display dates, a user name, a profile picture and a panel name. The five-argument constructor
 * covers only the question, the two ids, the event and the status. The seventeen-argument one also
 * fills qnaId, the answer, the formatted dates, the names, updatedAt, the picture and the panel
 * name.
 */
package com.quarafen.vforum2019india.DataBase;

import com.orm.SugarRecord;

public class QNAsDB extends SugarRecord<QNAsDB> {

    public String question;
    public String speaker_name;
    public String senderId;
    public String receiverId;
    public String eventId;
    public String status;
    public String answer;
    public String userAnswered;
    public String qnaId;
    public String formatted_created_at_for_qna;
    public String formatted_updated_at_for_qna;
    public String userName;
    /**
     * updatedAt is the only numeric timestamp; the created and updated dates are otherwise held as
     * preformatted strings, two for each.
     */
    public Long updatedAt;
    public String formattedCreatedDateForDisplay;
    public String formattedUpdatedDateForDisplay;
    public String inviteeProfilePic;
    /**
     * getPanelName is a plain string field, not a method.
     */
    public String getPanelName;
    public Long id;

    public QNAsDB() {
    }

    /**
     * qnaId, answer and every date field stay null with this constructor.
     */
    public QNAsDB(String question, String senderId, String receiverId, String eventId, String status) {
        this.question = question;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.eventId = eventId;
        this.status = status;

    }

    public QNAsDB(String qnaId, String question, String senderId, String receiverId, String eventId, String status,
                  String answer, String formatted_created_at_for_qna, String formatted_updated_at_for_qna, String userName
            , String speaker_name, String userAnswered, Long updatedAt, String inviteeProfilePic, String getPanelName
            , String formattedCreatedDateForDisplay, String formattedUpdatedDateForDisplay) {
        this.qnaId = qnaId;
        this.question = question;
        this.senderId = senderId;
        this.receiverId = receiverId;
        this.eventId = eventId;
        this.status = status;
        this.answer = answer;
        this.formatted_created_at_for_qna = formatted_created_at_for_qna;
        this.formatted_updated_at_for_qna = formatted_updated_at_for_qna;
        this.userName = userName;
        this.speaker_name = speaker_name;
        this.userAnswered = userAnswered;
        this.updatedAt = updatedAt;
        this.inviteeProfilePic = inviteeProfilePic;
        this.getPanelName = getPanelName;
        this.formattedCreatedDateForDisplay = formattedCreatedDateForDisplay;
        this.formattedUpdatedDateForDisplay = formattedUpdatedDateForDisplay;

    }
}
