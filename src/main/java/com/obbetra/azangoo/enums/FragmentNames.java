package com.obbetra.azangoo.enums;

// These enums are used for determine which fragment is opened.
public enum FragmentNames {
    // PRAYERTIMES is the fragment that display prayer times based on user location.
    PRAYERTIMES,
    // CALENDAR is the fragment that shows calendar.
    CALENDAR,
    // COMPASS is the fragment that shows compass to find Qibla.
    COMPASS,
    // LOCATION is the fragment that lets user choose location.
    LOCATION,
    // ISLAMICTOOLS is the fragment that displays tools for useful in muslim life.
    ISLAMICTOOLS,
    // SETTING is the fragment that display setting of Azangoo.
    SETTING,
    // ABOUT is the fragment that display information about Azangoo.
    ABOUT,
    // MORE is the fragment that display more content of Azangoo app.
    MORE,
    /**
     * Constants are listed in declaration order; appending new ones at the end keeps earlier
     * ordinal() values unchanged.
     */
    ADIE

}
