package com.valrorio.meridian.maps;

import android.content.Context;
import android.widget.ImageButton;

/**
 * A square icon button of the map's controls.
 */
public class MapButton extends ImageButton {

    public MapButton(Context context, int iconResId) {
        super(context);
        // The same call as later icon changes, so a first icon and a changed one look alike.
        setIconResource(iconResId);
    }

    public void setIconResource(int iconResId) {
        setImageResource(iconResId);
    }
}
