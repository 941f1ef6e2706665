/*
 * Keeps preferences in a plain HashMap for the current session only, reached through one shared
 * static instance that serves as the fallback when the preference file is unusable.
 */
package com.renlerex.saf.plugins.itoplugin.security.javascript.persist;

import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHandling;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHash;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

class InMemoryPreference implements PersistedJavaScriptPreference
{
  static InMemoryPreference getInstance()
  {
    return INSTANCE;
  }

  /**
   * Package-private, so tests or callers in this package can make instances separate from
   * INSTANCE.
   */
  InMemoryPreference() { }

  @Override
  public void put(Stream<Map.Entry<JavaScriptHash, JavaScriptHandling>> stream)
  {
    // A hash that is already present is overwritten; within one stream, the last entry for a key
    // wins.
    stream.forEach(entry -> entries.put(entry.getKey(), entry.getValue()));
  }

  @Override
  public Optional<JavaScriptHandling> get(JavaScriptHash key)
  {
    return findHandling(key);
  }

  public Optional<JavaScriptHandling> findHandling(JavaScriptHash javaScriptHash)
  {
    return Optional.ofNullable(entries.get(javaScriptHash));
  }

  @Override
  public void clear()
  {
    entries.clear();
  }

  private static final InMemoryPreference INSTANCE = new InMemoryPreference();
  /**
   * Lives only in memory, so it is lost when the application closes, and clear empties it
   * directly.
   */
  Map<JavaScriptHash, JavaScriptHandling> entries = new HashMap<>();
}
