package com.quarafen.vforum2019india.BCCMEvent.Model;

/**
 * One choice of the Q&A speaker filter.
 */
public class QNASpeaker {
    private String speaker_name;

    public String getSpeaker_name() {
        return speaker_name;
    }

    public void setSpeaker_name(String speaker_name) {
        this.speaker_name = speaker_name;
    }
}
