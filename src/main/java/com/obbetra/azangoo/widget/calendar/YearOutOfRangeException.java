/*
 * Unchecked exception signalling a year value outside its allowed range, optionally carrying a
 * message.
 */
package com.obbetra.azangoo.widget.calendar;

public class YearOutOfRangeException extends RuntimeException {

    private static final long serialVersionUID = -9154217686200590192L;

    public YearOutOfRangeException() {
    }

    public YearOutOfRangeException(String message) {
        super(message);
    }
}
