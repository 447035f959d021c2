/*
 * Unchecked exception signalling a month value outside its allowed range, optionally carrying a
 * message.
 */
package com.obbetra.azangoo.widget.calendar;

public class MonthOutOfRangeException extends RuntimeException {

    private static final long serialVersionUID = 1871328381608677472L;

    public MonthOutOfRangeException() {
    }

    public MonthOutOfRangeException(String message) {
        super(message);
    }
}
