package com.quarafen.vforum2019india;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Robolectric starts this instead of Global, doing the host's part:
 * - Sugar 1.3 creates its tables from the classes it finds in the apk's dex file, which this JVM
 *   host hasn't got; the app's bundled database (the asset the splash copies) has the same tables,
 *   so it is put in place first, as Sugar would have left it on a device.
 * - The host has no native library directory: SoLoader runs in test mode and Fresco decodes with
 *   Java memory and transcoder.
 */
public class TestGlobal extends Global {

    @Override
    public void onCreate() {
        // Must come before super.onCreate so that Sugar, started there, finds its tables already
        // in place.
        installBundledTables();
        SoLoader.setInTestMode();
        super.onCreate();
        // Drops the pipeline set up in super.onCreate before setting it up again with Java memory
        // and the Java transcoder.
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build());
    }

    private void installBundledTables() {
        File db = getDatabasePath("vforum2019india.db");
        // A database already present is kept, so the asset is copied only into a clean data
        // directory.
        if (db.exists()) return;
        db.getParentFile().mkdirs();
        try (InputStream in = getAssets().open("vforum2019india.db");
             OutputStream out = new FileOutputStream(db)) {
            byte[] buffer = new byte[8192];
            // read gives -1 at the end of the stream. It never gives 0 for a non-empty buffer, so
            // > 0 ends the loop exactly at the end.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            // Unchecked, so a missing asset stops the app start instead of leaving Sugar without
            // tables.
            throw new IllegalStateException(e);
        }
    }
}
