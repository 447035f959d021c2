package com.obbetra.azangoo.enums;

// These enums are used for determine which type of calendar is opened in calendar fragment.
public enum CalendarTypeEnum {
    // SHAMSI is a solar calendar which years calculate based on solstice and vernal equinox.
    SHAMSI,
    // ISLAMIC is a lunar Islamic calendar which years calculate based on moon.
    ISLAMIC,
    // GREGORIAN is the calendar that most of world used it.
    GREGORIAN
}
