package com.startapp.sdk.f.a;

import com.startapp.sdk.adsbase.infoevents.InfoEventCategory;

import java.util.List;

/** EventParser's result for type 2: the info event categories it recognised. */
public class c extends e {

    /**
     * The list is stored as given and is not copied; null is kept.
     */
    public final List<InfoEventCategory> categories;

    public c(List<InfoEventCategory> categories) {
        this.categories = categories;
    }
}
