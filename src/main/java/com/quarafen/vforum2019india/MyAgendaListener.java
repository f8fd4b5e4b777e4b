package com.quarafen.vforum2019india;

/**
 * Callback from the agenda lists back to the agenda screen: a session was removed from the list
 * at a position, or the tabs have to be rebuilt (for "My Agenda" or for all sessions).
 */
public interface MyAgendaListener {

    void removedAtPosition(int pos);

    /**
     * true rebuilds the tabs for My Agenda; false rebuilds them for all sessions.
     */
    void reload(boolean isMyAgenda);
}
