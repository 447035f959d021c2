/*
 * Declares four constants with ordinals 0 to 3: SERMON, LETTER, HEKMAT and WISDOM.
 */
package com.obbetra.azangoo.enums;

public enum NahjType {
    SERMON,LETTER,HEKMAT,WISDOM
}
