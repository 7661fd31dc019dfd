package com.sydedex.mapapi;

import java.util.Vector;

/**
 * A synchronized list: the loader thread adds results that the UI thread reads and drains.
 */
class ResultHolder extends Vector {
}
