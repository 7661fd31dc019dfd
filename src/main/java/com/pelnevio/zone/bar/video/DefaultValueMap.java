/*
 * HashMap whose get returns a settable fallback instead of null, both for absent keys and for keys
 * mapped to null; the fallback starts as null.
 */
package com.pelnevio.zone.bar.video;

import java.util.HashMap;

@SuppressWarnings({"rawtypes", "deprecation"})
final class DefaultValueMap extends HashMap {

    private Object defaultValue;

    public final void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object get(Object key) {
        Object result = super.get(key);
        if (result == null) {
            result = defaultValue;
        }
        return result;
    }
}
