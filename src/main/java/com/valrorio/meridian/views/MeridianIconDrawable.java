package com.valrorio.meridian.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.valrorio.meridian.internal.util.Dev;
import com.valrorio.meridian.internal.util.Strings;

import java.util.Locale;

/**
 * Plain stand-in for the SDK's placemark icon set (an icon font that is not part of this
 * build): the icon of a placemark type is the first letter of the type's display name, drawn
 * in bold on a transparent square.
 */
public class MeridianIconDrawable extends Drawable {

    private final String glyph;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    private MeridianIconDrawable(String glyph, int size) {
        this.glyph = glyph;
        this.size = size;
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        // The glyph fills 80% of the square, e.g. a 48 px icon gets 38.4 px text.
        paint.setTextSize(size * 0.8f);
    }

    /**
     * @return the icon for a placemark type, or null for label types ("label_..."), which are
     * shown as text only. A missing type gets a plain dot.
     */
    public static Drawable getDrawableForType(Context context, String type) {
        // Checked before getStringForType, which strips "label_" and would otherwise yield a
        // letter.
        if (type != null && type.startsWith("label_")) {
            return null;
        }
        String name = TypeHandler.getStringForType(type);
        // Locale.US keeps the upper-casing independent of the device locale.
        String glyph = Strings.isNullOrEmpty(name) ? "\u2022" : name.substring(0, 1).toUpperCase(Locale.US);
        return new MeridianIconDrawable(glyph, Dev.get().dpToPix(16));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so subtracting the mean of ascent and descent centres the glyph
        // vertically, e.g. ascent -30 and descent 8 put the baseline 11 px below the centre.
        float baseline = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(glyph, bounds.exactCenterX(), baseline, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only the glyph is painted; the rest of the square stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Display names of placemark types.
     */
    public static class TypeHandler {

        /**
         * Makes the display name from the type id: "label_" is dropped and words are split on
         * '_' and '-', e.g. "coffee_shop" gives "Coffee Shop". Null or "" give null.
         */
        public static String getStringForType(String type) {
            if (Strings.isNullOrEmpty(type)) {
                return null;
            }
            String plain = type.startsWith("label_") ? type.substring("label_".length()) : type;
            StringBuilder result = new StringBuilder();
            // Runs of '_' and '-' split words; a leading separator yields an empty first word,
            // skipped below, e.g. "label_-cafe__bar" gives "Cafe Bar", and "__" gives "".
            for (String word : plain.split("[_\\-]+")) {
                if (word.length() == 0) {
                    continue;
                }
                if (result.length() > 0) {
                    result.append(' ');
                }
                // Only the first letter is changed: "wifi_HOTSPOT" gives "Wifi HOTSPOT".
                result.append(word.substring(0, 1).toUpperCase(Locale.US)).append(word.substring(1));
            }
            return result.toString();
        }
    }
}
