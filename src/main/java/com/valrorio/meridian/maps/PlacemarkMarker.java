/*
 * Renders a placemark as one marker bitmap: an icon over a tinted backing drawable, with the label
 * centered below it and drawn twice, first with a colored fill paint and then with a
 * half-transparent white outline paint. Layout is built lazily: the first getBitmap call, while
 * bitmapWidth is still zero, runs updateLayout to load the drawables, size both text layouts and
 * fix the bitmap size, and every getBitmap call then draws into a new bitmap. Appearance comes
 * from PlacemarkMarkerOptions when set, otherwise from the placemark color and DEFAULT_TEXT_SIZE.
 * Builder is the only way to construct one, and it always passes options.
 */
package com.valrorio.meridian.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;

import com.valrorio.meridian.editor.Placemark;
import com.valrorio.meridian.internal.util.Dev;
import com.valrorio.meridian.internal.util.Strings;
import com.valrorio.meridian.views.MeridianIconDrawable;

/**
 * Creates a placemark marker for a {@link Placemark} that can be drawn on a map within a {@link MapView}
 */
public class PlacemarkMarker extends Marker {

	/**
	 * In dp; used when options are null and as the starting size in PlacemarkMarkerOptions.
	 */
	public static final int DEFAULT_TEXT_SIZE = 12;

	/**
	 * Static, so the font is read from assets once and shared by every marker.
	 */
	private static Typeface cachedTypeface;

	/**
	 * The application context, not the one passed in, is kept so getBitmap can build the layout
	 * later.
	 */
	private Context appContext;
	/**
	 * Zero means updateLayout has not run yet; getBitmap checks it to build the layout on first
	 * use.
	 */
	private int bitmapWidth = 0;
	private int bitmapHeight = 0;

	private final TextPaint fillPaint;
	private final TextPaint strokePaint;

	private final Placemark placemark;
	private PlacemarkMarkerOptions options;
	/**
	 * Both layouts hold the same text at the same width, so the outline pass lines up exactly over
	 * the fill pass.
	 */
	private DynamicLayout fillLayout;
	private DynamicLayout strokeLayout;

	private Drawable iconDrawable;
	private Drawable backingDrawable;
	/**
	 * Side length in px of the square icon area; it stays zero when no icon drawable loads.
	 */
	private int iconSize;
	/**
	 * Vertical gap in px between the icon area and the text; it matches the 1dp added to the
	 * bitmap height.
	 */
	private int spacing;

	private PlacemarkMarker(Context context, Placemark placemark, PlacemarkMarkerOptions options) {
		this(context, placemark, options, null);
	}

	private PlacemarkMarker(Context context, Placemark placemark, PlacemarkMarkerOptions options, MarkerListener listener) {
		super(placemark.getX(), placemark.getY(), 0.5f, 0.5f, 1f);

		appContext = context.getApplicationContext();
		this.options = options;
		this.placemark = placemark;
		setListener(listener);
		setMaxZoomLevel(placemark.getMaxZoomLevel());
		setMinZoomLevel(placemark.getMinZoomLevel());

		Typeface typeface = loadTypeface(context);

		fillPaint = new TextPaint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setAntiAlias(true);
		fillPaint.setTypeface(typeface);

		strokePaint = new TextPaint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setAlpha(127);
		strokePaint.setTypeface(typeface);

		strokePaint.setStrokeWidth(1f);

		// Must run after both paints exist; sets their text sizes and the fill color.
		applyTextSize();
	}

	/**
	 * get maximum line width for the given paint and string as drawn on canvas
	 *
	 * @param paint input paint
	 * @param str   input string
	 * @return float
	 */
	private float maxLineWidth(TextPaint paint, String str) {
		// Splits on each whitespace character, so "Main Hall" gives the widest of "Main" and
		// "Hall"; runs of spaces yield empty tokens that measure 0.
		String[] lines = str.split("\\s");
		float max = 0f;
		for (String line : lines) {
			float len = paint.measureText(line);
			if (max < len) max = len;
		}
		return max;
	}

	private Typeface loadTypeface(Context context) {
		// The first caller loads the font; every later call returns it whatever context is passed.
		if (cachedTypeface != null) return cachedTypeface;
		cachedTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");
		return cachedTypeface;
	}

