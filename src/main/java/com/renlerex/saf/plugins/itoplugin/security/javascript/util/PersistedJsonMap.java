/*
 * Keeps a flat string-to-string map as a pretty-printed JSON object in one file. Nothing is
 * cached: every get and put re-reads the whole file, and put writes the whole merged map back, so
 * changes made to the file elsewhere are visible on the next call. The constructor makes sure the
 * file exists and holds at least {}, so later reads can parse it.
 */
package com.renlerex.saf.plugins.itoplugin.security.javascript.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import lombok.SneakyThrows;

public class PersistedJsonMap implements PersistedMap<String, String>
{
  public PersistedJsonMap(File file) throws IOException
  {
    ObjectMapper mapper = new ObjectMapper();
    writer = mapper.writerWithDefaultPrettyPrinter();
    // A zero-length file is reset too, because an empty file is not a valid JSON object and
    // readMap would fail on it.
    if (!file.exists() || file.length() == 0)
    {
      createFileIfMissing(file);
      writer.writeValue(file, Map.of());
    }
    this.file = file;
    reader = mapper.reader();
  }

  @SuppressFBWarnings(value = "RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
  private static void createFileIfMissing(File file) throws IOException
  {
    File directory = file.getParentFile();
    if (directory != null)
    {
      // The mkdirs result is ignored; if the directory cannot be made, the write in the
      // constructor throws an IOException instead.
      directory.mkdirs();
    }
    file.createNewFile();
  }

  @Override
  @SneakyThrows
  public void put(Stream<Map.Entry<String, String>> entries)
  {
    // The read result is copied into a new HashMap before merging, so new keys are added, existing
    // keys are overwritten, and stored keys that are not in the stream are kept.
    Map<String, String> map = new HashMap<>(readMap());
    entries.forEach(entry -> map.put(entry.getKey(), entry.getValue()));
    // @SneakyThrows lets an IOException from reading or writing escape, even though the
    // interface's put declares none.
    writer.writeValue(file, map);
  }

  @Override
  public Optional<String> get(String key)
  {
    return Optional.ofNullable(readMap().get(key));
  }

  @Override
  public void clear() throws IOException
  {
    // Overwrite the JSON map file with an empty map
    writer.writeValue(file, Map.of());
  }

  @SneakyThrows
  private Map<String, String> readMap()
  {
    // Jackson reads a raw Map
    @SuppressWarnings("unchecked") Map<String, String> result = reader.readValue(file, Map.class);
    return result;
  }

  private final File file;
  private final ObjectReader reader;
  private final ObjectWriter writer;
}
