/*
 * Routes messages for the edit-winebar screen to the activity on the handler's looper thread. Code
 * 100 redraws the logo from the image cache. Codes 104, 105 and 106 pass msg.obj to static
 * callbacks on ModifyWinebarActivity, and other codes are ignored.
 */
package com.pelnevio.zone.bar.winebar;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.pelnevio.zone.net.ApiResponse;
import com.pelnevio.zone.net.ImageCache;

import org.json.JSONObject;

/**
 * Handler for message
 * <br/>
 */
final class ModifyWinebarHandler extends Handler
{
    final ModifyWinebarActivity activity;
    
    /**
     * Constructor
     * @param activity ModifyWinebarActivity
     */
    ModifyWinebarHandler(ModifyWinebarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg)
    {
        switch (msg.what)
        {
            // show the cached logo
            case 100:
            Bitmap image = ImageCache.getCachedBitmap(activity.barBean.getLogourl());
            // A missing or recycled cached bitmap leaves the head image as it is.
            if (null != image && !image.isRecycled())
            {
                activity.headImage.setImageBitmap(image);
            }
            break;
            
            case 104:
            // msg.obj must be a JSONObject for 104 and an ApiResponse for 105 and 106. Any other
            // type fails with a ClassCastException.
            ModifyWinebarActivity.onLogoUploaded(activity, (JSONObject) msg.obj);
            break;

            case 105:
            ModifyWinebarActivity.onUpdateResult(activity, (ApiResponse) msg.obj);
            // Submitting is reset after the result has been handled, whatever that result was.
            ModifyWinebarActivity.resetSubmitting(activity);
            break;
            
            case 106:
            ModifyWinebarActivity.onDetailLoaded(activity, (ApiResponse) msg.obj);
            break;
            
            default:
            break;
        }
    }
}
