/*
 * Abstract base for screens built on the platform Fragment, so shared behaviour can live in one
 * place for subclasses.
 */
package com.quarafen.vforum2019india.generic;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates unchanged; the platform default returns null, so subclasses must override to
        // show any layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
