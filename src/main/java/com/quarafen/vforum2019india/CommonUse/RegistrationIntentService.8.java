package com.quarafen.vforum2019india.CommonUse;

import android.app.IntentService;
import android.support.annotation.NonNull;
import android.util.Log;
import com.quarafen.vforum2019india.APIModel.Awards;
import com.quarafen.vforum2019india.APIModel.Contact;
import com.quarafen.vforum2019india.APIModel.Data;
import com.quarafen.vforum2019india.APIModel.EventIcon;
import com.quarafen.vforum2019india.APIModel.Faq;
import com.quarafen.vforum2019india.APIModel.Highlights_Images;
import com.quarafen.vforum2019india.APIModel.Quizess;
import com.quarafen.vforum2019india.APIModel.Speakers;
import com.quarafen.vforum2019india.APIModel.Sponsor;
import com.quarafen.vforum2019india.DataBase.AwardsDB;
import com.quarafen.vforum2019india.DataBase.ContactsDB;
import com.quarafen.vforum2019india.DataBase.EventIconsDB;
import com.quarafen.vforum2019india.DataBase.FaqsDB;
import com.quarafen.vforum2019india.DataBase.HighlightsImageDB;
import com.quarafen.vforum2019india.DataBase.QuizessDB;
import com.quarafen.vforum2019india.DataBase.SpeakerDB;
import com.quarafen.vforum2019india.DataBase.SponsorDB;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * IntentService that stores each section of a server Data payload in its local table. For each
 * item it looks up an existing row by the server id; it either replaces that row or updates it in
 * place, or else inserts a new one. After each section it calls broadcastSave.
 */
public class RegistrationIntentService extends IntentService {

    Random random;

    /**
     * Saves the FAQ list, matching rows on faq_id.
     */
    public void savFaq(Data data) {
        if (data.faqs != null) {
            Log.e("Faqs", "" + data.faqs.size());
            if (data.faqs.size() > 0) {
                for (Faq faq : data.faqs) {
                    List<FaqsDB> faqresult = FaqsDB.find(FaqsDB.class, "faq_id=?", faq.id);
                    // A null and an empty lookup result are handled the same way: a new row is
                    // inserted.
                    if (faqresult != null) {
                        if (faqresult.size() > 0) {
                            Log.e("FAQ Res::", "" + faqresult.size());
                            // The first matching row is reloaded by its local id, deleted, and
                            // replaced by a fresh row built from the server data. Only result
                            // index 0 is replaced, so any other rows with the same faq_id stay.
                            FaqsDB faqsDB = FaqsDB.findById(FaqsDB.class, faqresult.get(0).id);
                            if (faqsDB != null) {
                                // Delete comes before save so the replacement does not sit beside
                                // the old row. If findById returns null, nothing is saved for this
                                // FAQ.
                                faqsDB.delete();
                                getFaqDB(faq).save();
                            }
                            Log.e("FAQ Updated", "" + FaqsDB.count(FaqsDB.class, null, null));
                        } else {
                            Log.e("FAQ Res", "Size 0");
                            getFaqDB(faq).save();
                            Log.e("Saved", "" + FaqsDB.count(FaqsDB.class, null, null));
                        }
                    } else {
                        Log.e("FAQ Res", "Null");
                        getFaqDB(faq).save();
                        Log.e("Saved", "" + FaqsDB.count(FaqsDB.class, null, null));
                    }
                }
            }
        }
        // The broadcast is sent even when the list is null or empty, so every save method reports
        // completion exactly once per call.
        Log.e("DATAPASSED:: ", "Saving from --savFaq");
        broadcastSave();
    }

