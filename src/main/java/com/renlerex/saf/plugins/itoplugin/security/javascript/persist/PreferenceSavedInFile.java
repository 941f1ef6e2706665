/*
 * Stores preferences in a string-keyed JSON map: each hash becomes its hashValueAsString text and
 * each handling its enum name. get turns the stored name back into a handling with valueOf, so a
 * name that is not SKIP or RUN throws IllegalArgumentException.
 */
package com.renlerex.saf.plugins.itoplugin.security.javascript.persist;

import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHandling;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHash;
import com.renlerex.saf.plugins.itoplugin.security.javascript.util.PersistedJsonMap;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public final class PreferenceSavedInFile implements PersistedJavaScriptPreference
{
  PreferenceSavedInFile(File file) throws IOException
  {
    jsonMap = new PersistedJsonMap(file);
    this.file = file;
  }

  @Override
  public void put(Stream<Map.Entry<JavaScriptHash, JavaScriptHandling>> entries)
  {
    jsonMap.put(entries.map(entry -> Map.entry(
      entry.getKey().hashValueAsString(),
      entry.getValue().toString()
    )));
  }

  @Override
  public Optional<JavaScriptHandling> get(JavaScriptHash key)
  {
    return jsonMap
      .get(key.hashValueAsString())
      .map(JavaScriptHandling::valueOf);
  }

  @Override
  public void clear() throws IOException
  {
    try
    {
      jsonMap.clear();
    }
    catch (IOException e)
    {
      // If emptying the map fails, the file is deleted instead; only an IOException from the
      // delete reaches the caller.
      Files.deleteIfExists(file.toPath());
    }
  }

  private final PersistedJsonMap jsonMap;
  private final File file;
}
