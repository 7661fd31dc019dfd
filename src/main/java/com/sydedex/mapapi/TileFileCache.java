/*
 * Stores map tile images as PNG bytes in an append-only data file, with a second file of
 * fixed-length text index records giving each tile's name, byte offset and length. At construction
 * a background thread reads the index records into an in-memory list kept sorted by a numeric key
 * built from zoom level, column and row. While that thread runs, the running flag stays true and
 * both lookups and stores are refused. Afterwards getCachedTile finds an entry by key and name and
 * reads its bytes back, and putTile appends the image and then records a new entry in both the
 * list and the index file.
 */
package com.sydedex.mapapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.sydedex.mapapi.MapViewHolder.OverlayDrawer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

class TileFileCache {
  /**
   * Counts entries loaded from the index file or stored by putTile, which refuses new tiles once
   * the count exceeds ConfigableConst.maxTileCount; being static, it is shared by every instance.
   */
  public static int             indexCount   = 0;

  private Context               context      = null;

  /**
   * True while the loader thread reads the index; volatile because getCachedTile, putTile and
   * close read or set it from other threads.
   */
  volatile boolean              running      = true;

  private Thread                loaderThread = null;

  private FileOutputStream      dataOutput   = null;

  RandomAccessFile              dataReader   = null;

  private BufferedOutputStream  dataWriter   = null;

  FileInputStream               indexReader  = null;

  private FileOutputStream      indexOutput  = null;

  private BufferedOutputStream  indexWriter  = null;

  /**
   * Holds IndexEntry objects in ascending key order, with equal keys next to each other, which
   * both searches and findMatchingEntry depend on.
   */
  private List                  indexList    = null;

  /**
   * Known byte length of the data file: the loader sets it from the file size and appendData grows
   * it, so it gives each new tile's offset and bounds readData.
   */
  public static int             dataLength   = 0;

  OverlayDrawer listener     = null;

  public TileFileCache(Context context, OverlayDrawer listener) {
    this.context = context;
    this.listener = listener;
    String dataPath;
    // When external storage is not mounted, the app's internal files directory is used instead.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      dataPath = Environment.getExternalStorageDirectory().getPath() + "/Sydedex/RMap";
    }
    else {
      dataPath = context.getFilesDir().getPath() + "/Sydedex/RMap";
    }

    File dataFolder = new File(dataPath);
    if (!dataFolder.exists())
      try {
        dataFolder.mkdirs();
      }
      catch (Exception ex) {}

    String dataFilePath = dataPath + "/Data.dat";
    String indexFilePath = dataPath + "/Index.dat";

    File mapDataFile = new File(dataFilePath);
    File mapIndexFile = new File(indexFilePath);

    if (!mapDataFile.exists())
      try {
        mapDataFile.createNewFile();
      }
      catch (Exception ex) {}
    if (!mapIndexFile.exists())
      try {
        mapIndexFile.createNewFile();
      }
      catch (Exception ex) {}

    try {
      indexReader = new FileInputStream(mapIndexFile);
    }
    catch (FileNotFoundException e) {}

    if (indexList == null)
      indexList = new ArrayList();

    try {
      // Append mode puts new tiles and index records after the existing bytes.
      dataOutput = new FileOutputStream(mapDataFile, true);
    }
    catch (FileNotFoundException e) {}

    try {
      indexOutput = new FileOutputStream(mapIndexFile, true);
    }
    catch (FileNotFoundException e) {}

    try {
      dataReader = new RandomAccessFile(mapDataFile, "r");
    }
    catch (FileNotFoundException e) {}

    // The loader uses indexReader and dataReader, so they must be opened before this call.
    startLoader();

