package nl.obvorix.framework.cache;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.util.Debug;
import nl.obvorix.framework.util.Hash;

/**
 * Class that handles cached content.<br>
 * Files are put on external storage, in the application-specific cache directory when available.<br>
 * If external storage is not (writable) present, this class will not try to store the data.<br>
 * <b>NOTE:</b><br>
 * To enable caching, one must also have the following permissions set:<br>
 * {@code <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />}
 */
public final class FileManager{

	/**
	 * After an over-limit write triggers cleanup, files are deleted until usage drops below this
	 * fraction of the maximum. For example, a max of 1,000,000 bytes cleans down to under 900,000.
	 */
	private static final double CLEANUP_THRESHOLD = 0.9;

	protected File fileDir;
	private Long maxCacheSize;
	private Long currentCacheSize;
	private String folderName;
	private boolean externalStorageAvailable;
	private boolean externalStorageWriteable;
	private LastModifiedAscComparator lastModComparator;

	/**
	 * Create a FileManager that stores its files in the given folder.<br>
	 * This method uses data from {@link nl.obvorix.framework.app.Application} and expects it to be filled.
	 * @param folderName sets the foldername where this class should look for cached files.
	 */
	public FileManager(String folderName){
		this(folderName, Long.MAX_VALUE);
	}

	/**
	 * Create a FileManager that stores its files in the given folder.<br>
	 * This method uses data from {@link nl.obvorix.framework.app.Application} and expects it to be filled.<br>
	 * Specify the <b>maximum</b> total size that this class can use to store your <b>application dependant</b> data.<br>
	 * Set maxStorageSpace in bytes.<br>
	 * Cache size is only enforced at the moment new data is written to the FileManager so this is not real-time.
	 * @param folderName sets the foldername where this class should look for cached files.
	 * @param maxStorageSpace maximum cache size in bytes.
	 */
	public FileManager(String folderName, long maxStorageSpace){
		maxCacheSize = maxStorageSpace;
		this.folderName = folderName;
		this.lastModComparator = new LastModifiedAscComparator();
		init();
	}

	/**
	 * Storage state, directory and size are computed once here. The flags stay stale until reInit
	 * is called.
	 */
	private void init(){
		externalStorageAvailable = false;
		externalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if(Environment.MEDIA_MOUNTED.equals(state)){
			// We can read and write the media
			externalStorageAvailable = true;
			externalStorageWriteable = true;
		} else if(Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)){
			// We can read the media
			externalStorageAvailable = true;
			externalStorageWriteable = false;
		} else{
			// something went wrong !?!
			externalStorageAvailable = false;
			externalStorageWriteable = false;
			return;
		}

