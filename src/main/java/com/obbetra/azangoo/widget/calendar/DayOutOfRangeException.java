/*
 * Unchecked exception signalling a day value outside its allowed range, optionally carrying a
 * message.
 */
package com.obbetra.azangoo.widget.calendar;

public class DayOutOfRangeException extends RuntimeException {

    private static final long serialVersionUID = -9053871584605015203L;

    public DayOutOfRangeException() {
    }

    public DayOutOfRangeException(String message) {
        super(message);
    }
}