	private static Drawable loadIconDrawable(Context context, Placemark placemark, int resId) {
		if (context == null) return null;
		Drawable d;
		// A positive resource id picks an explicit icon; otherwise the icon comes from the
		// placemark type.
		if (resId > 0) {
			d = context.getResources().getDrawable(resId);
		} else {
			d = MeridianIconDrawable.getDrawableForType(context, placemark.getType());
		}
		if (d == null) return null;
		// SRC_ATOP with white turns every opaque pixel of the icon white and keeps its alpha.
		d.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
		return d;
	}

	private static Drawable createIconBacking(Context context, Placemark placemark, PlacemarkMarkerOptions options) {
		if (context == null || placemark == null) return null;
		// Looks up "mrs_iconbacking", then "mr_iconbacking"; a null result leaves the marker
		// without a backing.
		Drawable d = getDrawable(context, "iconbacking");
		return tintDrawable(d, options != null ? options.getIconColor() : placemark.getColor());
	}

	private static Drawable tintDrawable(Drawable d, int color) {
		if (d == null) return null;
		ColorMatrix cm = new ColorMatrix();
		float[] a = cm.getArray();
		// Each RGB channel is scaled by 1/3 and then offset by the target color's channel, while
		// alpha is kept; a black pixel becomes exactly the target color, and for color (200,40,40)
		// a white pixel becomes (255 clamped, 125, 125).
		a[ 0] = 1 / 3f; a[ 1] =     0f; a[ 2] =     0f; a[ 3] =     0f; a[ 4] = Color.red(color);
		a[ 5] =     0f; a[ 6] = 1 / 3f; a[ 7] =     0f; a[ 8] =     0f; a[ 9] = Color.green(color);
		a[10] =     0f; a[11] =     0f; a[12] = 1 / 3f; a[13] =     0f; a[14] = Color.blue(color);
		a[15] =     0f; a[16] =     0f; a[17] =     0f; a[18] =     1f; a[19] = 0f;
		d.setColorFilter(new ColorMatrixColorFilter(cm));
		return d;
	}

	private void applyTextSize() {
		if (options == null) {
			fillPaint.setTextSize(Dev.get().dpToPix(DEFAULT_TEXT_SIZE));
			fillPaint.setColor(placemark.getColor());
		} else {
			fillPaint.setTextSize(Dev.get().dpToPix(options.getTextSize()));
			fillPaint.setColor(options.getTextColor());
		}

		// The stroke paint only gets a size; its color stays the white set in the constructor.
		if (options == null) {
			strokePaint.setTextSize(Dev.get().dpToPix(DEFAULT_TEXT_SIZE));
		} else {
			strokePaint.setTextSize(Dev.get().dpToPix(options.getTextSize()));
		}
	}

	private String getDisplayText() {
		// Hiding the text returns an empty label, which later yields a zero-width layout, so
		// getBitmap draws no text.
		if (this.options != null && !this.options.showsTextOnMap())
			return "";
		String name = getName();
		return name != null ? name : "";
	}