		File fileDir = null;
		try{
			// Build.VERSION.SDK is a string; parsing it keeps the check usable on very old
			// platforms.
			if(Integer.parseInt(Build.VERSION.SDK) >= 8){
				// create new file as application-specific storage.
				// in that case it will get removed if somehow the application gets removed.
				fileDir = ApplicationSpecificSDK8.getExternalCacheDir();
			}
			if(fileDir != null){ // application-specific cache directory is available
				this.fileDir = new File(fileDir, folderName);
				// mkdirs failure is ignored on this branch; getDirSize then returns 0 for an
				// unreadable directory.
				if(!this.fileDir.exists()){
					this.fileDir.mkdirs();
				}
			} else{
				// create a new file in the shared external storate accesible to all apps.
				// we need to do this manually then
				final File sdCardDir = Environment.getExternalStorageDirectory();
				this.fileDir = new File(sdCardDir, Application.getContext().getPackageName() + "/" + folderName);
				if(!this.fileDir.exists()){
					final boolean success = this.fileDir.mkdirs();
					if(!success){
						externalStorageAvailable = false;
						return;
					}
				}
			}
			currentCacheSize = getDirSize(this.fileDir); // get current cache size
			// -1 from getDirSize marks the storage as unusable, so every later operation becomes a
			// no-op.
			if(currentCacheSize == -1) externalStorageAvailable = false;
		} catch(Exception e){
			Debug.e(e);
			currentCacheSize = (long)-1;
			externalStorageAvailable = false;
		}
	}

	/**
	 * Reinitialize this FileManager to check if external storage is available (again) and calculate new used size.<br>
	 * <b>NO</b> cache will be cleared when using this method!
	 */
	public synchronized void reInit(){
		init();
	}

	/**
	 * Both flags must be set: read-only media counts as not ready, even for reads.
	 */
	private boolean storageReady(){
		boolean available;
		if(externalStorageAvailable && externalStorageWriteable){
			available = true;
		} else{
			Debug.d("Storage not available!");
			available = false;
		}
		return available;
	}

	/**
	 * Clears ALL cached data for this manager.
	 */
	public synchronized boolean clearAll(){
		boolean cleared = false;
		if(storageReady()){
			try{
				// listFiles may return null, which throws here; the catch turns that into a false
				// return.
				for(File file : fileDir.listFiles()){
					deleteFile(file);
				}
				cleared = true;
			} catch(Exception e){
				Debug.e(e);
			}
		}
		return cleared;
	}


	/**
	 * Delete cached file based on specified tag.
	 * @param tag file identifier.
	 * @return true if file was successfully removed, otherwise false:
	 */

	public synchronized boolean clear(String tag){
		boolean deleted = false;
		if(storageReady()){
			try{
				File file = new File(fileDir, Hash.hash(tag));
				deleted = deleteFile(file);
			} catch(Exception e){
				Debug.e(e);
			}
		}
		return deleted;
	}

	/**
	 * Method will check the cache size and clear storage if needed.
	 */
	private void tryToCleanUp(){
		// The one-argument constructor sets the max to Long.MAX_VALUE, so it never cleans up.
		if(maxCacheSize == null || currentCacheSize < maxCacheSize) return; // no point in continuing.
		// sort all files with ascending last modification date:
		File[] files = fileDir.listFiles(); 
		// Oldest first. read() refreshes the modified time, so this evicts the least recently read
		// files.
		Arrays.sort(files, lastModComparator);
		for(File file : files){ // loop all files
			Debug.d("delete file" + file.getAbsolutePath());
			deleteFile(file);
			long tmpMaxCacheSize = (long)(maxCacheSize * CLEANUP_THRESHOLD); // aim for 90% of storage space.
			if(currentCacheSize < tmpMaxCacheSize) break;// check if we have freed up enouhg space from previous delete actions.
		}

	}

	/**
	 * Directories are never deleted or counted, matching getDirSize. The size is subtracted even
	 * when delete() fails.
	 */
	private boolean deleteFile(File file){
		boolean cleared = false;
		if(!file.isDirectory()){
			try{
				long size = file.length(); // get the size from the file before deleting it
				cleared = file.delete(); // delete file first
				currentCacheSize -= size; // update currentCacheSize because file is deleted
			} catch(Exception e){
				Debug.e(e);
			}
		}
		return cleared;
	}

	/**
	 * Returns current cache size, 0 if no files are found or -1 if the storage cannot be read.
	 * @param dir returns size of dir. If set to null, use default cache directory.
	 * @return Returns current cache size.
	 */
	public long getDirSize(File dir){
		long size;
		if(!storageReady()){
			size = -1;
		} else{
			try{
				if(dir == null){
					dir = fileDir;
					if(dir == null) return -1;
				}
				size = 0;
				File[] files = dir.listFiles();
				if(files == null) size = 0;
				else for(File f : files){
					if(!f.isDirectory()){ // don't compute the size for directories
						size += f.length();
					}
				}
			} catch(Exception e){
				Debug.d(e);
				size = -1;
			}
		}
		return size;
	}

	/**
	 * Check if file exists. Do a null-check when reading to make sure it really existed.<br>
	 * File existance is not guaranteed when directly retrieving a pointer to the file and <b>NOT</b> a static barrier.
	 * @param tag file identifier.
	 * @return true if the file exists, otherwise false.
	 */
	public synchronized boolean has(String tag){
		boolean has;
		if(!storageReady()){
			has = false;
		} else{
			File file = new File(fileDir, Hash.hash(tag));
			has = file.exists();
		}
		return has;
	}
	
	/**
	 * Return an Uri to directly access the file or null if the cache cannot be reached.
	 * @param tag the tag that identifies the cached file
	 * @return the Uri to the file.
	 */
	public synchronized Uri getFileUri(String tag){
		return !storageReady() ? null :  Uri.fromFile(new File(fileDir, Hash.hash(tag)));
	}
	
	/**
	 * Return a File to directly access the cached file or null if the cache cannot be reached.
	 * @param tag the tag that identifies the cached file
	 * @return the File.
	 */
	public synchronized File getFile(String tag){
		return !storageReady() ? null :  new File(fileDir, Hash.hash(tag));
	}
	

	/**
	 * Put a file in cache
	 * @param tag file identifier.
	 * @param outputData the raw data that wants to be stored.
	 * @param override when set to true cached data from that tag will get overwritten if necessary.
	 * @return true if file was successfully written.
	 */
	public synchronized boolean write(String tag, byte[] outputData, boolean override){
		// Cleanup runs before the new data is added, so the total may exceed the maximum by up to
		// one file until the next write.
		boolean cached = false;
		if(!storageReady()){
			cached = false;
		} else{
			tryToCleanUp();
			File file = new File(fileDir, Hash.hash(tag));
			try{
				if(file.exists() && !override){
					Debug.d("cached file already exists!");
				} else{
					// Files are named by Hash.hash(tag), so equal tags always map to the same
					// file.
					if(file.exists()) file.createNewFile();
					currentCacheSize -= file.length(); // an overwritten file's old size is gone
					OutputStream out = new FileOutputStream(file);
					try{
						out.write(outputData);
					} finally{
						out.close();
					}
					currentCacheSize += file.length();
					cached = true;
				}
			} catch(Exception e){
				Debug.d(e);
			}
		}
		return cached;
	}

	/**
	 * Reads data from cache and transforms it to raw byte[] data.
	 * @param tag file identifier.
	 * @return bytes from file or null if file couldn't be read.
	 */
	public synchronized byte[] read(String tag){
		byte[] data;
		if(!storageReady()){
			data = null;
		} else{
			try{
				File file = new File(fileDir, Hash.hash(tag));
				// Throws for files over Integer.MAX_VALUE bytes; the catch returns null. A missing
				// file has length 0 and then fails on open.
				int fileSize = Integer.valueOf(Long.toString(file.length())); //Cast long to int because value will not exceed Integer.MAX_SIZE
				data = new byte[fileSize];
				// Touched before reading so LRU cleanup in tryToCleanUp sees this file as recent.
				file.setLastModified(System.currentTimeMillis()); // update last accessed time
				FileInputStream in = new FileInputStream(file);
				try{
					int bytesBuffered = 0;
					int len;
					// A single read may return fewer bytes, so this loops until the buffer is full
					// or the stream ends.
					do{
						len = in.read(data, bytesBuffered, fileSize - bytesBuffered);
						if(len > 0) bytesBuffered += len;
					} while(len > 0);
				} finally{
					in.close();
				}
			} catch(Exception e){
				data = null;
			}
		}
		return data;
	}
}
