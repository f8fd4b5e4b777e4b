/*
 * Abstract base for screens built on the support-library v4 Fragment, mirroring the
 * platform-Fragment base with the same pass-through view creation.
 */
package com.quarafen.vforum2019india.generic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragmentV4 extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the support Fragment's default, null, meaning no view unless a subclass
        // overrides and inflates one.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
