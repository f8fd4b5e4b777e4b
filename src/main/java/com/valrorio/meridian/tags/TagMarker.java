/*
 * Shows a TagBeacon on a map as a marker placed at the beacon's current point and labelled with
 * its title. It decodes the tag icon anew on each getBitmap call, and it keeps the application
 * context and the beacon so callers can look the beacon up later.
 */
package com.valrorio.meridian.tags;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import com.valrorio.meridian.R;
import com.valrorio.meridian.maps.Marker;

public class TagMarker extends Marker {

    private TagBeacon beacon;
    private final Context context;

    public TagMarker(@NonNull Context context, @NonNull TagBeacon beacon) {
        super(beacon.getLocation().getPoint().x, beacon.getLocation().getPoint().y);

        this.beacon = beacon;
        this.context = context.getApplicationContext();

        setWeight(2.1f);
    }

    @Override
    public Bitmap getBitmap() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.mr_ic_tag);
    }

    @Override
    public String getName() {
        return beacon.getTitle();
    }

    public TagBeacon getTagBeacon() {
        return beacon;
    }
}
