package com.melririx.ui.graphics.rendering.picking;

/**
 * This class is used to keep track of the indices of all the rendered items.
 */
public class Indexer {

	private ColorIndex _index;

	public Indexer() {
		_index = new ColorIndex();
	}

	/**
	 * Replaces the held index with its successor, so the first call returns the one after a fresh
	 * ColorIndex.
	 */
	public ColorIndex next() {
		return _index = _index.next();
	}
}
