package com.sydedex.mapapi;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A record that StoreManager keeps until it is sent, and the file format of such records: each
 * save appends one serialized list, and reading joins all of them.
 */
class StoreFile implements Serializable {

	static void writeList(ArrayList records, OutputStream out) throws IOException {
		ObjectOutputStream objects = new ObjectOutputStream(out);
		objects.writeObject(records);
		objects.flush();
	}

	static ArrayList readList(InputStream in) throws IOException, ClassNotFoundException {
		ArrayList records = new ArrayList();
		try {
			while (true) {
				records.addAll((ArrayList) new ObjectInputStream(in).readObject());
			}
		} catch (EOFException end) {
			return records;
		}
	}
}
