package com.pelnevio.zone.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Names the output file of a compressed image (BitmapUtils.loadImage / loadSmallImage): a new JPEG
 * in the share folder, named by the time it is made, as SelImgOrCamera names its files. The
 * folder is created if missing. Called on the worker thread.
 */
public class CropCallback implements NameProvider {

	public String provideName() {
		String dir = StorageUtils.getDataDir(StorageUtils.APP_CONTEXT, 3);
		StorageUtils.ensureDir(dir);
		return dir + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".jpg";
	}
}
