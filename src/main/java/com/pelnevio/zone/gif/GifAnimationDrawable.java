/*
 * Plays a GIF stream as an AnimationDrawable. The constructor starts a GifDecoder on a new thread
 * and shows the placeholder resource as a zero-length looping frame. When decoding succeeds, each
 * decoded bitmap is appended with its delay on the main thread.
 */
package com.pelnevio.zone.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

public final class GifAnimationDrawable extends AnimationDrawable implements GifDecodeListener
{
	private GifDecoder decoder;
	
	public GifAnimationDrawable(Resources resources, InputStream stream, int id)
	{
		decoder = new GifDecoder(stream, this);
		
		Thread t = new Thread(decoder);
		t.start();
		
		// shown until the decoded frames are added
		Drawable defaultDrawable = resources.getDrawable(id);
		
		addFrame(defaultDrawable, 0);
		setOneShot(false);
		setVisible(true, true);
	}
	
	public GifAnimationDrawable()
	{
		super();
	}
	
	// Called on the decoder's thread; the frames are added on the UI thread, which draws them.
	@Override
	public final void onDecodeFinished()
	{
		final int count = decoder.getFrameCount();
		
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (int i = 0; i < count; i++)
				{
					addFrame(new BitmapDrawable(decoder.getFrame(i)), decoder.getDelay(i));
				}
			}
		});
	}
	
	@Override
	public final void draw(Canvas canvas)
	{
		super.draw(canvas);
		// Starting on every draw means the animation runs once the drawable is first drawn,
		// without a separate start call.
		start();
	}
}
