/*
 * Holds a marker's icon, color, padding, text visibility and text size, starting from the
 * placemark's color and the default text size. textSize is always stored in dp, which is why
 * setTextSize converts its pixel input. An iconPadding of -1 means unset, and the getter then
 * returns 4.
 */
package com.valrorio.meridian.maps;

import com.valrorio.meridian.editor.Placemark;
import com.valrorio.meridian.internal.util.Dev;

import java.io.Serializable;

/**
 * An optional argument to the PlacemarkMarker builder that allows configuration
 * of appearance options for marker.
 */
public class PlacemarkMarkerOptions implements Serializable {

	private int icon;
	private int iconColor;
	/**
	 * -1 marks the padding as unset; getIconPadding turns any negative value into 4.
	 */
	private int iconPadding = -1;
	private boolean showsTextOnMap = true;
	private int textColor;
	private float textSize;

	/**
	 * A null placemark leaves both colors and textSize at 0.
	 */
	private PlacemarkMarkerOptions(Placemark placemark) {
		if (placemark != null) {
			this.iconColor = placemark.getColor();
			this.textColor = placemark.getColor();
			this.textSize = PlacemarkMarker.DEFAULT_TEXT_SIZE;
		}
	}

	public static PlacemarkMarkerOptions fromPlacemark(Placemark placemark) {
		return new PlacemarkMarkerOptions(placemark);
	}

	public int getIcon() {
		return this.icon;
	}

	public int getIconColor() {
		return this.iconColor;
	}

	public int getIconPadding() {
		if (this.iconPadding >= 0) {
			return this.iconPadding;
		} else {
			// Default padding in dp; updateLayout converts it to pixels.
			return 4;
		}
	}

	public int getTextColor() {
		return this.textColor;
	}

	public float getTextSize() {
		return this.textSize;
	}

	public void setIcon(int drawableId) {
		this.icon = drawableId;
	}

	public void setIconColor(int color) {
		this.iconColor = color;
	}

	public void setIconPadding(int padding) {
		this.iconPadding = padding;
	}

	public void setShowsTextOnMap(boolean showsTextOnMap) {
		this.showsTextOnMap = showsTextOnMap;
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	public void setTextSize(float pxSize) {
		// Truncates the pixel value to int, then converts it to dp, because applyTextSize converts
		// it back with dpToPix.
		this.textSize = Dev.get().pixToDp((int) pxSize);
	}

	public void setTextSizeInDP(float dpSize) {
		this.textSize = dpSize;
	}

	public boolean showsTextOnMap() {
		return this.showsTextOnMap;
	}
}
