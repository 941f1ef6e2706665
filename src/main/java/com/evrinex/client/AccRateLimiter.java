/*
 * Keeps a sliding count of recent requests and turns it into a delay for the caller. Each call to
 * getWaitTimeMillis records one request under the current millisecond, then sums every entry newer
 * than the cutoff. A daemon thread started by the constructor drops older entries every 10
 * seconds. Counting filters by the same cutoff on its own, so pruning only keeps the map small.
 */
package com.evrinex.client;

import com.google.common.annotations.VisibleForTesting;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class AccRateLimiter {

  /**
   * Maps a millisecond timestamp to the number of requests recorded in that millisecond, so
   * requests made in the same millisecond share one entry.
   */
  private final ConcurrentHashMap<Long, Long> requestCounts = new ConcurrentHashMap<>();
  /**
   * Static, so the setters below change the value for every instance at once; the removal age also
   * sets the counting window.
   */
  private static int slowdownThreshold = 300;

  private static int oldTimestampRemovalAgeMillis = 60 * 1000;

  public AccRateLimiter() {
    Thread cleanupThread = createCleanupThread();
    cleanupThread.setDaemon(true);
    cleanupThread.start();
  }

  private Thread createCleanupThread() {
    return new Thread(
        () -> {
          while (true) {
            removeOldTimestamps();
            sleepInterval();
          }
        });
  }

  private static void sleepInterval() {
    try {
      TimeUnit.SECONDS.sleep(10);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  private long getCutoffTimeMillis() {
    return System.currentTimeMillis() - oldTimestampRemovalAgeMillis;
  }

  private void removeOldTimestamps() {
    requestCounts.entrySet().removeIf(entry -> entry.getKey() < getCutoffTimeMillis());
  }

  private void recordRequest() {
    long currentMillis = System.currentTimeMillis();
    requestCounts.putIfAbsent(currentMillis, 0L);
    requestCounts.put(currentMillis, requestCounts.get(currentMillis) + 1);
  }

  @VisibleForTesting
  public void addRecentRequestTest() {
    recordRequest();
  }

  private int countRecentRequests() {
    return requestCounts.entrySet().stream()
        .filter(entry -> entry.getKey() >= getCutoffTimeMillis())
        .mapToInt(entry -> entry.getValue().intValue())
        .sum();
  }

  @VisibleForTesting
  public int getRecentRequestCountTest() {
    return countRecentRequests();
  }

  /**
   * The tiers are checked from highest to lowest and the first match wins. With the default
   * threshold of 300, a count of 420 returns 400, 301 returns 200, 250 returns 100, and 200 or
   * fewer returns 0. The current call is counted before the tiers are checked.
   */
  public long getWaitTimeMillis() {
    recordRequest();

    var recentCount = countRecentRequests();
    if (recentCount > 450) {
      return 800;
    } else if (recentCount > 400) {
      return 400;
    } else if (recentCount > slowdownThreshold) {
      return 200;
    } else if (recentCount > 200) {
      return 100;
    }
    return 0;
  }

  @VisibleForTesting
  public static void setMsgsPerMinSlowdownThresh2(int newSlowdownThreshold) {
    slowdownThreshold = newSlowdownThreshold;
  }

  @VisibleForTesting
  public static void setOldTimestampRemovalAgeMillis(int newOldTimestampRemovalAgeMillis) {
    oldTimestampRemovalAgeMillis = newOldTimestampRemovalAgeMillis;
  }
}
