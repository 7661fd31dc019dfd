/*
 * Treats null and the empty string alike as empty; text made only of whitespace is not empty.
 */
package com.pelnevio.zone.weibosyn;

public final class Strings{
    public static boolean isEmpty(String text){
        return (text == null || text.equals("")) ? true : false;
    }
}
