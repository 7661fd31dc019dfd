/*
 * Holds five fixed arrays of attribute resource ids. The arrays are public and handed out by
 * reference, so a change to any element is seen by every reader.
 */
package com.pelnevio.zone.bar;

/**
 * Attribute id arrays of the styleable resources.
 */
public final class StyleableIds {
    public static final int[] attrIdsFirst = {
        2130771979, 2130771980,
        2130771981, 2130771982,
        2130771983
    };

    public static final int[] attrIdsSecond = {
        2130771984, 2130771985,
        2130771986
    };

    public static final int[] attrIdsThird = {
        2130771971, 2130771972,
        2130771973, 2130771974,
        2130771975, 2130771976
    };

    public static final int[] attrIdsFourth = {
        2130771968, 2130771969,
        2130771970
    };

    public static final int[] attrIdsFifth = {
        2130771977, 2130771978
    };

}
