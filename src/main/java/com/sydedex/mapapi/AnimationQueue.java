package com.sydedex.mapapi;

import java.util.ArrayList;

/**
 * The map decorators, drawn in the order they were added.
 */
class AnimationQueue extends ArrayList {
}
