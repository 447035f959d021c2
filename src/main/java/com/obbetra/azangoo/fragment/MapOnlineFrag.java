package com.obbetra.azangoo.fragment;

/**
 * The online map screen opened from LocationFrag: the map screen GpsOnlineFrag, under the name
 * LocationFrag and Main use.
 */
public class MapOnlineFrag extends GpsOnlineFrag {
}
