/*
 * Plain holder for the views of one leave-word row, kept together with a back reference to its
 * adapter. It only stores view references and contains no logic.
 */
package com.pelnevio.zone.bar.winebar;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevio.zone.gif.GifTextView;

/**
 * View holder for leaveword item
 * <br/>
 */
final class LeaveWordViewHolder
{
    final WinebarLeaveWordAdapter adapter;
    
    TextView nameView;
    TextView timeView;
    TextView replyCountView;
    TextView contentView;
    GifTextView gifContentView;
    ImageView headView;
    ImageView picView;
    TextView distanceView;
    
    /**
     * Constructor
     * @param adapter WinebarLeaveWordAdapter
     */
    LeaveWordViewHolder(WinebarLeaveWordAdapter adapter)
    {
        this.adapter = adapter;
    }
}
