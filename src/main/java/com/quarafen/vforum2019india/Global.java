package com.quarafen.vforum2019india;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.orm.SugarApp;
import com.quarafen.vforum2019india.BCCMEvent.Model.Ekitlist;
import com.quarafen.vforum2019india.BCCMEvent.Model.Ekits;
import com.quarafen.vforum2019india.BCCMEvent.Model.Image;
import com.quarafen.vforum2019india.BCCMEvent.Model.MyprofileModel;
import com.quarafen.vforum2019india.DataBase.EKitDB;

import java.util.List;

/**
 * The Application class: starts Sugar (through SugarApp) and the image loaders, and holds the
 * lists that one screen hands to the next.
 */
public class Global extends SugarApp {

    /** Gallery images handed to the gallery detail screen. */
    public List<Image> images;
    /** The top leaders handed to LeaderBoardService. */
    public List<MyprofileModel> response;
    /** Stored e-kit files of a folder, agenda or sponsor, shown by the e-kit detail screen. */
    public List<EKitDB> ekitdetaildb;
    /** Stored e-kit files of the folder opened in the subfolder screen. */
    public List<EKitDB> eKitDBs;
    /** Online e-kit files of a folder, shown by the e-kit detail screen. */
    public List<Ekitlist> ekitdetail;
    /** Online e-kit files of one subfolder, shown by the e-kit detail screen. */
    public List<Ekitlist> subFolderDetailsList;
    /** Online e-kit files of the folder opened in the subfolder screen. */
    public List<Ekitlist> subList;
    /** All online e-kit entries of the event. */
    public List<Ekits> allList;

    @Override
    public void onCreate() {
        // super.onCreate must come first so Sugar is ready before anything else runs. Fresco must
        // be initialised before any of its views is inflated, which is why it happens here.
        super.onCreate();
        Fresco.initialize(this);
    }
}
