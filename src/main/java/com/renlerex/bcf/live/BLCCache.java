package com.renlerex.bcf.live;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The cache containing {key,value} pairs to be used everywhere within the BCF Live Client.
 */
public final class BLCCache
    extends HashMap<String, Object>
{
    /**
     * Bumping this value makes previously serialized caches incompatible.
     */
    private static final long serialVersionUID = 1L;

    public static final String KEY_FOR_AVAILABLE_ISSUES_IN_SERVER = "available-issues-in-server";

    /**
     * Single shared instance; it is a plain HashMap, so callers on different threads must
     * coordinate access themselves.
     */
    private static final BLCCache instance = new BLCCache();


    /**
     * Gets the cache instance.
     * 
     * @return the cache.
     */
    public static BLCCache getInstance()
    {
        return instance;
    }


    /*
     * Forces the keys to be lowercase, so that keys differing only in case
     * map to the same entry.
     */
    private String normalizeKey(String key)
    {
        // Locale.ROOT keeps the lowercasing independent of the user's locale, so a key such as
        // "TITLE" maps to "title" even under a Turkish default locale.
        return key.toLowerCase(Locale.ROOT);
    }


    @Override
    public Object get(Object key)
    {
        // Keys must be non-null Strings: any other key type fails the cast, and null fails in
        // normalizeKey.
        return super.get(normalizeKey((String) key));
    }


    @Override
    public Object put(String key, Object value)
    {
        return super.put(normalizeKey(key), value);
    }


    /*
     * Removes the mapping of keyToBeReplaced and puts the value under key.
     */
    public void replace(String keyToBeReplaced, String key, Object value)
    {
        // remove is not overridden, so the key is normalized here to match the lowercase key that
        // put stored.
        remove(normalizeKey(keyToBeReplaced));
        put(normalizeKey(key), value);
    }


    /**
     * Clears the cache except the entry for the issues available in the server,
     * and clears the topic GUID to slide cache.
     */
    public void clearExceptAllTopicsCacheAndAvailableIssuesInServerCache()
    {
        // The keys are copied first so that removing entries does not modify the key set while it
        // is being iterated.
        Set<String> allCacheKeysExceptTopicsMap = new HashSet<>(this.keySet());

        allCacheKeysExceptTopicsMap.forEach(cacheKey -> {
            if (!KEY_FOR_AVAILABLE_ISSUES_IN_SERVER.equalsIgnoreCase(cacheKey))
            {
                this.remove(cacheKey);
            }
        });

        // Also clear the map that maps GUIDs to Slides.
        TopicGuidToSlideCache.CACHE.clear();
    }
}
