/*
 * A WorkManager job that blocks its worker thread for five seconds and then returns SUCCESS, with
 * a fixed message stored under EXTRA_OUTPUT_MESSAGE in its output Data.
 */
package com.quarafen.vforum2019india.BCCMEvent;

import android.support.annotation.NonNull;

import androidx.work.Data;
import androidx.work.Worker;

public class MyWorker extends Worker {

    public static final String EXTRA_OUTPUT_MESSAGE = "output_message";

    @NonNull
    @Override
    public Result doWork() {

        try {
            // An interruption is only logged. The worker still sets the message and reports
            // success.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Data outPutData = new Data.Builder().putString(EXTRA_OUTPUT_MESSAGE,"I have come from MyWorker!").build();
        setOutputData(outPutData);

        return Result.SUCCESS;
    }
}
