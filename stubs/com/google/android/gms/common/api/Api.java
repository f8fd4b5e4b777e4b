package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api (Play services can't be
 * had here): names an API a GoogleApiClient is built with; O is its options type.
 */
public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