    @NonNull
    private FaqsDB getFaqDB(Faq faq) {
        Log.e("Faq Seq:: ", "" + faq.sequence);
        FaqsDB faqsDB = new FaqsDB(faq.id, faq.question, faq.answer, faq.created_at, faq.updated_at, faq.sequence);
        // An empty event_id or user_id leaves the field at its default rather than parsing.
        // Non-empty text must be a plain integer, or parseInt throws.
        if (!faq.event_id.equals("")) faqsDB.eventId = Integer.parseInt(faq.event_id);
        if (!faq.user_id.equals("")) faqsDB.user_id = Integer.parseInt(faq.user_id);
        return faqsDB;
    }

    @NonNull
    private SpeakerDB getSpeakersDB(Speakers speaker) {
        SpeakerDB speakerDB = new SpeakerDB(speaker.id, speaker.event_name, speaker.speaker_name,
                speaker.designation, speaker.email_address, speaker.address, speaker.speaker_info,
                speaker.rating, speaker.feedback, speaker.phone_no, saveImage(speaker.profile_pic_url, "SpeakerProf" + speaker.id), speaker.company, speaker.created_at, speaker.updated_at,
                speaker.rating_status, speaker.profile_pic_url, speaker.all_agenda_ids, speaker.profile_pic_updated_at, speaker.twitter_id, speaker.facebook_id, speaker.linkedin_id, speaker.google_id);
        // Each optional numeric or boolean field is set only when the server sent a non-empty
        // string. Boolean.parseBoolean yields true only for "true", ignoring case; any other text
        // gives false.
        if (!speaker.event_id.equals(""))
            speakerDB.eventId = Integer.parseInt(speaker.event_id);
        if (!speaker.is_answerable.equals(""))
            speakerDB.is_answerable = Integer.parseInt(speaker.is_answerable);
        if (!speaker.is_rated.equals(""))
            speakerDB.is_rated = Boolean.parseBoolean(speaker.is_rated);


        if (!speaker.sequence.equals("")) {
            Log.e("Recieved seq: ", "" + speaker.sequence);
            if (speaker.sequence.contains(".")) {
                // A decimal sequence keeps only its integer part, so "3.0" or "3.7" both become 3.
                // Splitting on "\\." needs the escape because split takes a regex and a bare dot
                // would match every character.
                speakerDB.sequence = Integer.parseInt(speaker.sequence.split("\\.")[0]);
            } else {
                speakerDB.sequence = Integer.parseInt(speaker.sequence);
            }
        }
        return speakerDB;
    }