	private void updateLayout(Context context) {
		String label = getDisplayText();
		// Fallback options supply only the icon id and padding; the backing below gets
		// this.options, so when that is null it is tinted with the placemark color.
		PlacemarkMarkerOptions layoutOptions = this.options != null ? this.options : PlacemarkMarkerOptions.fromPlacemark(placemark);
		iconDrawable = loadIconDrawable(context, placemark, layoutOptions.getIcon());
		backingDrawable = createIconBacking(context, placemark, options);
		if (iconDrawable != null) {
			// Uses the larger intrinsic side plus 8dp plus padding; at density 2, a 24px icon with
			// the default 4dp padding gives 24 + 16 + 8 = 48px.
			int iconBacking = iconDrawable.getIntrinsicWidth() > iconDrawable.getIntrinsicHeight() ?
							iconDrawable.getIntrinsicWidth() : iconDrawable.getIntrinsicHeight();
			iconBacking += Dev.get().dpToPix(8);
			iconBacking += Dev.get().dpToPix(layoutOptions.getIconPadding());
			this.iconSize = iconBacking;
		}
		// With no backing it returns before the text layouts and bitmap size are set.
		if (backingDrawable == null) {
			return;
		}

		// calculate text bounds
		int maxWidth = (int) Math.ceil((this.iconSize * 3) * 1.0f);
		int maxLineWidth = (int) Math.ceil(maxLineWidth(fillPaint, label) * 1.0f);
		int measuredWidth = (int) Math.ceil(fillPaint.measureText(label));

		// The width is at least the widest word and at most the whole label on one line; with
		// iconSize 48 the start is 144, so a 150px label wraps at 144, while a 30px label shrinks
		// it to 30.
		if (maxWidth < maxLineWidth) maxWidth = maxLineWidth;
		if (measuredWidth < maxWidth) maxWidth = measuredWidth;

		// A spacing multiplier of 0.8 packs wrapped lines closer than the font's natural line
		// height.
		fillLayout = new DynamicLayout(label, fillPaint, maxWidth, Layout.Alignment.ALIGN_CENTER, 0.8f, 0.0f, false);
		strokeLayout = new DynamicLayout(label, strokePaint, maxWidth, Layout.Alignment.ALIGN_CENTER, 0.8f, 0.0f, false);

		// calculate bitmap bounds
		bitmapWidth = strokeLayout.getWidth() < this.iconSize ? this.iconSize : strokeLayout.getWidth();
		int bHeight = strokeLayout.getHeight();

		// on older Android versions the layout height doesn't include the descent
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			Paint.FontMetrics metrics = strokePaint.getFontMetrics();
			bHeight += (int)Math.ceil(metrics.descent);
		}

		// With text, the height stacks the icon, the 1dp gap and the text; without text, it is
		// just the icon area.
		if (strokeLayout.getWidth() > 0) {
			if (iconDrawable != null) {
				bHeight = this.iconSize + bHeight + Dev.get().dpToPix(1);
			}
		} else {
			if (iconDrawable != null) {
				bHeight = this.iconSize;
			}
		}
		this.bitmapHeight = bHeight;

