package com.quarafen.vforum2019india.BCCMEvent.Model;

/**
 * Element type of the unused "list" fields the notes and Q&A screens declare; no screen reads its
 * members (they read UserNotesDB and QNAsDB rows), so it has none.
 */
public class NotesData {
}
