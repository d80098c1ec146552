package com.melririx.ui.graphics.rendering.picking;

/**
 * The colour an item is drawn with for colour picking, one 0-255 value per channel, so a read
 * back pixel names the item. A fresh index is black; next() counts on from it, blue first.
 */
public class ColorIndex {

	private int _red;
	private int _green;
	private int _blue;

	public ColorIndex() {
	}

	/** Returns the index after this one, carrying blue into green and green into red. */
	public ColorIndex next() {
		ColorIndex next = new ColorIndex();
		int value = ((_red << 16) | (_green << 8) | _blue) + 1;
		next._red = (value >> 16) & 0xFF;
		next._green = (value >> 8) & 0xFF;
		next._blue = value & 0xFF;
		return next;
	}

	public void setRed(int red) {
		_red = red;
	}

	public void setGreen(int green) {
		_green = green;
	}

	public void setBlue(int blue) {
		_blue = blue;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ColorIndex)) {
			return false;
		}
		ColorIndex other = (ColorIndex) o;
		return other._red == _red && other._green == _green && other._blue == _blue;
	}

	@Override
	public int hashCode() {
		return (_red << 16) | (_green << 8) | _blue;
	}
}
