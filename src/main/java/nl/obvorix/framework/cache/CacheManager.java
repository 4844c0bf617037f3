/*
 * Loads the lazy objects of a container in three tiers: the memory cache first, then a file cache
 * in a "cache" folder, then the object's own load, run as a background task. Data found on disk or
 * loaded fresh is put in the memory cache. Freshly loaded bytes are also written to disk so a
 * later miss can decode them from there. Objects that already have data, are loading, or failed
 * recently are skipped.
 */
package nl.obvorix.framework.cache;

import java.util.List;

import nl.obvorix.framework.app.Application;
import nl.obvorix.framework.threading.CustomRunnable;
import nl.obvorix.framework.threading.CustomRunnableResponse;
import nl.obvorix.framework.util.KeyValuePair;

public class CacheManager{

	private MemCacheManager memCache;
	private FileManager fileCache;

	/**
	 * memMapSize becomes the memory cache's entry limit and memCacheSize its byte limit, because
	 * MemCacheManager takes capacity first.
	 */
	public CacheManager(int memCacheSize, int memMapSize, long fileCacheSize){
		fileCache = new FileManager("cache", fileCacheSize); // Use a "cache" directory to store all "application specific" cached data.
		memCache = new MemCacheManager(memMapSize, memCacheSize);
	}

	/**
	 * Drops each object's data reference only; the memory and file caches keep their copies, so a
	 * later loadObject can restore the data without loading it again.
	 */
	public void unloadObject(ILazyObjectContainer object){
		List<LazyObject<?>> lazyObjects = object.getLazyObjects(ILazyObjectContainer.LAZY_LOAD_PART_ALL);
		for(LazyObject<?> lazyObject : lazyObjects){
			lazyObject.clearData();
		}
	}

	public void loadObject(final ILazyObjectContainer object, String part, final ILazyLoadListener listener){
		final List<LazyObject<?>> lazyObjects = object.getLazyObjects(part);
		if(lazyObjects.size()==0) return;
		for(final LazyObject<?> lazyObject : lazyObjects){
			if(lazyObject.getData() == null && !lazyObject.loadingPreviouslyFailed() && !lazyObject.isloading()){ // if this is needed and not yet loaded
				Object cachedObject = memCache.get(lazyObject.getKey()); // attempt to retrieve this object directly from cache
				if(cachedObject != null){
					// A memory hit is set synchronously and does not notify the listener.
					lazyObject.setData(cachedObject);
				} else{
					// The loading mark makes repeated loadObject calls skip this object while the
					// task runs; post-execute or cancel clears it.
					lazyObject.setLoading(); // mark as loading!
					Application.getBackgroundManager().addLazyLoadTask(new CustomRunnable(object, lazyObject, listener){

						@Override
						public void runCode(){
							final LazyObject<?> lazyObject = (LazyObject<?>)args[1];

							// no data for this object and no previous faults:
							// try to get from cache:
							final Object diskCacheObj = getDiskCache(lazyObject);
							// check cache:
							if(diskCacheObj == null){
								KeyValuePair<Object, byte[]> pair = lazyObject.load();
								if(pair.key == null){
									// The failure mark makes loadObject skip this object until
									// LazyObject allows a retry.
									lazyObject.setLoadingFailed();
								} else{
									lazyObject.setData(pair.key);
									fileCache.write(lazyObject.getKey(), pair.value, true);
									// setData must come first, because getByteSize measures the
									// data that was just set.
									memCache.add(lazyObject.getKey(), pair.key, lazyObject.getByteSize());
								}
							} else{ // from cache
								lazyObject.setData(diskCacheObj);
								memCache.add(lazyObject.getKey(), diskCacheObj, lazyObject.getByteSize());
							}
						}

						@Override
						public void onCustomRunnablePostExecute(CustomRunnableResponse response){
							final LazyObject<?> lazyObject = (LazyObject<?>)args[1];
							lazyObject.doneLoading();
							if(lazyObject.getData() != null){
								final ILazyLoadListener listener = (ILazyLoadListener)args[2];
								listener.notifyLazyObjectLoaded((ILazyObjectContainer)args[0]);
							}
						}

						private Object getDiskCache(LazyObject<?> lazyObject){
							return lazyObject.createObjectFromDisk(fileCache.read(lazyObject.getKey()));
						}

						@Override
						public void onCustomRunnableCanceled(){
							final LazyObject<?> lazyObject = (LazyObject<?>)args[1];
							lazyObject.doneLoading();
						}
					});
				}
			}
		}
	}


	public void clearMemCache(){
		memCache.clear();
	}

	public void clearFileCache(){
		fileCache.clearAll();
	}
}
