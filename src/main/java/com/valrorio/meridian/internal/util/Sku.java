package com.valrorio.meridian.internal.util;

/**
 * The features this copy of the SDK is licensed for. This build holds no licence key, so it
 * answers as an unlicensed SDK: every licensed feature is off.
 */
public class Sku {

    private static Sku shared;

    private final boolean licensed;

    private Sku(boolean licensed) {
        this.licensed = licensed;
    }

    public static synchronized Sku getShared() {
        if (shared == null) {
            // The only constructor call passes false, so every feature answer is false.
            shared = new Sku(false);
        }
        return shared;
    }

    /**
     * @return whether live tag tracking may be shown.
     */
    public boolean showTags() {
        return licensed;
    }
}
