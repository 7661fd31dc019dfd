package com.sydedex.mapapi;

import java.util.ArrayList;

/**
 * The store service's reply: the items and their metadata.
 */
class StoreSnapshot {
	ArrayList items = new ArrayList();
	CacheMeta meta = new CacheMeta();
}
