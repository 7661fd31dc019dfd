/*
 * Keeps a weighted item list and its metadata in app-private files, and queues StoreFile results
 * to be sent through the request task. On refresh, once the base tick count reaches maxAge and the
 * metadata has expired, saved results are read back and sent. The reply reaches handleResult,
 * which replaces items and metadata, writes them to disk, empties the pending file and notifies
 * the callback.
 */
package com.sydedex.mapapi;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;

class StoreManager extends BaseStore {

	private DataCallback currentStore;

	private final int maxAge = 3;
	private ArrayList pendingResults = new ArrayList();
	private ArrayList loadedItems = new ArrayList();
	private CacheMeta meta = new CacheMeta();

	/**
	 * Returns null on any failure, such as a missing file or an unreadable stored class; both
	 * streams are closed either way.
	 */
	private Object readObject(String name) {

		ObjectInputStream in = null;
		FileInputStream inputStream = null;

		try {
			inputStream = this.context.openFileInput(name);
			in = new ObjectInputStream(inputStream);
			Object a = in.readObject();
			return a;
		} catch (Exception e) {
		}finally{
			closeQuietly(in);
			closeQuietly(inputStream);
		}

		return null;
	}
	
	private void closeQuietly(InputStream is){
		if(is == null){
			return;
		}
		try{
			is.close();
		}catch(Exception ex){
		}
	}
	
	private void closeQuietly(OutputStream os){
		if(os == null){
			return;
		}
		try{
			os.close();
		}catch(Exception ex){
		}
	}

	/**
	 * Opening in private mode 0 truncates the file, so a null value leaves it empty and a later
	 * failure can leave it empty too.
	 */
	private void writeObject(String name, Object a) {

		ObjectOutputStream out = null;
		FileOutputStream outputStream = null;

		try {
			outputStream = this.context.openFileOutput(name, 0);
			if (a != null) {
				out = new ObjectOutputStream(outputStream);
				out.writeObject(a);
			} else {
				out = null;
			}
		} catch (Exception e) {
		}finally{
			closeQuietly(out);
			closeQuietly(outputStream);
		}
	}

	private boolean isExpired() {
		// Expired when more than refreshInterval * 60 units of CacheMeta.now() have passed since
		// updateTime; for refreshInterval 5 the gap must exceed 300.
		return CacheMeta.now() - meta.updateTime > meta.refreshInterval * 60L;
	}

	private void saveResults() {
		if (this.pendingResults.size() == 0)
			return;

		FileOutputStream out = null;
		try {
			out = context.openFileOutput(
					"autonavi_api_2_store.data", 32768);
			StoreFile.writeList(pendingResults, out);
			pendingResults.clear();

		} catch (Exception ex) {
		}finally{
			closeQuietly(out);
		}
	}

	private void loadResults() {
		FileInputStream in = null;
		try {
			in = this.context.openFileInput(
					"autonavi_api_2_store.data");
			ArrayList array = StoreFile.readList(in);
			pendingResults.addAll(array);
		} catch (Exception ex) {
		}finally{
			closeQuietly(in);
		}
	}

	private void notifyListener() {
		if (this.currentStore == null)
			return;

		// Available only when status is positive and at least one item is loaded; every other case
		// reports unavailable.
		if (this.meta.status > 0 && this.loadedItems.size() > 0) {
			this.currentStore.onAvailable();

		} else {
			this.currentStore.onUnavailable();
		}
	}

	private void flushResults() {
		this.loadResults();

		// Swapping in a new list lets add keep collecting while the old buffer, now including
		// results read back from disk, goes to the request task.
		ArrayList buffer = this.pendingResults;
		this.pendingResults = new ArrayList();
		this.getRequestTask().execute(buffer);
	}

	@Override
	public ApiRequest createRequest(Object items, Proxy proxy, String userID,
			String device, String sdkVersion) {
		return this.createListRequest((ArrayList) items, proxy, userID, device, sdkVersion);
	}

	public ApiRequest createListRequest(ArrayList collection, Proxy proxy, String platform,
			String version, String deviceType) {
		return new ListRequest(collection, proxy, platform, version, deviceType);
	}

	/**
	 * 按权重随机选取一项.
	 */
	public DataSession selectRandom() {
		if (this.loadedItems.size() == 0 || this.meta.status == 0)
			return null;

		// Weighted pick: with weights 2, 3 and 5 and rand 0.45, remaining is int(10 * 0.45) = 4;
		// it drops to 2, then to -1, so the second item is returned. If every weight is 0,
		// remaining never goes below 0 and null is returned.
		double rand = Math.random();
		int sum = 0;
		Iterator i = this.loadedItems.iterator();
		while (i.hasNext()) {
			DataSession result = (DataSession) i.next();
			sum += result.weight;
		}

		int remaining = (int) (sum * rand);
		i = this.loadedItems.iterator();
		while (i.hasNext()) {
			DataSession result = (DataSession) i.next();
			remaining -= result.weight;
			if (remaining >= 0)
				continue;

			return result;
		}

		return null;
	}

	@Override
	public void refresh() {
		super.refresh();
		if (this.tickCount >= this.maxAge) {
			if (this.isExpired()) {
				this.flushResults();

			}
		}
	}

	public void add(StoreFile storeFile) {
		this.pendingResults.add(storeFile);
	}

	public void applySnapshot(StoreSnapshot snapshot) {
		if (snapshot != null) {
			this.loadedItems = snapshot.items;
			this.meta = snapshot.meta;
			// Stamping updateTime restarts the expiry clock and makes later load calls skip
			// reading from disk.
			this.meta.updateTime = CacheMeta.now();

			this.writeObject("autonavi_api_1_store.data", this.loadedItems);
			this.writeObject("autonavi_api_3_store.data", this.meta);
			this.writeObject("autonavi_api_2_store.data",
					null);
			this.notifyListener();
		}
	}

	public void setCallback(DataCallback callback) {
		this.currentStore = callback;
	}

	@Override
	public void handleResult(Object snapshot) {
		this.applySnapshot((StoreSnapshot) snapshot);
	}

	@Override
	public void save() {
		this.saveResults();
	}

	@Override
	public void load() {
		
		// updateTime 0 means no metadata has been applied or read yet, so the disk is read only
		// then; the listener is notified in every case.
		if (this.meta.updateTime == 0) {
			Object obj = this.readObject("autonavi_api_1_store.data");
			if (obj != null) {
				this.loadedItems = (ArrayList) obj;
			}
			
			obj = this.readObject("autonavi_api_3_store.data");
			if (obj != null) {
				this.meta = (CacheMeta) obj;
			}
		}
		this.notifyListener();
	}

	public StoreManager(MapViewHolder mapViewHolder, Context context) {
		super(mapViewHolder, context);
	}

}
