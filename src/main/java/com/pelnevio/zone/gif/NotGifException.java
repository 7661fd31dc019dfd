package com.pelnevio.zone.gif;

/**
 * Exception thrown and caught when the image could not be decoded as a GIF.
 */

public final class NotGifException extends Exception
{
	public NotGifException()
	{
		super("The image is not a GIF.");
	}
}