    if (dataOutput != null)
      dataWriter = new BufferedOutputStream(dataOutput);
    if (indexOutput != null)
      indexWriter = new BufferedOutputStream(indexOutput);
  }

  // Binary search over the key-sorted index list between left and right
  private long binarySearchIndex(long left, long right, long key, String name) {
    IndexEntry entry = null;
    long index = 0;
    // Each round checks both ends and then the middle; once the bounds are adjacent with no match,
    // the key is absent and -1 is returned.
    while (true) {
      entry = (IndexEntry) indexList.get((int) left);
      if (entry.key == key) {
        index = findMatchingEntry(left, key, name);
        break;
      }

      entry = (IndexEntry) indexList.get((int) right);
      if (entry.key == key) {
        index = findMatchingEntry(right, key, name);
        break;
      }

      if (left == right - 1) {
        index = -1;
        break;
      }

      // For example, left 4 and right 10 give middle 7; a bound moves onto the middle rather than
      // past it, so both ends stay checked.
      long middle = (left + right) / 2;
      entry = (IndexEntry) indexList.get((int) middle);
      if (entry.key == key) {
        index = findMatchingEntry(middle, key, name);
        break;
      }
      else {
        if (entry.key < key) {
          left = middle;
        }
        else {
          right = middle;
        }
      }
    }

    return index;
  }

  // Entries sharing a numeric key lie next to each other; scan both ways for the matching name
  private long findMatchingEntry(long index, long key, String name) {
    IndexEntry entry = null;

    // Different tiles can share a numeric key because buildLongKey joins digits: level 1, col 12,
    // row 3 and level 11, col 2, row 3 both give 1123, so the name decides which entry matches.
    if (name.equals(((IndexEntry) indexList.get((int) index)).name)) {
      return index;
    }

    long start = index + 1;
    // Scans backward through the run of equal keys, stopping at the first different key.
    for (index = index - 1; index >= 0; index--) {
      entry = (IndexEntry) indexList.get((int) index);
      if (entry.key == key) {
        if (name.equals(entry.name))
          return index;
      }
      else {
        break;
      }
    }

    index = start;
    long listSize = indexList.size();
    for (; index < listSize; index++) {
      entry = (IndexEntry) indexList.get((int) index);
      if (entry.key == key) {
        if (name.equals(entry.name))
          return index;
      }
      else {
        break;
      }
    }

    return -1;
  }

  private void loadIndexLine(byte[] buffer) {
    if (buffer == null) {
      return;
    }

    // Padding commas produce trailing empty fields, which String.split drops, so a record such as
    // "3-5-7,1000,200,,,," yields the name, offset and length.
    String s = new String(buffer);
    String[] strs = s.split(",");
    if (strs == null || strs.length < 3)
      return;

    IndexEntry entry = new IndexEntry();
    entry.name = strs[0];

    // The name has the level-col-row form that buildStringKey produces.
    String[] ins = strs[0].split("-");
    if (ins == null || ins.length < 3)
      return;

    try {
      entry.offset = Integer.parseInt(strs[1]);
      entry.length = Integer.parseInt(strs[2]);
      int level = Integer.parseInt(ins[0]);
      int col = Integer.parseInt(ins[1]);
      int row = Integer.parseInt(ins[2]);
      entry.key = buildLongKey(col, row, level);
    }
    catch (Exception e) {
      // A record whose numbers fail to parse is skipped without being counted.
      return;
    }

    // Passing false stops the record from being written again to the index file it was just read
    // from.
    if (addEntry(entry, false))
      indexCount++;
  }

  // Inserts the entry so that the list stays sorted by key
  private boolean insertEntry(int left, int right, IndexEntry entry) {
    IndexEntry leftEntry = null;
    IndexEntry rightEntry = null;
    IndexEntry middleEntry = null;

    boolean added = true;

    while (true) {
      // A key not greater than the left entry is inserted at left, before any equal keys; a key at
      // least the right entry's is appended, which can only happen while right is still the last
      // index, because narrowing moves right only onto an entry larger than the key.
      leftEntry = (IndexEntry) indexList.get(left);
      if (entry.key > leftEntry.key) {
        rightEntry = (IndexEntry) indexList.get(right);
        if (entry.key >= rightEntry.key) {
          indexList.add(entry);
          break;
        }

        // With adjacent bounds and the key between them, inserting at right places it between the
        // two entries.
        if (right == left + 1) {
          indexList.add(right, entry);
          break;
        }

        int middle = (left + right) / 2;
        middleEntry = (IndexEntry) indexList.get(middle);
        if (middleEntry.key > entry.key) {
          right = middle;
        }
        else {
          left = middle;
        }
      }
      else {
        indexList.add(left, entry);
        break;
      }
    }

    return added;
  }

  private byte[] bitmapToBytes(Bitmap bm) {
    ByteArrayOutputStream oStream = new ByteArrayOutputStream();
    bm.compress(Bitmap.CompressFormat.PNG, 100, oStream);
    return oStream.toByteArray();
  }

  private synchronized int appendData(byte[] data) {
    int result = -1;

    // Returns the byte count written, or -1 when there is no writer or the write fails; dataLength
    // grows only on success.
    if (dataWriter != null) {
      try {
        dataWriter.write(data);
        dataWriter.flush();
      }
      catch (IOException e) {
        e.printStackTrace();
        return result;
      }

      result = data.length;
      dataLength += result;
    }

    return result;
  }

  // Reads the fixed-size index records in the background, pausing every 250 records
  private void startLoader() {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // Without an index stream, loading ends at once and the cache becomes usable.
        if (indexReader == null) {
          running = false;
          return;
        }

        try {
          // Starting from the data file's current size makes new tiles get offsets after the bytes
          // already stored.
          dataLength = (int) dataReader.length();
        }
        catch (IOException e1) {
          e1.printStackTrace();
        }

        // Each read takes one fixed-size record, matching the length encodeIndexLine pads to.
        byte[] buffer = new byte[ConfigableConst.indexRecordLength];
        int readed = -1;
        int loaded = 0;
        // Reading continues until end of file or until close clears running.
        do {
          try {
            readed = indexReader.read(buffer);
          }
          catch (IOException e) {
            e.printStackTrace();
          }

          if (readed < 0)
            break;
          loadIndexLine(buffer);
          loaded++;
          // Every 250 records the thread sleeps 250 ms, so 1000 records add about one second of
          // pauses.
          if (loaded == 250) {
            loaded = 0;
            try {
              Thread.sleep(250);
            }
            catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        } while (running);

        // Clearing the flag is what lets getCachedTile and putTile start working.
        running = false;

        // The listener redraws so that tiles now found in the cache can be shown.
        if (listener != null)
          listener.invalidateAll();

        if (indexReader != null) {
          try {
            indexReader.close();
          }
          catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    };

    loaderThread = new Thread(runnable);
    loaderThread.start();
  }

  public synchronized int appendIndex(byte[] ibuffer) {
    int result = -1;

    if (indexWriter != null) {
      try {
        indexWriter.write(ibuffer);
        indexWriter.flush();
        result = 1;
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  public long buildLongKey(int col, int row, int level) {
    // Decimal digits are concatenated: level 3, col 5, row 7 give 357; if parsing fails, for
    // example when the text is too long for a long, the key is 0.
    String skey = "" + level + col + row;
    long lkey = 0;
    try {
      lkey = Long.parseLong(skey);
    }
    catch (Exception e) {}
    return lkey;
  }

  public long findPosition(long key, String nkey) {
    long position;
    if (indexList == null) {
      position = -1;
    }
    else {
      int listSize = indexList.size();
      if (listSize == 0) {
        position = -1;
      }
      else {
        // The first, last and middle entries are checked before any binary search; a key below the
        // first or above the last gives -1.
        IndexEntry entry = (IndexEntry) indexList.get(0);
        if (entry.key == key) {
          position = findMatchingEntry(0, key, nkey);
        }
        else if (entry.key > key) {
          position = -1;
        }
        else {
          entry = (IndexEntry) indexList.get(listSize - 1);
          if (entry.key == key) {
            position = findMatchingEntry(listSize - 1, key, nkey);
          }
          else if (entry.key < key) {
            position = -1;
          }
          else if (listSize == 2) {
            position = -1;
          }
          else {
            // For example, listSize 10 gives middle 4, and the search goes on in the half whose
            // end entries bracket the key.
            int middle = (listSize - 1) / 2;
            IndexEntry middleEntry = (IndexEntry) indexList.get(middle);
            if (middleEntry.key == key) {
              position = findMatchingEntry(middle, key, nkey);
            }
            else {
              if (middleEntry.key < key) {
                position = binarySearchIndex(middle, listSize - 1, key, nkey);
              }
              else {
                position = binarySearchIndex(0, middle, key, nkey);
              }
            }
          }
        }
      }
    }

    return position;
  }

  public TileItem getCachedTile(TileKey key) {
    TileItem tile = null;

    long lkey = buildLongKey(key.tileX, key.tileY, key.zoomLevel);
    String nkey = buildStringKey(key.tileX, key.tileY, key.zoomLevel);

    // While the index is still loading, null is returned, so the caller sees a miss.
    if (!running) {
      long index;
      IndexEntry entry = null;
      // The lookup runs under the lock because addEntry may insert concurrently and shift
      // positions; the bytes are read afterwards through the synchronized readData.
      synchronized (this) {
        index = findPosition(lkey, nkey);
        if (index >= 0)
          entry = (IndexEntry) indexList.get((int) index);
      }
      if (index >= 0) {
        if (entry != null) {
          byte[] data = readData(entry.offset, entry.length);
          if (data != null) {
            tile = new TileItem(key);
            tile.setImageBytes(data);
          }
        }
      }
    }

    return tile;
  }

  public String buildStringKey(int col, int row, int level) {
    return level + "-" + col + "-" + row;
  }

  public void close() {
    // The loader is stopped and joined so it no longer uses indexReader before the streams close;
    // each buffered writer is flushed and closed before its underlying stream.
    running = false;

    try {
      if (loaderThread.isAlive())
        loaderThread.join();
    }
    catch (InterruptedException e) {
      e.printStackTrace();
    }

    if (dataReader != null) {
      try {
        dataReader.close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }

    if (dataWriter != null) {
      try {
        dataWriter.flush();
        dataWriter.close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }

    if (dataOutput != null) {
      try {
        dataOutput.flush();
        dataOutput.close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }

    if (indexWriter != null) {
      try {
        indexWriter.flush();
        indexWriter.close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }

    if (indexOutput != null) {
      try {
        indexOutput.flush();
        indexOutput.close();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public boolean putTile(TileItem tile) {
    boolean put = false;
    // Stores are refused while loading or once indexCount is above the limit.
    if (!running && indexCount <= ConfigableConst.maxTileCount) {

      byte[] buffer = bitmapToBytes(tile.bitmap);
      if (buffer != null) {

        int result;
        int offset;
        // Reading dataLength in the same locked block ties the offset to this append: with
        // dataLength 1000 and 200 bytes written, dataLength becomes 1200 and the offset is 1000.
        synchronized (this) {
          result = appendData(buffer);
          offset = dataLength - result;
        }

        if (result != -1) {
          IndexEntry entry = new IndexEntry();
          entry.name = buildStringKey(tile.key.tileX, tile.key.tileY, tile.key.zoomLevel);
          entry.key = buildLongKey(tile.key.tileX, tile.key.tileY, tile.key.zoomLevel);
          entry.offset = offset;
          entry.length = result;
          // The count rises before addEntry runs, whatever its result.
          indexCount++;

          put = addEntry(entry, true);
        }
      }
    }
    return put;
  }

  public synchronized boolean addEntry(IndexEntry entry, boolean writeToFile) {
    boolean ok = false;

    // A negative key is rejected; when writing is requested the index record goes to the file
    // first, and a failed write leaves the list unchanged.
    if (entry == null || entry.key < 0 || indexList == null) {
      return ok;
    }

    if (writeToFile) {
      byte[] encodedEntry = encodeIndexLine(entry.name, entry.offset, entry.length);
      if (encodedEntry == null || appendIndex(encodedEntry) < 0) {
        return ok;
      }
    }

    int listSize = indexList.size();

    // Empty and one-entry lists are handled here because insertEntry reads both a left and a right
    // entry.
    if (listSize == 0) {
      indexList.add(entry);
      ok = true;
    }
    else if (listSize == 1) {
      IndexEntry firstEntry = (IndexEntry) indexList.get(0);
      if (firstEntry.key > entry.key) {
        indexList.add(0, entry);
      }
      else {
        indexList.add(entry);
      }
      ok = true;
    }
    else {
      ok = insertEntry(0, listSize - 1, entry);
    }

    return ok;
  }

  public synchronized byte[] readData(int position, int length) {
    byte[] buffer = null;
    // The range must lie inside the known data: with dataLength 1200, position 1000 and length 200
    // pass, while length 201 returns null.
    if (position >= 0 && length > 0 && position < dataLength && length <= dataLength - position) {
      buffer = new byte[length];

      try {
        dataReader.seek(position);
        dataReader.read(buffer);
      }
      catch (IOException e) {
        e.printStackTrace();
        buffer = null;
      }
    }

    return buffer;
  }

  // Index records are padded with commas to a fixed length
  public byte[] encodeIndexLine(String name, int offset, int length) {
    byte[] result = null;
    StringBuilder sb = new StringBuilder();
    sb.append(name);
    sb.append(',');
    sb.append(offset);
    sb.append(',');
    sb.append(length);

    // For example, "3-5-7,1000,200" has 14 characters and gets commas appended up to
    // indexRecordLength; longer text returns null, so addEntry refuses the entry.
    int len = sb.length();

    if (len < ConfigableConst.indexRecordLength) {
      int step = ConfigableConst.indexRecordLength - len;
      for (int i = 0; i < step; i++)
        sb.append(',');
    }
    else if (len > ConfigableConst.indexRecordLength) {
      return null;
    }
    String s = sb.toString();
    result = s.getBytes();
    return result;
  }
}
