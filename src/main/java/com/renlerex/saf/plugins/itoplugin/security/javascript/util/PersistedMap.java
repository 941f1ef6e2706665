/*
 * A generic key-value store: the single-entry put wraps its pair in a one-element stream and
 * passes it to the bulk put.
 */
package com.renlerex.saf.plugins.itoplugin.security.javascript.util;

import java.io.IOException;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public interface PersistedMap<K, V>
{
  default void put(K key, V value)
  {
    put(Stream.of(Map.entry(key, value)));
  }

  void put(Stream<Map.Entry<K, V>> entries);

  Optional<V> get(K key);

  void clear() throws IOException;
}
