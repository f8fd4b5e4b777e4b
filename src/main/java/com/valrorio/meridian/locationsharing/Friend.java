package com.valrorio.meridian.locationsharing;

import java.io.Serializable;

/**
 * A person sharing their location with the user. Location sharing is not part of this build, so
 * the level pickers only take lists of friends and show none.
 */
public class Friend implements Serializable {
}
