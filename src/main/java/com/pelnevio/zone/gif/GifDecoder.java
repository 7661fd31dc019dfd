/*
 * Decodes a GIF stream into full-size frame bitmaps with display delays, as a Runnable so decoding
 * can run off the calling thread. run resets state, reads the header and global color table, then
 * readContents walks the blocks. Graphic control extensions set delay, disposal and transparency
 * for the next image, and each image block is LZW-decoded into indexBuffer and composited onto the
 * previous frame. Readers set status on failure and the block loop stops once hasError is true.
 * The listener is notified only on success, after which getFrameCount, getFrame and getDelay read
 * the stored frames.
 */
package com.pelnevio.zone.gif;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

public final class GifDecoder implements Runnable
{
	private boolean hasError()
	{
		return (status != kStatusOK);
	}
	
	/**
	 * Returns the stream's next byte as 0-255, or -1 at end of stream; -1 matches no marker in
	 * readContents, so a truncated file lands in the default case as a format error. An exception
	 * instead sets the error status and yields 0.
	 */
	private int readByte()
	{
		try
		{
			return input.read();
		}
		catch (Exception e)
		{
			status = kStatusFormatError;
			return 0;
		}
	}
	
	/**
	 * Packs each RGB triple as opaque ARGB, e.g. bytes 0x10, 0x20, 0x30 become 0xff102030. The
	 * table always has 256 entries so any byte index is in range even for a 2-color table; unused
	 * entries stay 0, which compositing skips like a transparent pixel. Returns null with status
	 * set if the stream ends early.
	 */
	private int[] readColorTable(int ncolors)
	{
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		
		try
		{
			int count = 0;
			// A single read may return fewer bytes than asked, so reading repeats until the table
			// is full or the stream ends.
			while (n < nbytes)
			{
				count = input.read(c, n, nbytes - n);
				if (count == -1)
				{
					break;
				}
				n += count;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (n < nbytes)
		{
			status = kStatusFormatError;
		}
		else
		{
			tab = new int[256]; // max size to avoid bounds checks
			int i = 0;
			int j = 0;
			while (i < ncolors)
			{
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		
		return tab;
	}
	
	/**
	 * Reads one sub-block: a length byte, at most 255 and so fitting blockBuffer, then that many
	 * bytes. blockSize keeps the length so skip and readNetscapeExtension can stop at the
	 * zero-length terminator; the return value is the count actually read, and a short read sets
	 * the error status.
	 */
	private int readBlock()
	{
		blockSize = readByte();
		int n = 0;
		if (blockSize > 0)
		{
			try
			{
				int count = 0;
				while (n < blockSize)
				{
					count = input.read(blockBuffer, n, blockSize - n);
					if (count == -1)
					{
						break;
					}
					n += count;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			if (n < blockSize)
			{
				status = kStatusFormatError;
			}
		}
		
		return n;
	}
	
	/**
	 * Dispatches on each block's introducer byte until the 0x3b trailer or an error. Values from a
	 * graphic control extension apply to the next image and are reset after that image is stored.
	 */
	private void readContents()
	{
		boolean done = false;
		while (!(done || hasError()))
		{
			int marker = readByte();
			
			switch (marker)
			{
				case kExtensionStartMark:
					switch (readByte())
					{
						case kGraphicControlLabel:
							readByte(); // block size
							int packed = readByte(); // packed fields
							// disposal method = bits 4-2 of packed fields
							disposalMethod = (packed & 0x1c) >> 2;
							// Unspecified (0) is treated as None; e.g. packed 0x09 gives 0x08 >> 2
							// = 2, background disposal, and its bit 0 marks transparency.
							if (disposalMethod == 0)
							{
								disposalMethod = kDisposalMethodNone;
							}
							hasTransparency = ((packed & 1) != 0);
							// Hundredths of a second stored as milliseconds: 5 becomes 50.
							delay = readShort() * 10; // delay (hundredths of a second)
							transparentIndex = readByte() & 0xff;
							readByte(); // block terminator
							break;
						case kApplicationExtensionLabel:
							// The first sub-block holds the 11-byte application identifier
							// compared below.
							readBlock();
							String app = "";
							for (int i = 0; i < 11; ++i)
							{
								app += (char) blockBuffer[i];
							}
							if (app.equals("NETSCAPE2.0"))
							{
								readNetscapeExtension();
							}
							else
							{
								skip(); // skip unknow application extension whose label is not "NETSCAPE2.0"
							}
							break;
						default:
							skip(); // skip unsupported extension label
							break;
					}
					break;
				case kImageStartMark:
					frameLeft = readShort();
					frameTop = readShort();
					frameWidth = readShort();
					frameHeight = readShort();
					int fprops = readByte();
					hasLocalColorTable = ((fprops & 0x80) != 0);
					// interlaced if bit 6 of packed fields is set
					interlaced = ((fprops & 0x40) != 0);
					// Table size is 2 to the power (n + 1): low bits 0 give 2 colors, 7 give 256.
					localColorTableSize = 2 << (fprops & 7);
					
					if (hasLocalColorTable)
					{
						localColorTable = readColorTable(localColorTableSize);
						activeColorTable = localColorTable;
					}
					else
					{
						activeColorTable = globalColorTable;
						// Without a local table, a background index equal to the transparent index
						// makes the background fully transparent.
						if (backgroundColorIndex == transparentIndex)
						{
							backgroundColor = 0;
						}
					}
					
					int save = 0;
					// The transparent entry is zeroed for this frame so the copy loop, which skips
					// color 0, keeps the underlying pixel; save holds the entry for restoring
					// afterwards.
					if (hasTransparency && (activeColorTable != null))
					{
						save = activeColorTable[transparentIndex];
						activeColorTable[transparentIndex] = 0;
					}
					
					// Rejects a missing color table, negative geometry, or a pixel count that
					// would overflow int.
					if ((activeColorTable == null)
						|| (frameLeft < 0) || (frameTop < 0) || (frameWidth < 0) || (frameHeight < 0)
						|| (((long) frameWidth * frameHeight) > Integer.MAX_VALUE))
					{
						status = kStatusFormatError;
					}
					
					if (!hasError())
					{
						int npix = frameWidth * frameHeight;
						
						// indexBuffer only grows and is reused by later frames; the LZW tables are
						// allocated once at the 4096-entry maximum for 12-bit codes.
						if ((indexBuffer == null) || (indexBuffer.length < npix))
						{
							indexBuffer = new byte[npix];
						}
						
						if (prefixTable == null)
						{
							prefixTable = new short[4096];
						}
						
						if (suffixTable == null)
						{
							suffixTable = new byte[4096];
						}
						
						if (pixelStack == null)
						{
							pixelStack = new byte[4096 + 1];
						}
						
						int dataSize = readByte();
						// Above 11 the starting code size would exceed the 12 bits the 4096-entry
						// tables allow.
						if ((dataSize < 0) || (dataSize > 11))
						{
							status = kStatusFormatError;
							break;
						}
						// For dataSize 8: clear = 256, end-of-information = 257, first free code
						// 258, and codes start at 9 bits with mask 511.
						int clear = 1 << dataSize;
						int endOfInformation = clear + 1;
						int available = clear + 2;
						int oldCode = kNull;
						int codeSize = dataSize + 1;
						int codeMask = (1 << codeSize) - 1;
						
						// Codes below clear stand for single color indices.
						for (int code = 0; code < clear; ++code)
						{
							prefixTable[code] = 0;
							suffixTable[code] = (byte) code;
						}
						
						int datum = 0;
						int bits = 0;
						int count = 0;
						int first = 0;
						int top = 0;
						int pi = 0;
						int bi = 0;
						
						// i advances only when a pixel is popped from pixelStack; the branches
						// that continue just refill bits or handle control codes.
						for (int i = 0; i < npix;)
						{
							if (top == 0)
							{
								// Bytes from the current sub-block enter datum low bits first
								// until a whole code is present; a zero-length or failed block
								// ends the image data.
								if (bits < codeSize)
								{
									if (count == 0)
									{
										count = readBlock();
										if (count <= 0)
										{
											break;
										}
										bi = 0;
									}
									
									datum += (((int) blockBuffer[bi]) & 0xff) << bits;
									bits += 8;
									bi++;
									count--;
									
									continue;
								}
								
								int code = datum & codeMask;
								datum >>= codeSize;
								bits -= codeSize;
								
								// A code beyond the next free slot, or end-of-information, stops
								// decoding; pixels not yet produced are zeroed below.
								if ((code > available) || (code == endOfInformation))
								{
									break;
								}
								
								if (code == clear)
								{
									codeSize = dataSize + 1;
									codeMask = (1 << codeSize) - 1;
									available = clear + 2;
									oldCode = kNull;
									continue;
								}
								
								// The first code after a clear is emitted directly and seeds
								// oldCode and first.
								if (oldCode == kNull)
								{
									pixelStack[top++] = suffixTable[code];
									oldCode = code;
									first = code;
									continue;
								}
								
								int inCode = code;
								
								// A code not yet in the table stands for the previous string plus
								// its own first index, so first is pushed and decoding continues
								// from oldCode.
								if (code == available)
								{
									pixelStack[top++] = (byte) first;
									code = oldCode;
								}
								
								// Following the prefix chain pushes suffixes last-to-first, so
								// popping pixelStack yields the string in order.
								while (code > clear)
								{
									pixelStack[top++] = suffixTable[code];
									code = prefixTable[code];
								}
								
								first = ((int) suffixTable[code]) & 0xff;
								if (available >= 4096)
								{
									break;
								}
								
								pixelStack[top++] = (byte) first;
								prefixTable[available] = (short) oldCode;
								suffixTable[available] = (byte) first;
								available++;
								
								// Width grows when the next free code needs another bit: at
								// available 512 with mask 511, codeSize goes from 9 to 10 and the
								// mask becomes 511 + 512 = 1023.
								if (((available & codeMask) == 0) && (available < 4096))
								{
									codeSize++;
									codeMask += available;
								}
								oldCode = inCode;
							}
							
							indexBuffer[pi++] = pixelStack[--top];
							
							++i;
						}
						
						for (int i = pi; i < npix; i++)
						{
							indexBuffer[i] = 0; // clear missing pixels
						}
						
						// Consumes sub-blocks left before the image's zero terminator so the next
						// marker is read in place.
						skip();
						
						if (!hasError())
						{
							++frameCount;
							
							currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
							
							int[] dest = new int[width * height];
							
							// Disposal 0, as before the first image, leaves the canvas all zeros;
							// other methods start from previousFrame's pixels.
							if (lastDisposalMethod > 0)
							{
								if (lastDisposalMethod == kDisposalMethodPrevious)
								{
									// frameCount already includes this frame, so for the third
									// frame n = 1 and getFrame(0), the frame two back, is
									// restored; the first two frames have nothing to restore.
									int n = frameCount - 2;
									if (n > 0)
									{
										previousFrame = getFrame(n - 1);
									}
									else
									{
										previousFrame = null;
									}
								}
								
								if (previousFrame != null)
								{
									// copy pixels
									previousFrame.getPixels(dest, 0, width, 0, 0, width, height);
									if (lastDisposalMethod == kDisposalMethodBackground)
									{
										// fill last image rect area with background color
										int c = 0;
										// The cleared rectangle takes the saved background color,
										// or 0 when this frame has transparency.
										if (!hasTransparency)
										{
											c = savedBackgroundColor;
										}
										for (int i = 0; i < lastFrameHeight; ++i)
										{
											int row = lastFrameTop + i;
											// Rows below the canvas end the fill and each row is
											// clipped at the canvas's right edge.
											if (row >= height)
											{
												break;
											}
											int n1 = row * width + lastFrameLeft;
											int n2 = n1 + lastFrameWidth;
											int rowEnd = (row + 1) * width;
											if (n2 > rowEnd)
											{
												n2 = rowEnd;
											}
											for (int k = n1; k < n2; k++)
											{
												dest[k] = c;
											}
										}
									}
								}
							}
							
							// copy each source line to the appropriate place in the destination
							int pass = 1;
							int inc = 8;
							int iline = 0;
							// Interlaced rows arrive in four passes: every 8th from 0, every 8th
							// from 4, every 4th from 2, then every 2nd from 1, so a 10-row frame
							// fills rows 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
							for (int i = 0; i < frameHeight; ++i)
							{
								int line = i;
								if (interlaced)
								{
									if (iline >= frameHeight)
									{
										switch (++pass)
										{
											case 2:
												iline = 4;
												break;
											case 3:
												iline = 2;
												inc = 4;
												break;
											case 4:
												iline = 1;
												inc = 2;
												break;
										}
									}
									line = iline;
									iline += inc;
								}
								line += frameTop;
								// Rows below the canvas are dropped and each row is clipped at the
								// right edge.
								if (line < height)
								{
									int k = line * width;
									int dx = k + frameLeft; // start of line in dest
									int dlim = dx + frameWidth; // end of dest line
									if ((k + width) < dlim)
									{
										dlim = k + width; // past dest edge
									}
									int sx = i * frameWidth; // start of line in source
									while (dx < dlim)
									{
										// map color and insert in destination
										int index = ((int) indexBuffer[sx++]) & 0xff;
										int c = activeColorTable[index];
										// Zero, the transparent or unset entry, keeps the pixel
										// already on the canvas.
										if (c != 0)
										{
											dest[dx] = c;
										}
										++dx;
									}
								}
							}
							
							currentBitmap = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_4444);
							
							frames.addElement(new GifFrame(currentBitmap, delay));
							
							// Restoring the entry lets later frames sharing the global table see
							// its real color.
							if (hasTransparency)
							{
								activeColorTable[transparentIndex] = save;
							}
							
							// This frame's disposal and rectangle drive the next frame's canvas;
							// the control values reset so a frame without its own extension gets
							// no delay, disposal or transparency.
							lastDisposalMethod = disposalMethod;
							lastFrameLeft = frameLeft;
							lastFrameTop = frameTop;
							lastFrameWidth = frameWidth;
							lastFrameHeight = frameHeight;
							previousFrame = currentBitmap;
							savedBackgroundColor = backgroundColor;
							disposalMethod = 0;
							hasTransparency = false;
							delay = 0;
							localColorTable = null;
						}
					}
					break;
				case kGIF89TerminationByte:
					done = true;
					break;
				// A zero byte between blocks is passed over.
				case kImageTerminationByte:
					break;
				default:
					status = kStatusFormatError;
					break;
			}
		} // while (!(done || hasError()))
	}
	
	/**
	 * Only checks that the 6-byte signature starts with GIF, then reads the logical screen size,
	 * which sets every frame bitmap's dimensions, and the global color table that supplies
	 * backgroundColor.
	 */
	private void readHeader()
	{
		String id = "";
		for (int i = 0; i < 6; i++)
		{
			id += (char) readByte();
		}
		
		if (!id.startsWith("GIF"))
		{
			status = kStatusFormatError;
		}
		else
		{
			width = readShort();
			height = readShort();
			
			if ((width <= 0) || (height <= 0) || (((long) width * height) > Integer.MAX_VALUE))
			{
				status = kStatusFormatError;
			}
			
			int packed = readByte();
			
			hasGlobalColorTable = ((packed & 0x80) != 0); // 1   : global color table flag
			// 2-4 : color resolution (unused)
			// 5   : sort flag (unused)
			// 6-8 : global color table size
			globalColorTableSize = 2 << (packed & 7); // pixel size
			backgroundColorIndex = readByte() & 0xff;
			pixelAspectRatio = readByte();
			
			if (hasGlobalColorTable && !hasError())
			{
				globalColorTable = readColorTable(globalColorTableSize);
				
				if (globalColorTable != null)
				{
					backgroundColor = globalColorTable[backgroundColorIndex];
				}
			}
		} // if (!id.startsWith("GIF"))
	}
	
	/**
	 * Reads sub-blocks until the terminator; one with id 1 carries the loop count little-endian in
	 * bytes 1 and 2, e.g. 0x05, 0x00 gives 5.
	 */
	private void readNetscapeExtension()
	{
		do
		{
			readBlock();
			if (blockBuffer[0] == 1)
			{
				// loop count sub-block
				int b1 = ((int) blockBuffer[1]) & 0xff;
				int b2 = ((int) blockBuffer[2]) & 0xff;
				loopCount = (b2 << 8) | b1;
			}
		}
		while ((blockSize > 0) && !hasError());
	}
	
	/**
	 * Bytes 0x34 then 0x12 give 0x1234.
	 */
	private int readShort()
	{
		// read 16-bit value, LSB first
		return readByte() | (readByte() << 8);
	}
	
	/**
	 * Discards sub-blocks up to and including the zero-length terminator.
	 */
	private void skip()
	{
		do
		{
			readBlock();
		}
		while ((blockSize > 0) && !hasError());
	}
	
	public GifDecoder(InputStream iStream, GifDecodeListener listener)
	{
		input = iStream;
		this.listener = listener;
	}
	
	public final int getFrameCount()
	{
		return frameCount;
	}
	
	/**
	 * Gives the stored duration in milliseconds, or kNullDelay for an index outside 0 to
	 * frameCount - 1; the delay field is overwritten along the way.
	 */
	public final int getDelay(int n)
	{
		delay = kNullDelay;
		if ((n >= 0) && (n < frameCount))
		{
			delay = ((GifFrame) frames.elementAt(n)).duration;
		}
		return delay;
	}
	
	/**
	 * Null for an index out of range.
	 */
	public final Bitmap getFrame(int n)
	{
		Bitmap bitmap = null;
		if ((n >= 0) && (n < frameCount))
		{
			bitmap = ((GifFrame) frames.elementAt(n)).bitmap;
		}
		return bitmap;
	}
	
	/**
	 * Any failure becomes NotGifException and is caught here, so the listener is called only after
	 * a fully successful decode.
	 */
	@Override
	public final void run()
	{
		try
		{
			InputStream iStream = input;
			
			status = kStatusOK;
			frameCount = 0;
			frames = new Vector();
			globalColorTable = null;
			localColorTable = null;
			
			if (iStream != null)
			{
				input = iStream;
				readHeader();
				if ( (!hasError()))
				{
					readContents();
					if (frameCount < 0)
					{
						status = kStatusFormatError;
					}
				}
			}
			else
			{
				status = kStatusOpenError;
			}
			
			try
			{
				// The stream is closed once reading ends, before the listener runs.
				iStream.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			if (status != kStatusOK)
			{
				throw new NotGifException();
			}
			
			listener.onDecodeFinished();
		}
		catch (NotGifException e)
		{
		}
	}
	
	// File read status: No errors.
	public static final int kStatusOK = 0;
	// The data could not be read or is not a valid GIF.
	public static final int kStatusFormatError = 1;
	// No input stream was given.
	public static final int kStatusOpenError = 2;
	
	// no previous LZW code
	public static final int kNull = -1;
	// delay returned for an invalid frame index
	public static final int kNullDelay = -1;
	
	// Graphic control extension block label
	public static final int kGraphicControlLabel = 0xf9;
	// Application extension block label
	public static final int kApplicationExtensionLabel = 0xff;
	// Extension block start byte
	public static final int kExtensionStartMark = 0x21;
	// Image separator start byte
	public static final int kImageStartMark = 0x2c;
	
	// GIF89 block terminator
	public static final int kGIF89TerminationByte = 0x3b;
	// Image block terminator
	public static final int kImageTerminationByte = 0x00;
	
	/**
	 * Disposal methods from the graphic control extension; a 0 value is read as
	 * kDisposalMethodNone.
	 */
	public static final int kDisposalMethodNone = 1;
	public static final int kDisposalMethodBackground = 2;
	public static final int kDisposalMethodPrevious = 3;
	
	protected InputStream input;                // input stream
	protected GifDecodeListener listener;
	protected int status;                       // decode status
	protected int width;                        // (logical screen) image width in pixels
	protected int height;                       // (logical screen) image height in pixels
	protected int pixelAspectRatio;
	protected int globalColorTableSize;         // global color table size
	protected int[] globalColorTable;           // global color table
	protected int backgroundColor;              // background color
	protected int backgroundColorIndex;         // background color index
	protected boolean hasGlobalColorTable;      // global color table used
	protected boolean hasLocalColorTable;       // local color table flag
	protected boolean interlaced;               // interlace flag
	protected int localColorTableSize;          // local color table size
	protected int[] localColorTable;            // local color table
	protected int[] activeColorTable;           // color table in use
	protected int savedBackgroundColor;         // previous frame background color
	protected int loopCount = 1;                // loop count from the NETSCAPE2.0 extension
	protected int reserved = 0;
	
	protected int frameLeft;                    // position in logical screen coordinate system
	protected int frameTop;
	protected int frameWidth;                   // image width in pixels
	protected int frameHeight;                  // image height in pixels
	protected int frameCount;                   // frame count
	protected Vector frames;                    // frames read from current file
	protected Bitmap currentBitmap;
	protected Bitmap previousFrame;
	
	/**
	 * Sized for the largest sub-block, whose length byte is at most 255.
	 */
	protected byte[] blockBuffer = new byte[256];
	protected int blockSize = 0;
	
	protected int disposalMethod = 0;
	protected int lastDisposalMethod = 0;
	protected boolean hasTransparency = false;
	protected int delay = 0; // delay in milliseconds order
	protected int transparentIndex;             // transparent color index
	
	protected int lastFrameLeft;
	protected int lastFrameTop;
	protected int lastFrameWidth;
	protected int lastFrameHeight;
	
	/**
	 * indexBuffer holds one color index per frame pixel, prefixTable and suffixTable the LZW
	 * dictionary, and pixelStack one decoded string in reverse.
	 */
	protected byte[] indexBuffer;
	protected short[] prefixTable;
	protected byte[] suffixTable;
	protected byte[] pixelStack;
}
