/*
 * Mutable holder with two public int fields that start at 0 and have no constructor logic.
 */
package com.obbetra.azangoo.widget.compass;

public class ScreenPosition {
	public int x;
	public int y;
}