    private void savAwards(Data data) {
        // Unlike savFaq and savSpeakers, failures here are caught and printed. An exception skips
        // broadcastSave, so no completion broadcast is sent for awards in that case.
        try {
            if (data.awards != null && data.awards.size() > 0) {
                for (Awards awards : data.awards) {
                    List<AwardsDB> awardresult = AwardsDB.find(AwardsDB.class, "award_id=?", awards.id);

                    if (awardresult != null) {
                        if (awardresult.size() > 0) {
                            // Awards are replaced, not edited: the old row is deleted and a new
                            // one is built, so the local id changes on every sync.
                            AwardsDB awardsDB = AwardsDB.findById(AwardsDB.class, awardresult.get(0).id);
                            awardsDB.delete();
                            getAwards(awards).save();
                            Log.e("Awards Updated", "" + AwardsDB.count(AwardsDB.class, null, null));
                        } else {
                            Log.e("Awards Res", "Size > 0");
                            getAwards(awards).save();
                            Log.e("Saved", "" + AwardsDB.count(AwardsDB.class, null, null));
                        }
                    } else {
                        Log.e("Awards Res", "Null");
                        getAwards(awards).save();
                        Log.e("Awards Saved", "" + AwardsDB.count(AwardsDB.class, null, null));
                    }
                }
            }
            Log.e("DATAPASSED:: ", "Saving from --savAwards");
            broadcastSave();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private AwardsDB getAwards(Awards awards) {
        // The sequence is parsed with no empty check. Unlike the other entity builders, an empty
        // string throws NumberFormatException, which the try block in savAwards catches; any
        // remaining awards in that batch are then not saved.
        return new AwardsDB(awards.id, awards.event_id, awards.title, awards.description, awards.created_at, awards.updated_at, Integer.parseInt(awards.sequence));
    }

    private void savContact(Data data) {
        // On any exception the remaining contacts are skipped and broadcastSave is not reached.
        try {
            if (data.contacts != null && data.contacts.size() > 0) {
                for (Contact contacts : data.contacts) {
                    List<ContactsDB> contactresult = ContactsDB.find(ContactsDB.class, "contact_id=?", contacts.id);

                    if (contactresult != null) {
                        if (contactresult.size() > 0) {
                            // Contacts follow the same delete-then-insert rule as awards, keyed by
                            // contact_id.
                            ContactsDB contactsDB = ContactsDB.findById(ContactsDB.class, contactresult.get(0).id);
                            contactsDB.delete();
                            getContact(contacts).save();
                            Log.e("Contact Updated", "" + ContactsDB.count(ContactsDB.class, null, null));
                        } else {
                            Log.e("Contact Res", "Size > 0");
                            getContact(contacts).save();
                            Log.e("Contact Saved", "" + ContactsDB.count(ContactsDB.class, null, null));
                        }
                    } else {
                        Log.e("Contact Res", "Null");
                        getContact(contacts).save();
                        Log.e("Contact Saved", "" + ContactsDB.count(ContactsDB.class, null, null));
                    }
                }
            }
            Log.e("DATAPASSED:: ", "Saving from --savContact");
            broadcastSave();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are passed through as received; nothing is parsed.
     */
    private ContactsDB getContact(Contact contacts) {

        return new ContactsDB(contacts.id, contacts.event_id, contacts.email, contacts.name, contacts.mobile, contacts.introduction);
    }

    /**
     * Saves speakers, matching on speaker_id, and refreshes the profile picture only when its
     * timestamp changed.
     */
    public void savSpeakers(Data data) {
        if (data.speakers != null) {
            Log.e("Speakers", "" + data.speakers.size());
            if (data.speakers.size() > 0) {
                for (Speakers speakers : data.speakers) {
                    List<SpeakerDB> speakerresult = SpeakerDB.find(SpeakerDB.class, "speaker_id=?", speakers.id);

                    if (speakerresult != null) {
                        Log.e("Speaker Res::", "" + speakerresult.size());
                        if (speakerresult.size() > 0) {
                            // Speakers are updated in place rather than replaced, which keeps the
                            // local row id. It also keeps picupdatedat, so the picture is
                            // re-downloaded only on change.
                            SpeakerDB speakerDB = SpeakerDB.findById(SpeakerDB.class, speakerresult.get(0).id);
                            speakerDB.speakerId = speakers.id;
                            speakerDB.event_name = speakers.event_name;
                            speakerDB.speaker_name = speakers.speaker_name;
                            speakerDB.designation = speakers.designation;
                            speakerDB.email_address = speakers.email_address;
                            speakerDB.address = speakers.address;
                            speakerDB.speaker_info = speakers.speaker_info;
                            speakerDB.rating = speakers.rating;
                            speakerDB.feedback = speakers.feedback;
                            speakerDB.phone_no = speakers.phone_no;
                            speakerDB.company = speakers.company;
                            speakerDB.created_at = speakers.created_at;
                            speakerDB.updated_at = speakers.updated_at;
                            speakerDB.rating_status = speakers.rating_status;
                            speakerDB.url = speakers.profile_pic_url;
                            speakerDB.allagendaids = speakers.all_agenda_ids;

                            Log.e("PIC TIME--", "" + speakerDB.picupdatedat);
                            Log.e("PIC TIME NEW--", "" + speakers.profile_pic_updated_at);
                            // Download the profile picture again only when it changed on the server
                            if (!speakerDB.picupdatedat.equals(speakers.profile_pic_updated_at)) {
                                speakerDB.profile_pic_file_url = saveImage(speakers.profile_pic_url, "SpeakerProf" + speakers.id);
                                speakerDB.picupdatedat = speakers.profile_pic_updated_at;
                            }


                            if (!speakers.sequence.equals("")) {
                                Log.e("Recieved seq: ", "" + speakers.sequence);
                                if (speakers.sequence.contains(".")) {
                                    // This is the same truncation as in getSpeakersDB, so "12.5"
                                    // is stored as 12. Keep both places in step so new and updated
                                    // speakers sort the same way.
                                    speakerDB.sequence = Integer.parseInt(speakers.sequence.split("\\.")[0]);
                                } else {
                                    speakerDB.sequence = Integer.parseInt(speakers.sequence);
                                }
                            }

                            speakerDB.twitterId = speakers.twitter_id;
                            speakerDB.facebookId = speakers.facebook_id;
                            speakerDB.linkedinId = speakers.linkedin_id;
                            speakerDB.googleId = speakers.google_id;
                            speakerDB.save();
                            Log.e("Speaker Updated", "" + SpeakerDB.count(SpeakerDB.class, null, null));
                        } else {
                            Log.e("Speaker Res", "Size 0");
                            getSpeakersDB(speakers).save();
                            Log.e("Saved", "" + SpeakerDB.count(SpeakerDB.class, null, null));
                        }
                    } else {
                        Log.e("Speaker Res", "Null");
                        getSpeakersDB(speakers).save();
                        Log.e("Saved", "" + SpeakerDB.count(SpeakerDB.class, null, null));
                    }
                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --savSpeakers");
        broadcastSave();
    }

    /**
     * Saves event feature icons, matching on icon_id.
     */
    public void savEventsIcons(Data data) {
        if (data.event_features != null) {
            Log.e("Events_features", "" + data.event_features.size());
            if (data.event_features.size() > 0) {
                for (EventIcon eventIcon : data.event_features) {

                    List<EventIconsDB> eventiconresult = EventIconsDB.find(EventIconsDB.class, "icon_id=?", eventIcon.id);

                    if (eventiconresult != null) {
                        if (eventiconresult.size() > 0) {
                            Log.e("Result size:: ", "" + eventiconresult.size());
                            // Event icons are edited in place, like speakers and sponsors, so that
                            // stored icon timestamps survive and unchanged icons are not fetched
                            // again.
                            EventIconsDB eventIconsDB = EventIconsDB.findById(EventIconsDB.class, eventiconresult.get(0).id);
                            eventIconsDB.eventId = eventIcon.event_id;
                            eventIconsDB.iconId = eventIcon.id;
                            eventIconsDB.name = eventIcon.name;
                            eventIconsDB.page_title = eventIcon.page_title;
                            // An empty sequence maps to 0. Any other text goes through
                            // Integer.parseInt, so a value such as "2.0" would throw here.
                            if (eventIcon.sequence.equals("")) {
                                eventIconsDB.sequence = 0;
                            } else {
                                eventIconsDB.sequence = Integer.parseInt(eventIcon.sequence);
                            }
                            eventIconsDB.status = eventIcon.status;
                            eventIconsDB.description = eventIcon.description;
                            eventIconsDB.menuVisibilty = eventIcon.menu_visibilty;
                            eventIconsDB.menuIconVisibility = eventIcon.menu_icon_visibility;
                            // The main and menu icons are tracked by separate timestamps, so
                            // changing one icon on the server re-downloads only that icon.
                            if (!eventIconsDB.mainiconupdated.equals(eventIcon.main_icon_updated_at)) {
                                eventIconsDB.main_icon_url = saveImage(eventIcon.main_icon_url, "IconMain" + eventIcon.id);
                                eventIconsDB.mainiconupdated = eventIcon.main_icon_updated_at;
                            }
                            if (!eventIconsDB.menuiconupdated.equals(eventIcon.menu_icon_updated_at)) {
                                eventIconsDB.menu_icon_url = saveImage(eventIcon.menu_icon_url, "IconMenu" + eventIcon.id);
                                eventIconsDB.menuiconupdated = eventIcon.menu_icon_updated_at;
                            }
                            eventIconsDB.sessiontoagenda = eventIcon.session_to_agenda;
                            eventIconsDB.imagesetting = eventIcon.image_setting;
                            eventIconsDB.save();
                            Log.e("Updated", "" + EventIconsDB.count(EventIconsDB.class, null, null));
                        } else {
                            Log.e("Result :: ", "Size 0");
                            getEventIconDB(eventIcon).save();
                            Log.e("Saved", "" + EventIconsDB.count(EventIconsDB.class, null, null));
                        }
                    } else {
                        Log.e("Result :: ", "Null");
                        getEventIconDB(eventIcon).save();
                        Log.e("Saved", "" + EventIconsDB.count(EventIconsDB.class, null, null));
                    }
                }
            }
        }

        Log.e("DATAPASSED:: ", "Saving from --savEventsIcons");
        broadcastSave();
    }

    @NonNull
    private EventIconsDB getEventIconDB(EventIcon eventIcon) {
        random.nextInt();
        if (eventIcon.sequence.equals("")) {
            // Both branches download the main and menu icons at once, using file names keyed by
            // icon id ("IconMain" + id, "IconMenu" + id). The update path reuses these names, so a
            // re-download replaces the same file.
            return new EventIconsDB(eventIcon.event_id, eventIcon.id, eventIcon.name,
                    saveImage(eventIcon.main_icon_url, "IconMain" + eventIcon.id),
                    saveImage(eventIcon.menu_icon_url, "IconMenu" + eventIcon.id),
                    eventIcon.page_title, 0, eventIcon.status, eventIcon.description,
                    eventIcon.menu_visibilty, eventIcon.menu_icon_visibility,
                    eventIcon.main_icon_updated_at, eventIcon.menu_icon_updated_at,
                    eventIcon.session_to_agenda, eventIcon.image_setting);
        } else {
            return new EventIconsDB(eventIcon.event_id, eventIcon.id, eventIcon.name,
                    saveImage(eventIcon.main_icon_url, "IconMain" + eventIcon.id),
                    saveImage(eventIcon.menu_icon_url, "IconMenu" + eventIcon.id),
                    eventIcon.page_title, Integer.parseInt(eventIcon.sequence),
                    eventIcon.status,
                    eventIcon.description,
                    eventIcon.menu_visibilty, eventIcon.menu_icon_visibility, eventIcon.main_icon_updated_at, eventIcon.menu_icon_updated_at, eventIcon.session_to_agenda, eventIcon.image_setting);
        }
    }

    /**
     * Saves highlight images, matching on image_id.
     */
    private void savHighlighits_images(Data data) {
        if (data.highlight_images != null) {
            Log.e("highligth", "" + data.highlight_images.size());
            if (data.highlight_images.size() > 0) {
                for (Highlights_Images highlights_images : data.highlight_images) {

                    List<HighlightsImageDB> highlightsImagesresult = HighlightsImageDB.find(HighlightsImageDB.class, "image_id=?", highlights_images.id);

                    if (highlightsImagesresult != null) {
                        if (highlightsImagesresult.size() > 0) {
                            // Highlight images are replaced by delete and insert, keyed by
                            // image_id.
                            HighlightsImageDB highlightsImageDB = HighlightsImageDB.findById(HighlightsImageDB.class, highlightsImagesresult.get(0).id);
                            highlightsImageDB.delete();
                            getHighlightsImages(highlights_images).save();
                            Log.e("highligth Updated", "" + HighlightsImageDB.count(HighlightsImageDB.class, null, null));
                        } else {
                            Log.e("highligth Res", "Size > 0");
                            getHighlightsImages(highlights_images).save();
                            Log.e("Saved", "" + HighlightsImageDB.count(HighlightsImageDB.class, null, null));
                        }
                    } else {
                        Log.e("highligth Res", "Null");
                        getHighlightsImages(highlights_images).save();
                        Log.e("Saved", "" + HighlightsImageDB.count(HighlightsImageDB.class, null, null));
                    }

                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --savHighlighits_images");
        broadcastSave();
    }

    private HighlightsImageDB getHighlightsImages(Highlights_Images highlights_images) {
        Log.e("HighlightsImageDB::", "-" + highlights_images.event_id + "-" + highlights_images.name + "-" + highlights_images.highlight_image_url);
        // A placeholder ("missing") image is stored without a URL
        if (highlights_images.highlight_image_url.contains("missing")) {
            HighlightsImageDB highlightsImageDB = new HighlightsImageDB(highlights_images.id, highlights_images.name, "");
            if (!highlights_images.event_id.equals(""))
                highlightsImageDB.eventId = Integer.parseInt(highlights_images.event_id);
            return highlightsImageDB;
        } else {
            HighlightsImageDB highlightsImageDB = new HighlightsImageDB(highlights_images.id, highlights_images.name, highlights_images.highlight_image_url);
            if (!highlights_images.event_id.equals(""))
                highlightsImageDB.eventId = Integer.parseInt(highlights_images.event_id);
            return highlightsImageDB;
        }
    }


    /**
     * Saves sponsors, matching on sponsor_id.
     */
    private void saveSponsor(Data data) {
        if (data.sponsors != null) {
            Log.e("Sponsors", "" + data.sponsors.size());
            if (data.sponsors.size() > 0) {
                for (Sponsor sponsor : data.sponsors) {

                    List<SponsorDB> sponsorresult = SponsorDB.find(SponsorDB.class, "sponsor_id=?", sponsor.id);

                    if (sponsorresult != null) {
                        if (sponsorresult.size() > 0) {
                            // Sponsors are updated in place so logoupdatedat persists between
                            // syncs.
                            SponsorDB sponsorDB = SponsorDB.findById(SponsorDB.class, sponsorresult.get(0).id);
                            sponsorDB.sponsorId = sponsor.id;
                            sponsorDB.eventId = sponsor.event_id;
                            sponsorDB.sponsorType = sponsor.sponsor_type;
                            sponsorDB.sponsor_name = sponsor.name;
                            sponsorDB.sponsor_email = sponsor.email;
                            sponsorDB.sponsor_description = sponsor.description;
                            sponsorDB.website_url = sponsor.website_url;
                            sponsorDB.mobile = sponsor.mobile;
                            sponsorDB.contperson = sponsor.contact_person_name;

                            // An empty or non-numeric sequence is stored as 0 instead of failing,
                            // so one bad sponsor row does not stop the loop. For example, "abc"
                            // becomes 0 and "7" becomes 7.
                            if (sponsor.sequence.isEmpty()) {
                                sponsorDB.sequence = 0;
                            } else {
                                try {
                                    sponsorDB.sequence = Integer.parseInt(sponsor.sequence);
                                } catch (Exception e) {
                                    sponsorDB.sequence = 0;
                                }
                            }
                            // A logo is downloaded again only when its server timestamp differs
                            // from the stored one. Otherwise image_url keeps pointing at the file
                            // already saved.
                            if (!sponsorDB.logoupdatedat.equals(sponsor.logo_updated_at)) {
                                sponsorDB.image_url = saveImage(sponsor.image_url, "Sponsor" + sponsor.id);
                                sponsorDB.logoupdatedat = sponsor.logo_updated_at;
                            }
                            sponsorDB.ratingstatus = sponsor.rating_status;
                            sponsorDB.highlightedtext = sponsor.highlighted_text;
                            sponsorDB.pollid = sponsor.poll_id;
                            sponsorDB.save();
                            Log.e("SponsorDB Updated", "" + SponsorDB.count(SponsorDB.class, null, null));
                        } else {
                            Log.e("SponsorDB Res", "Size > 0");

                            getSponsorDB(sponsor).save();
                            Log.e("Saved", "" + SponsorDB.count(SponsorDB.class, null, null));
                        }
                    } else {
                        Log.e("SponsorDB Res", "Null");
                        getSponsorDB(sponsor).save();
                        Log.e("Saved", "" + SponsorDB.count(SponsorDB.class, null, null));
                    }

                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveSponsor");
        broadcastSave();
    }

    private SponsorDB getSponsorDB(Sponsor sponsor) {
        Log.e("SponsorDB::", "-" + sponsor.id + "-" + sponsor.event_id + "-" + sponsor.sponsor_type + "-" + sponsor.image_url);
        SponsorDB sponsorDB = new SponsorDB(sponsor.id, sponsor.event_id,
                sponsor.sponsor_type, saveImage(sponsor.image_url, "Sponsor" + sponsor.id), sponsor.name,
                sponsor.email, sponsor.description, sponsor.website_url, sponsor.mobile, sponsor.contact_person_name, sponsor.logo_updated_at, sponsor.rating_status, sponsor.highlighted_text, sponsor.poll_id);
        // Same rule as the update path in saveSponsor: empty or unparsable input gives 0.
        if (sponsor.sequence.isEmpty()) {
            sponsorDB.sequence = 0;
        } else {
            try {
                sponsorDB.sequence = Integer.parseInt(sponsor.sequence);
            } catch (Exception e) {
                sponsorDB.sequence = 0;
            }
        }

        return sponsorDB;
    }


    /**
     * Saves quizzes, matching on q_id.
     */
    public void saveQuizess(Data data) {
        if (data.quizzes != null) {
            Log.e("quizzes", "" + data.quizzes.size());
            if (data.quizzes.size() > 0) {
                for (Quizess quizess : data.quizzes) {

                    List<QuizessDB> quizzesDBS = QuizessDB.find(QuizessDB.class, "q_id=?", quizess.id);
                    if (quizzesDBS != null) {
                        if (quizzesDBS.size() > 0) {
                            // Quizzes are replaced by delete and insert, keyed by q_id.
                            QuizessDB quizessDB = QuizessDB.findById(QuizessDB.class, quizzesDBS.get(0).getId());
                            quizessDB.delete();
                            getQuizessDB(quizess).save();
                            Log.e("quiz Updated", "" + QuizessDB.count(QuizessDB.class, null, null));
                        } else {
                            Log.e("quizzes Res", "Size > 0");
                            getQuizessDB(quizess).save();
                            Log.e("Saved", "" + QuizessDB.count(QuizessDB.class, null, null));
                        }
                    } else {
                        Log.e("userpolls Res", "Null");
                        getQuizessDB(quizess).save();
                        Log.e("quizzes Saved", "" + QuizessDB.count(QuizessDB.class, null, null));
                    }

                }
            }
        }
        Log.e("DATAPASSED:: ", "Saving from --saveQuizess");
        broadcastSave();
    }

    /**
     * Fields are passed through unconverted, so no parsing can fail here.
     */
    private QuizessDB getQuizessDB(Quizess quizess) {
        Log.e("QuizDB::", "-" + quizess.id);
        QuizessDB quizessDB = new QuizessDB(quizess.id, quizess.question, quizess.option1,
                quizess.option2, quizess.option3, quizess.option4, quizess.option5, quizess.option6,
                quizess.status, quizess.sequence, quizess.event_id, quizess.created_at,
                quizess.updated_at, quizess.get_correct_answer_percentage, quizess.correct_answer,
                quizess.get_total_answer, quizess.get_correct_answer_count);

        return quizessDB;
    }

}
