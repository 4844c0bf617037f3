package com.vallatec.nl.markets.turbo.util;

import com.vallatec.nl.markets.turbo.models.TurboModel;

import java.util.HashMap;
import java.util.Map;

import nl.obvorix.framework.util.StringUtils;

/**
 * This class serves as a cache for {@link TurboModel}s. The user should check if a TurboModel is already fetched and cached with the {@link #getCachedTurbo(String)} call.
 * Supplying the ISIN will return the cached TurboModel with the given ISIN.
 * 
 * <br/><br/>
 * After fetching a TurboModel this should be added to the cache using the {@link #addTurboToCache(TurboModel)} method. 
 */
public final class TurboCache {

	private static volatile TurboCache instance = null;
	/**
	 * The map is static and unsynchronized, so all callers share one cache, and entries are never
	 * removed or expired.
	 */
	private static final Map<String, TurboModel> cachedModels = new HashMap<String, TurboModel>();
	
	private TurboCache() {	}
	
	public final static TurboCache getInstance() {
		// The lazy init is not synchronized; a race can make a second instance, but both share the
		// static map.
		if (instance == null) {
			instance = new TurboCache();
		}
		return instance;
	}
	
	/**
	 * Return the cached {@link TurboModel}.
	 * @param isin
	 * @return TurboModel
	 */
	public TurboModel getCachedTurbo(final String isin) {
		if (StringUtils.isEmpty(isin)) {
			throw new IllegalArgumentException("isin is empty, skipping");
		}
		return cachedModels.get(isin);
	}
	
	/**
	 * Add a {@link TurboModel} to the cache.
	 * @param turbo
	 */
	public void addTurboToCache(final TurboModel turbo) {
		if (turbo == null) {
			throw new IllegalArgumentException("turbo is null, aborting.");
		}
		if (StringUtils.isEmpty(turbo.getIsin())) {
			throw new IllegalArgumentException("turbo.getIsin() is empty, skipping");
		}
		
		// A turbo with an ISIN already present replaces the earlier model.
		cachedModels.put(turbo.getIsin(), turbo);
	}
	
	
}
