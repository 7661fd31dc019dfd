package com.sydedex.mapapi;

/**
 * One record of the tile index: the tile's name "level-col-row", its numeric key, and where its
 * image lies in the data file.
 */
class IndexEntry {
	String name;
	long key;
	int offset;
	int length;
}
