/*
 * Emulates named record stores with app-private Android files. Each store has an info file holding
 * its record counter, version and last-modified time, and each record has its own file, named by
 * adding an underscore and the record id. openRecordStore hands out one shared instance per name
 * from a static table and raises its open count, so each open needs a matching closeRecordStore;
 * the other record methods require a positive count. Adding, changing or deleting a record touches
 * the record file first, then bumps the version, rewrites the info file and notifies listeners.
 * The nested enumeration turns existing ids into a filtered, optionally sorted array with a
 * movable cursor.
 */
package com.jalrorel.game.yumsters;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class RecordStore
{
	/**
	 * Only AUTHMODE_ANY and AUTHMODE_PRIVATE pass the checks in openRecordStore and setMode.
	 */
	public static final int AUTHMODE_ANY = 1;
	public static final int AUTHMODE_PRIVATE = 0;

	/**
	 * Event codes passed to notifyRecordListeners to choose which RecordListener callback runs.
	 */
	private static final int EVENT_RECORD_ADDED = 0;
	private static final int EVENT_RECORD_CHANGED = 1;
	private static final int EVENT_RECORD_DELETED = 2;

	/**
	 * Maps each store name to its shared open instance; it is also the one lock that serialises
	 * opening, closing, listing and record file access across all stores.
	 */
	private static final Hashtable htRSOpened = new Hashtable();
	/**
	 * Suffix of each info file. Record files add an underscore and the id, so record 3 of store
	 * "scores" is "scores.datrms_3", which listRecordStores skips because it no longer ends in
	 * this suffix.
	 */
	private static String EXT = ".datrms";
	private static String DEBUG_TAG = "RS";

	private String strRecordStoreName = null;
	/**
	 * Highest id ever assigned. Deletions do not lower it, so it bounds the valid ids rather than
	 * counting live records.
	 */
	private int iRecordsCounter = 0;
	/**
	 * Raised by every add, set and delete, and persisted in the info file.
	 */
	private int iRecordStoreVersion = 0;
	private long lRecordStoreLastModified = 0;
	/**
	 * Outstanding opens of this shared instance; zero or less means closed, and most public
	 * methods check it first.
	 */
	private int iOpenedCounter = 0;
	private final Vector vRecordListeners = new Vector();


	/**
	 * Starts as an empty store stamped with the current time, then takes its values from the info
	 * file if one exists. A missing info file either writes a fresh one, when creation is allowed,
	 * or raises RecordStoreNotFoundException. Both happen inside the first catch, so the later
	 * catch does not rewrap them. Any other failure, such as a truncated info file, becomes a
	 * RecordStoreException prefixed "constr".
	 */
	@SuppressWarnings("unused")
	private RecordStore(String RecordStoreName, boolean bCreateIfNecessary) throws RecordStoreException, RecordStoreNotFoundException
	{
		this.strRecordStoreName = RecordStoreName;
		this.iRecordsCounter = 0;
		this.iRecordStoreVersion = 0;
		this.lRecordStoreLastModified = System.currentTimeMillis();
		try
    		{
			loadRSInfo();
    		}
    		catch (java.io.FileNotFoundException fnfexc)
    		{
    			if (bCreateIfNecessary)
    			{
    				saveRSInfo();
    			}
    			else
    			{
    				throw new RecordStoreNotFoundException();
    			}
    		}
		catch (Exception exc)
		{
			throw new RecordStoreException("constr " + exc.getMessage());
		}
	}

	/**
	 * Opens without creating, so an unknown name raises RecordStoreNotFoundException, then deletes
	 * every id from 1 to the counter; the bound stays fixed because deleteRecord does not change
	 * the counter. Each deleteRecord also rewrites the info file and notifies listeners. The
	 * nested calls take the table lock again, which Java monitors allow.
	 */
	public static void deleteRecordStore(String recordStoreName) throws RecordStoreException, RecordStoreNotFoundException
	{
		RecordStore rs;
		
		synchronized(RecordStore.htRSOpened)
		{
			if (RecordStore.htRSOpened.get(recordStoreName) != null)
			{
			}
			
			rs = openRecordStore(recordStoreName, false);
			for (int i = 1; i <= rs.getNumRecords(); i++)
			{
				rs.deleteRecord(i);
			}
			// Forcing the count to 1 lets this single close take the instance out of the table,
			// even if other callers still hold it open.
			rs.iOpenedCounter = 1;
			rs.closeRecordStore();
			// The info file goes last, after every record file and the table entry are gone.
			AppCtrl.context.deleteFile(recordStoreName + EXT);
		}
	}

	public static RecordStore openRecordStore(String RecordStoreName, boolean bCreateIfNecessary) throws RecordStoreException, RecordStoreFullException, RecordStoreNotFoundException
	{
		return openRecordStore(RecordStoreName, bCreateIfNecessary, AUTHMODE_PRIVATE, true);
	}

	/**
	 * Rejects null names, names outside 1 to 32 characters and unknown auth modes. Under the table
	 * lock it reuses the instance already open under this name and raises its count, or builds one
	 * from disk with a count of 1. Two opens of "scores" return the same object and need two
	 * closes.
	 */
	public static RecordStore openRecordStore(String RecordStoreName, boolean bCreateIfNecessary, int iAuthMode, boolean bWritable) throws RecordStoreException, RecordStoreFullException, RecordStoreNotFoundException
	{
		if ((RecordStoreName == null) || (RecordStoreName.length() < 1) || (RecordStoreName.length() > 32) || ((iAuthMode != AUTHMODE_PRIVATE) && (iAuthMode != AUTHMODE_ANY)))
		{
			throw new IllegalArgumentException();
		}
		synchronized (RecordStore.htRSOpened)
		{
			RecordStore rs = (RecordStore)RecordStore.htRSOpened.get(RecordStoreName);
			if (rs == null)
			{
				rs = new RecordStore(RecordStoreName, bCreateIfNecessary);
				rs.iOpenedCounter = 1;
				RecordStore.htRSOpened.put(RecordStoreName, rs);
			}
			else
			{
				rs.iOpenedCounter += 1;
			}
		    return rs;
		}
	}

	/**
	 * vendorName and suiteName are not used; the store is opened by name only and is never
	 * created.
	 */
	public static RecordStore openRecordStore(String recordStoreName, String vendorName, String suiteName) throws RecordStoreException, RecordStoreNotFoundException
	{
		return openRecordStore(recordStoreName, false);
	}

	/**
	 * Accepts only AUTHMODE_PRIVATE or AUTHMODE_ANY, throwing IllegalArgumentException otherwise.
	 */
	public void setMode(int iAuthMode, boolean bWritable) throws RecordStoreException
	{
		if ((iAuthMode != AUTHMODE_PRIVATE) && (iAuthMode != AUTHMODE_ANY))
		{
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Each close undoes one open. At zero the name leaves the table and listeners are dropped, so
	 * this instance reports not-open and the next open reloads a new instance from the info file.
	 * Closing an already closed instance throws RecordStoreNotOpenException.
	 */
	public void closeRecordStore() throws RecordStoreNotOpenException, RecordStoreException
	{
		synchronized (RecordStore.htRSOpened)
		{
	    		if (this.iOpenedCounter <= 0)
	    		{
	    			throw new RecordStoreNotOpenException();
	    		}
	    		this.iOpenedCounter -= 1;
	    		if (this.iOpenedCounter <= 0)
	    		{
	    			RecordStore.htRSOpened.remove(this.strRecordStoreName);
	    			this.vRecordListeners.removeAllElements();
	    		}
		}
	}

	/**
	 * Takes app files whose names end in the info suffix and strips that suffix to get store
	 * names, so record files are left out. Returns null, not an empty array, when there are no
	 * stores or listing fails.
	 */
	public static String[] listRecordStores()
	{
	    	String[] res = null;
	    	synchronized (RecordStore.htRSOpened)
	    	{
			try
    		    	{
    				java.io.File[] files = AppCtrl.context.getFilesDir().listFiles
    		        	(
    		              	new FilenameFilter()
    		              	{
    						public boolean accept(File dir, String filename)
    						{
    							return ((filename != null) && (filename.endsWith(RecordStore.EXT)));
    						}
    					}
    				);
  				// File.listFiles returns null if the directory cannot be read.
  				if ((files != null) && (files.length > 0))
  				{
  					res = new String[files.length];
  					for (int i = 0; i < res.length; i++)
  					{
    						res[i] = files[i].getName().replace(RecordStore.EXT, "");
    					}
			    }
    			}
    			catch (Exception exc)
    			{
    				Log.e(RecordStore.DEBUG_TAG, "lRS " + exc.getMessage());
    			}
    			return res;
	    	}
	}

	public String getName() throws RecordStoreNotOpenException
	{
		if (this.iOpenedCounter <= 0)
		{
			throw new RecordStoreNotOpenException();
		}
		return this.strRecordStoreName;
	}

	public int getVersion() throws RecordStoreNotOpenException
	{
		if (this.iOpenedCounter <= 0)
		{
			throw new RecordStoreNotOpenException();
	    	}
	    	return this.iRecordStoreVersion;
	}

	public int getNumRecords() throws RecordStoreNotOpenException
	{
	  	if (this.iOpenedCounter <= 0)
	  	{
	  		throw new RecordStoreNotOpenException();
	  	}
	  	return this.iRecordsCounter;
	}

	public int getSize() throws RecordStoreNotOpenException
	{
	    	if (this.iOpenedCounter <= 0)
	    	{
	    		throw new RecordStoreNotOpenException();
	    	}
		// Sums 2 plus the byte length of every record file. A deleted id adds 0 because
		// getRecordSize reports 0 for it, and an id that throws is skipped. Records of 10 and 5
		// bytes give 17.
		int iSize = 2;
		for (int i = 1; i <= this.iRecordsCounter; i++)
		{
			try
			{
				iSize += this.getRecordSize(i);
			}
			catch (Exception exc)
			{
			}
		}
	    	return iSize;
	}

	public int getSizeAvailable() throws RecordStoreNotOpenException
	{
	    	if (this.iOpenedCounter <= 0)
	    	{
	    		throw new RecordStoreNotOpenException();
	    	}
	    	// Reports a fixed 10 MiB (10,485,760 bytes).
	    	return 10*1024*1024;
	}

	public long getLastModified() throws RecordStoreNotOpenException
	{
	    	if (this.iOpenedCounter <= 0)
	    	{
	    		throw new RecordStoreNotOpenException();
	    	}
	    	return this.lRecordStoreLastModified;
	}

	public void addRecordListener(RecordListener l)
	{
	    	synchronized (this.vRecordListeners)
	    	{
	    		this.vRecordListeners.add(l);
	    	}
	}

	public void removeRecordListener(RecordListener l)
	{
	    	synchronized (this.vRecordListeners)
	    	{
	    		this.vRecordListeners.remove(l);
	    	}
	}

	public int getNextRecordID() throws RecordStoreNotOpenException, RecordStoreException
	{
	    	if (this.iOpenedCounter <= 0)
	    	{
	    		throw new RecordStoreNotOpenException();
	    	}
	    	// The id addRecord will assign next, counter plus one, whether or not earlier ids were
	    	// deleted.
	    	return this.iRecordsCounter + 1;
	}

	/**
	 * Copies numBytes of data from offset into a new file for id counter+1. Only after that write
	 * succeeds does it raise the counter and version, rewrite the info file and notify listeners.
	 * It returns the new id. Any failure, including bad copy bounds, becomes a
	 * RecordStoreException prefixed "aR".
	 */
	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreNotOpenException, RecordStoreException, RecordStoreFullException
	{
	    	if (this.iOpenedCounter <= 0)
	    	{
	    		throw new RecordStoreNotOpenException();
	    	}
	    	synchronized (RecordStore.htRSOpened)
	    	{
    			try
		    	{
    				byte[] b = new byte[numBytes];
    				System.arraycopy(data, offset, b, 0, numBytes);
    				FileOutputStream fos = AppCtrl.context.openFileOutput(this.strRecordStoreName + RecordStore.EXT + "_" + (this.iRecordsCounter + 1), Context.MODE_PRIVATE);
    				try
    				{
    					fos.write(b);
    					fos.flush();
    				}
    				finally
    				{
    					// Closed in finally so the file handle is released even when the write
    					// throws.
    					fos.close();
    				}
    				this.iRecordsCounter++;
    				this.iRecordStoreVersion++;
    				this.lRecordStoreLastModified = System.currentTimeMillis();
    				this.saveRSInfo();
    				this.notifyRecordListeners(EVENT_RECORD_ADDED, this.iRecordsCounter);
    			}
    			catch (Exception exc)
    			{
    				throw new RecordStoreException("aR " + exc.getMessage());
    			}
    		}
		return this.iRecordsCounter;
	}

	/**
	 * Removes only the record's file. The counter stays the same, so addRecord never assigns this
	 * id again. Since the range check uses the counter alone, deleting an id whose file is already
	 * gone still raises the version, rewrites the info file and sends a deleted event.
	 */
	public void deleteRecord(int recordId) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException
	{
	    	if (this.iOpenedCounter <= 0)
	    	{
	    		throw new RecordStoreNotOpenException();
	    	}
	    	if ((recordId < 1) || (recordId > this.iRecordsCounter))
	    	{
	    		throw new InvalidRecordIDException();
	    	}
	    	synchronized (RecordStore.htRSOpened)
	    	{
	    		AppCtrl.context.deleteFile(this.strRecordStoreName + RecordStore.EXT + "_" + recordId);
	    		this.iRecordStoreVersion++;
	    		this.lRecordStoreLastModified = System.currentTimeMillis();
	    		this.saveRSInfo();
	    		this.notifyRecordListeners(EVENT_RECORD_DELETED, recordId);
	    	}
	}

	/**
	 * Returns the record file's length. A deleted id has no file, and File.length reports 0 for a
	 * missing file, so it gives 0 instead of throwing.
	 */
	public int getRecordSize(int recordId) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException
	{
	    	if (this.iOpenedCounter <= 0)
	    	{
	    		throw new RecordStoreNotOpenException();
	    	}
	    	if ((recordId < 1) || (recordId > this.iRecordsCounter))
	    	{
	    		throw new InvalidRecordIDException();
	    	}
	    	int iSize = 0;
	    	synchronized (RecordStore.htRSOpened)
	    	{
	    		try
	    		{
	    			iSize = (int)AppCtrl.context.getFileStreamPath(this.strRecordStoreName + RecordStore.EXT + "_" + recordId).length();
	    		}
	    		catch (Exception exc)
	    		{
	    		}
	    	}
	    	return iSize;
	}

	/**
	 * Returns 0 and leaves buffer untouched when the record is empty. Otherwise the record must
	 * fit from offset onward: a 10-byte buffer at offset 6 has room for 4 bytes, so a 5-byte
	 * record throws ArrayIndexOutOfBoundsException.
	 */
	public int getRecord(int recordId, byte[] buffer, int offset) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException
	{
		byte[] record = getRecord(recordId);
	    	if ((record == null) || (record.length == 0))
	    	{
	    		return 0;
	    	}
	    	if (buffer.length - offset < record.length)
	    	{
	    		throw new ArrayIndexOutOfBoundsException();
	    	}
	    	System.arraycopy(record, 0, buffer, offset, record.length);
		return record.length;
	}

	/**
	 * Reads the whole record file into an array sized by available(). A deleted id passes the
	 * range check, but its missing file surfaces as a RecordStoreException prefixed "gR FNF";
	 * other read failures use "gR".
	 */
	public byte[] getRecord(int recordId) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException
	{
	    	if (this.iOpenedCounter <= 0)
	    	{
	    		throw new RecordStoreNotOpenException();
	    	}
	    	if ((recordId < 1) || (recordId > this.iRecordsCounter))
	    	{
	    		throw new InvalidRecordIDException();
	    	}
	    	synchronized (RecordStore.htRSOpened)
	    	{
		    	try
		    	{
		    		FileInputStream fin = AppCtrl.context.openFileInput(this.strRecordStoreName + RecordStore.EXT + "_" + recordId);
		    		DataInputStream dis = new DataInputStream(fin);
		    		byte[] res = new byte[dis.available()];
		    		dis.readFully(res);
		    		dis.close();
		    		return res;
		    	}
		    	catch (java.io.FileNotFoundException fnfexc)
		    	{
		    		fnfexc.printStackTrace();
		    		throw new RecordStoreException("gR FNF " + fnfexc.getMessage());
		    	}
		    	catch (Exception exc)
		    	{
		    		throw new RecordStoreException("gR " + exc.getMessage());
		    	}
	    	}
	}

	/**
	 * Replaces the whole record file with numBytes of newData from offset, then bumps the version,
	 * saves the info file and sends a changed event. The counter does not change. Because only the
	 * id range is checked, writing a deleted id recreates its file.
	 */
	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException, RecordStoreFullException
	{
	    	if (this.iOpenedCounter <= 0)
	    	{
	    		throw new RecordStoreNotOpenException();
	    	}
	    	if ((recordId < 1) || (recordId > this.iRecordsCounter))
	    	{
	    		throw new InvalidRecordIDException();
	    	}
	    	synchronized (RecordStore.htRSOpened)
	    	{
	    		try
	    		{
	    			FileOutputStream outputStream = AppCtrl.context.openFileOutput(this.strRecordStoreName + RecordStore.EXT + "_" + recordId, Context.MODE_PRIVATE);
	    			try
	    			{
	    				outputStream.write(newData, offset, numBytes);
	    				outputStream.flush();
	    			}
	    			finally
	    			{
	    				outputStream.close();
	    			}
	    			this.iRecordStoreVersion++;
	    			this.lRecordStoreLastModified = System.currentTimeMillis();
	    			this.saveRSInfo();
	    			this.notifyRecordListeners(EVENT_RECORD_CHANGED, recordId);
	    		}
	    		catch (Exception exc)
	    		{
	    			throw new RecordStoreException("sR " + exc.getMessage());
	    		}
	    	}
	}

	public RecordEnumeration enumerateRecords(RecordFilter filter, RecordComparator comparator, boolean keepUpdated) throws RecordStoreNotOpenException
	{
	    	if (this.iOpenedCounter <= 0)
	    	{
	    		throw new RecordStoreNotOpenException();
	    	}
	    	return new Sn8pRecordEnumeration(this, filter, comparator, keepUpdated);
	}

	/**
	 * Info file layout is int counter, int version, long last-modified, 16 bytes in all;
	 * loadRSInfo reads the same fields in the same order.
	 */
	private void saveRSInfo() throws RecordStoreException
	{
		try
    		{
			FileOutputStream fos = AppCtrl.context.openFileOutput(this.strRecordStoreName + EXT, Context.MODE_PRIVATE);
    			java.io.DataOutputStream dos = new java.io.DataOutputStream(fos);
    			try
    			{
    				dos.writeInt(this.iRecordsCounter);
    				dos.writeInt(this.iRecordStoreVersion);
    				dos.writeLong(this.lRecordStoreLastModified);
    				dos.flush();
    			}
    			finally
    			{
    				dos.close();
    			}
    		}
		catch (IOException exc)
		{
			Log.e(RecordStore.DEBUG_TAG, "sRSI '" + this.strRecordStoreName + "' w error!");
			throw new RecordStoreException("" + exc.getMessage());
		}
	}

	/**
	 * Lets FileNotFoundException through unchanged, so the constructor can tell a missing store
	 * from a damaged one. A short file raises EOFException, which is reported as a
	 * RecordStoreException.
	 */
	private void loadRSInfo() throws RecordStoreException, java.io.FileNotFoundException
	{
		try
    		{
			FileInputStream fis = AppCtrl.context.openFileInput(this.strRecordStoreName + EXT);
    			java.io.DataInputStream dis = new java.io.DataInputStream(fis);
    			this.iRecordsCounter = dis.readInt();
    			this.iRecordStoreVersion = dis.readInt();
    			this.lRecordStoreLastModified = dis.readLong();
    			dis.close();
    		}
		catch (java.io.FileNotFoundException fnfexc)
		{
			throw fnfexc;
		}
		catch (IOException exc)
		{
			throw new RecordStoreException("" + exc.getMessage());
		}
	}

	/**
	 * Runs on the caller's thread while holding the listener lock, and, when called from add, set
	 * or delete, the table lock as well. A listener that calls into a store runs under both. Null
	 * entries are skipped.
	 */
	private void notifyRecordListeners(int type, int recID)
	{
		synchronized (this.vRecordListeners)
		{
			for (int i = 0; i < this.vRecordListeners.size(); i++)
			{
				RecordListener rl = (RecordListener)this.vRecordListeners.elementAt(i);
				if (rl != null)
				{
					switch (type)
		    		    	{
		    				case EVENT_RECORD_ADDED:{rl.recordAdded(this, recID); break;}
		    				case EVENT_RECORD_CHANGED:{rl.recordChanged(this, recID); break;}
		    				case EVENT_RECORD_DELETED:{rl.recordDeleted(this, recID); break;}
		    			}
				}
			}
		}
	}


	/**
	 * Holds the ids of existing records, filtered and sorted when built, plus a cursor. With
	 * keepUpdated set, every count or navigation call rebuilds the ids first; otherwise they
	 * change only on an explicit rebuild.
	 */
	private static final class Sn8pRecordEnumeration implements RecordEnumeration
	{
		private RecordStore recordStore = null;
		private RecordFilter recordFilter = null;
		private RecordComparator recordComparator = null;
		private boolean bKeepUpdated = false;
		private boolean bDestroyed = false;
		/**
		 * Record ids in enumeration order, not positions in the store; null after destroy.
		 */
		private int[] indexesRS = new int[0];
		/**
		 * Cursor position in indexesRS; -1 means before the first element.
		 */
		private int index = 0;


		public Sn8pRecordEnumeration(RecordStore rs, RecordFilter filter, RecordComparator comparator, boolean keepUpdated)
		{
			this.recordStore = rs;
			this.recordFilter = filter;
			this.recordComparator = comparator;
			this.bKeepUpdated = keepUpdated;
			this.bDestroyed = false;
			// The cursor starts before the first element, then the id array is filled.
			reset();
			rebuild();
		}

		public int numRecords()
		{
			checkState();
			return this.indexesRS.length;
		}

		// hasNextElement() checks 'keepUpdated'
		public byte [] nextRecord()  throws InvalidRecordIDException, RecordStoreNotOpenException, RecordStoreException
		{
			// With keepUpdated on, the ids are rebuilt here and again inside hasNextElement. The
			// cursor moves before the read: for ids [2, 5, 7] after reset, the first call sets
			// index to 0 and returns record 2.
			checkState();
			if (hasNextElement() == false)
			{
				throw new InvalidRecordIDException();
			}
			this.index += 1;
			return this.recordStore.getRecord(this.indexesRS[this.index]);
		}

		// hasNextElement checks 'keepUpdated'
		public int nextRecordId()  throws InvalidRecordIDException
		{
			checkState();
			if (hasNextElement() == false)
			{
				throw new InvalidRecordIDException();
			}
			// The cursor advances and the id at the new position is returned, without reading the
			// record.
			return this.indexesRS[++this.index];
		}

		// hasPreviousElement() checks 'keepUpdated'
		public byte[] previousRecord() throws InvalidRecordIDException, RecordStoreNotOpenException, RecordStoreException
		{
			// Needs index above 0. For ids [2, 5, 7] at index 1, the call moves to index 0 and
			// returns record 2; at index 0 or right after reset it throws.
			checkState();
			if (hasPreviousElement() == false)
			{
				throw new InvalidRecordIDException();
			}
			this.index -= 1;
			return this.recordStore.getRecord(this.indexesRS[this.index]);
		}

		// hasPreviousElement() checks 'keepUpdated'
		public int previousRecordId() throws InvalidRecordIDException
		{
			checkState();
			if (hasPreviousElement() == false)
			{
				throw new InvalidRecordIDException();
			}
			return this.indexesRS[--this.index];
		}

		// checks 'keepUpdated'
		public boolean hasNextElement()
		{
			checkState();
			// True while a position remains after the cursor; with 3 ids and index 1, index 2 is
			// still available.
			return (this.indexesRS.length > this.index + 1);
		}

		// checks 'keepUpdated'
		public boolean hasPreviousElement()
		{
			checkState();
			return (this.index > 0);
		}

		public void reset()
		{
			this.index = -1;
		}

		/**
		 * Keeps each id whose file exists and that the filter accepts, then places it by insertion
		 * sort. Throws IllegalStateException after destroy.
		 */
		public void rebuild()
		{
			if (this.bDestroyed)
			{
				throw new IllegalStateException("destroyed");
			}
			try
			{
				int cnt = this.recordStore.getNumRecords();
				if (cnt < 1)
				{
					this.indexesRS = new int[0];
				}
				else
				{
					Vector vData = new Vector();
					// Ids run from 1 to the counter; a deleted record's file is gone, so it is skipped.
					for (int i = 1, j, pos; i <= cnt; i++)
					{
						byte[] tmpData = null;
						if (AppCtrl.context.getFileStreamPath(this.recordStore.strRecordStoreName + RecordStore.EXT + "_" + i).exists() == false)
						{
							continue;
						}
						if (this.recordFilter != null)
						{
							if (this.recordFilter.matches(tmpData = this.recordStore.getRecord(i)) == false)
							{
								continue;
							}
						}
						// the comparator needs the record data even without a filter
						if (tmpData == null && this.recordComparator != null)
						{
							tmpData = this.recordStore.getRecord(i);
						}
						// Walks back from the end while the new record PRECEDES the one at j, so
						// it lands after every record it does not precede, and equal records keep
						// ascending id order. With [A, C] and B preceding only C, pos ends at 1,
						// giving [A, B, C]. Without a comparator the loop never runs and ids stay
						// ascending. Each comparison reads the compared record from storage again.
						for (pos = vData.size(), j = vData.size() - 1; this.recordComparator != null && j >= 0 && this.recordComparator.compare(tmpData, this.recordStore.getRecord(((Integer)vData.elementAt(j)).intValue())) == RecordComparator.PRECEDES; j--)
						{
							pos--;
						}
						vData.insertElementAt(new Integer(i), pos);
					}
					this.indexesRS = new int[vData.size()];
					for (int i = 0; i < this.indexesRS.length; i++)
					{
						this.indexesRS[i] = ((Integer)vData.elementAt(i)).intValue();
					}
				}
			}
			catch (Exception exc)
			{
				// Any failure, such as an unreadable record, empties the whole enumeration
				// instead of propagating.
				this.indexesRS = new int[0];
			}
			// Keeps the cursor within a possibly shorter array; an empty result leaves it at -1.
			if (this.index >= this.indexesRS.length)
			{
				this.index = this.indexesRS.length - 1;
			}
		}

		public void keepUpdated(boolean keepUpdated)
		{
			this.bKeepUpdated = keepUpdated;
		}


		public boolean isKeptUpdated()
		{
			return this.bKeepUpdated;
		}

		/**
		 * After this, every call through checkState or rebuild throws IllegalStateException;
		 * keepUpdated and isKeptUpdated still work.
		 */
		public void destroy()
		{
			this.bDestroyed = true;
			this.indexesRS = null;
		}

		/**
		 * Every count and navigation call passes through here, so with keepUpdated the whole store
		 * is rescanned, and records are reread for any filter or comparator, on each call.
		 */
		private final void checkState()
		{
			if (this.bDestroyed)
			{
				throw new IllegalStateException("destroyed");
			}
			if (this.bKeepUpdated)
			{
				rebuild();
			}
		}
	}
}
