/*
 * Gives list adapters a cache of styled text keyed by position or by string, held through soft
 * references so the garbage collector can reclaim entries under memory pressure. An int key
 * becomes its decimal string, so position 3 and key "3" share one entry. get returns null for a
 * missing or reclaimed entry, and the caller then has to rebuild the text.
 */
package com.pelnevio.zone.bar;

import android.text.SpannableString;
import android.widget.BaseAdapter;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public abstract class GifCacheAdatper extends BaseAdapter {
    protected SpannableString mSpannableString;
    private HashMap mSpans = new HashMap(); 
    private SoftReference mSoftReference;

    public GifCacheAdatper() {
        super();
    }
    
    public SpannableString get(final int position){
         return get(String.valueOf(position));
    }
    
    public SpannableString get(final String key){
         mSoftReference = (SoftReference) mSpans.get(key);
         return mSoftReference == null ? null : (SpannableString) mSoftReference.get();
    }
    
    public void put(final int position, final SpannableString spannableString){
         put(String.valueOf(position), spannableString);
    }
    
    public void put(final String key, final SpannableString spannableString){
         mSpans.put(key, new SoftReference(spannableString));
    }
}