		// calculate icon backing spacing
		spacing = Dev.get().dpToPix(1);
	}

	public static Drawable getDrawable(Context context, String drawableName) {
		// The "mrs_" prefix wins over "mr_"; an id of 0 from getIdentifier means neither resource
		// exists.
		int id = context.getResources().getIdentifier("mrs_" + drawableName, "drawable", context.getPackageName());
		if (id == 0)
			id = context.getResources().getIdentifier("mr_" + drawableName, "drawable", context.getPackageName());
		if (id == 0) {
			return null;
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				return context.getResources().getDrawable(id, null);
			} else {
				return context.getResources().getDrawable(id);
			}
		}
	}

	/**
	 * Hidden placemarks, a null context, and placemarks with neither a name nor a type string are
	 * not drawable.
	 */
	public static boolean isDrawable(Context context, Placemark placemark) {
		if (placemark.isHideOnMap()) return false;
		if (context == null) return false;
		if (Strings.isNullOrEmpty(placemark.getName())
						&& Strings.isNullOrEmpty(MeridianIconDrawable.TypeHandler.getStringForType(placemark.getType())))
			return false;
		return true;
	}

	/*
	 * ==============================================================================================
	 * Placemark Getters/Setters
	 * ==============================================================================================
	 */

	public Placemark getPlacemark() {
		return placemark;
	}

	public PlacemarkMarkerOptions getPlacemarkMarkerOptions() {
		return this.options;
	}

	public void setPlacemarkMarkerOptions(PlacemarkMarkerOptions options) {
		// bitmapWidth is not reset here, so a layout already built by getBitmap is reused with the
		// new paint settings.
		this.options = options;
		applyTextSize();
	}

	/*
	 * ==============================================================================================
	 * Marker Overrides
	 * ==============================================================================================
	 */

	@Override
	public Bitmap getBitmap() {
		// Builds the layout on first use with the stored application context.
		if (bitmapWidth==0) updateLayout(appContext);
		Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);

		// Half the width difference between the text and the icon; text 144 and icon 48 give 48,
		// so the icon shifts right, while text 30 gives ceil(15 - 24) = -9, so the text shifts
		// right by 9.
		final int strokeWidth = strokeLayout.getWidth() > 0
				? (int) Math.ceil(strokeLayout.getWidth() / 2f - iconSize / 2f) : 0;
		int iconOffsetX = 0;
		int bitmapOffsetX = 0;
		if (strokeWidth < 0) {
			iconOffsetX = Math.abs(strokeWidth);
		} else {
			bitmapOffsetX = strokeWidth;
		}

		if (this.backingDrawable != null) {
			if (this.iconDrawable != null) {
				this.backingDrawable.setBounds(bitmapOffsetX, 0, bitmapOffsetX + iconSize, iconSize);
				// Tints again on every draw, so the current options' icon color applies.
				tintDrawable(this.backingDrawable, options != null ? options.getIconColor() : placemark.getColor());
				this.backingDrawable.draw(canvas);

				// Centers the icon inside the square backing.
				int x = (iconSize - this.iconDrawable.getIntrinsicWidth()) / 2;
				int y = (iconSize - this.iconDrawable.getIntrinsicHeight()) / 2;
				this.iconDrawable.setBounds(bitmapOffsetX + x, y, bitmapOffsetX + x + this.iconDrawable.getIntrinsicWidth(), y + this.iconDrawable.getIntrinsicHeight());
				this.iconDrawable.draw(canvas);
			}
		}

		if (fillLayout.getWidth() > 0) {
			if (this.backingDrawable != null) {
				if (this.iconDrawable != null) {
					// Moves the text below the icon area plus the gap; without an icon, the text
					// is drawn from the top-left corner.
					canvas.translate(iconOffsetX, this.iconSize + spacing);
				}
			}
			// Fill is drawn first and the outline on top of it.
			fillLayout.draw(canvas);
			strokeLayout.draw(canvas);
		}

		return bitmap;
	}

	@Override
	public String getCalloutText() {
		// An empty callout falls back to the placemark's type name.
		if (Strings.isNullOrEmpty(super.getCalloutText())) {
			return placemark.getTypeName();
		}

		return super.getCalloutText();
	}

	@Override
	public String getName() {
		String name = super.getName();
		if (Strings.isNullOrEmpty(name)) {
			name = placemark.getName();
		}

		// Names of placemarks whose type starts with "label_" are uppercased in the default
		// locale.
		if (name != null && !Strings.isNullOrEmpty(placemark.getType()) && placemark.getType().startsWith("label_")) {
			name = name.toUpperCase();
		}

		return name;
	}

	/**
	 * Builder for PlacemarkMarker.
	 */
	public static class Builder {

		private Context context;
		private PlacemarkMarkerOptions options;
		private Placemark placemark;

		public Builder(Context context, Placemark placemark) {
			if (context == null)
				throw new UnsupportedOperationException("Must pass a non-null Context object to PlacemarkMarkerBuilder()");
			if (placemark == null)
				throw new UnsupportedOperationException("Must pass a non-null Placemark object to PlacemarkMarkerBuilder()");
			this.context = context;
			this.placemark = placemark;
			// Starts from placemark-derived options, so built markers have non-null options unless
			// null is passed to setPlacemarkMarkerOptions.
			this.options = PlacemarkMarkerOptions.fromPlacemark(placemark);
		}

		public PlacemarkMarker build() {
			return new PlacemarkMarker(this.context, this.placemark, this.options);
		}

		public Builder setIcon(int drawableId) {
			// The setters change the current options object, including one passed earlier to
			// setPlacemarkMarkerOptions.
			this.options.setIcon(drawableId);
			return this;
		}

		public Builder setIconColor(int color) {
			this.options.setIconColor(color);
			return this;
		}

		public Builder setIconPadding(int padding) {
			this.options.setIconPadding(padding);
			return this;
		}

		public Builder setPlacemarkMarkerOptions(PlacemarkMarkerOptions options) {
			this.options = options;
			return this;
		}

		public Builder setShowsTextOnMap(boolean show) {
			this.options.setShowsTextOnMap(show);
			return this;
		}

		public Builder setTextColor(int color) {
			this.options.setTextColor(color);
			return this;
		}

		public Builder setTextSize(float size) {
			this.options.setTextSize(size);
			return this;
		}

		public Builder setTextSizeInDP(float size) {
			this.options.setTextSizeInDP(size);
			return this;
		}
	}
}
