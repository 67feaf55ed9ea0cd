package com.platform.ea.widget.index;

public abstract interface Indexer {
	/**
	 * @param sectionItem section name, could be any kind of character, like "A","B",etc
	 * @return start position of the section
	 */
	public abstract int getStartPositionOfSection(String sectionItem);
}
