/*
 * Keeps one CompletableFuture per (class, id) pair, so a load started early on the common
 * ForkJoinPool can be picked up later by whoever needs its result. preload creates or reuses the
 * future in a two-level synchronized map. loadSynchronously blocks on that future at once,
 * awaitLoadingIfPresent blocks only if a future exists, and getFutureIfPresent returns the future
 * without waiting. Entries are never removed here, so a finished or failed future stays and is
 * returned again for the same key.
 */
package com.renlerex.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to asynchronously preload objects of arbitrary type. Can be used to impose
 * an order of things to load, to overlap loading work with useful work, or to make loading faster
 * by utilizing all hardware threads.
 * <p>
 * Caution: cache has no expiry mechanism, thus to save memory, the responsibility of removing objects
 * is on the caller.
 * <pre><code>
 * AsyncPreloading.preload(MyType.class, myFile, myVeryHeavyLoadingLogic)
 * ...
 * CompletableFuture&lt;MyType> myLoadFuture = AsyncPreloading.preload(MyType.class, myFile, myVeryHeavyLoadingLogic)
 *
 * ...
 * Optional&lt;MyType> myLoadedObject = AsyncPreloading.awaitLoadingIfPresent(MyType.class, myFile)
 * </code></pre>
 */
public final class AsyncPreloading
{
    private static final Logger logger = LoggerFactory.getLogger(AsyncPreloading.class);

    /**
     * The outer key is the requested class and the inner key is the id. Both levels are
     * synchronized maps, so computeIfAbsent runs under the map's lock and two racing callers get
     * the same future.
     */
    private static final Map<Class<?>, Map<String, CompletableFuture<?>>> cache =
        Collections.synchronizedMap(new HashMap<>());

    private AsyncPreloading()
    {
    }

    /**
     * @return The loaded object. Or {@code null} if loading threw an exception.
     * Any exception is also logged with id.
     * In case of an exception, the cache is not altered.
     * @see #preload
     */
    public static <T> T loadSynchronously(Class<T> clz, String id, Supplier<T> loadingLogic)
    {
        try
        {
            // get() blocks until the load ends. A failure arrives as ExecutionException and an
            // interruption as InterruptedException, and both are caught below.
            return preload(clz, id, loadingLogic).get();
        }
        catch (Exception ex)
        {
            logger.error("Could not load '{}' of type '{}'", id, clz, ex);
            return null;
        }
    }

    /**
     * Loads the object asynchronously in the {@link java.util.concurrent.ForkJoinPool}
     * and stores the loading future by (class, id).
     *
     * @return The future for the load.
     * @see #awaitLoadingIfPresent
     */
    public static <T> CompletableFuture<T> preload(
        Class<T> clz,
        String id,
        Supplier<T> loadingLogic)
    {
        // Only the first call for a key runs its supplier. Later calls with the same class and id
        // get that first future, even if they pass different loading logic. supplyAsync only
        // schedules the work, so the lock is held briefly.
        return (CompletableFuture<T>) cache.computeIfAbsent(clz, type -> Collections.synchronizedMap(new HashMap<>()))
            .computeIfAbsent(id, key -> CompletableFuture.supplyAsync(loadingLogic));
    }

    /**
     * @return The pre-loaded object.
     * {@link Optional#empty()} if no such loading was started,
     * loading threw an exception, or the returned object was {@code null}.
     * Any exception is also logged with id.
     * In case of an exception, the cache is not altered.
     * @see #preload
     */
    public static <T> Optional<T> awaitLoadingIfPresent(Class<T> clz, String id)
    {
        return Optional.ofNullable(cache.get(clz))
            .flatMap(x -> Optional.ofNullable(x.get(id)))
            .flatMap(x -> {
                try
                {
                    // Blocks until the load is done. The class argument only selects the inner
                    // map, and the cast is unchecked.
                    return Optional.ofNullable((T) x.get());
                }
                catch (Exception ex)
                {
                    logger.error("Could not load '{}' of type '{}'.", id, clz, ex);
                    return Optional.empty();
                }
            });
    }

    /**
     * @return The future of a loading already started and stored by {@link #preload}.
     * {@link Optional#empty()} if no such loading was started.
     * @see #preload
     */
    public static <T> Optional<CompletableFuture<T>> getFutureIfPresent(Class<T> clz, String id)
    {
        // Optional.map turns a null from get into an empty Optional, so a missing class and a
        // missing id both give empty.
        return Optional.ofNullable(cache.get(clz))
            .map(x -> (CompletableFuture<T>) x.get(id));
    }


}
