package com.sydedex.mapapi;

import android.os.Looper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class CoreUtil {
	/**
	 * The looper on which request results are delivered: the UI thread's.
	 */
	static Looper getLooper() {
		return Looper.getMainLooper();
	}

	static Document parseXml(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
	}
}
