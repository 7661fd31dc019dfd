package com.sydedex.mapapi;

import java.io.Serializable;

/**
 * One of StoreManager's items; selectRandom picks it in proportion to its weight.
 */
class DataSession implements Serializable {
	int weight;
}
