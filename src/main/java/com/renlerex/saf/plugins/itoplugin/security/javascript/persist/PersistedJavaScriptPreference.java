/*
 * Picks where JavaScript ITO preferences live: a JSON file in the application's data folder, or,
 * if that cannot be opened or created, a session-only store after logging a warning.
 */
package com.renlerex.saf.plugins.itoplugin.security.javascript.persist;

import com.renlerex.sae.smp.Licensing;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHandling;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHash;
import com.renlerex.saf.plugins.itoplugin.security.javascript.util.PersistedMap;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.slf4j.LoggerFactory;

public interface PersistedJavaScriptPreference extends PersistedMap<JavaScriptHash, JavaScriptHandling>
{
  static PersistedJavaScriptPreference savedPreference()
  {
    // The path is the app data folder, then the Renlerex directory, then a file named
    // JavaScriptItoPreference.
    File file = Path.of(Licensing.getAppDataFolder(), "Renlerex", "JavaScriptItoPreference")
                    .toFile();
    try
    {
      return new PreferenceSavedInFile(file);
    }
    catch (IOException e)
    {
      LoggerFactory.getLogger(PersistedJavaScriptPreference.class)
                   .warn(
                     "Could not access or initialize JavaScript ITO preferences in file {}. "
                     + "Falling back to temporary preference store in this current session (deleted when application closes).",
                     file,
                     e
                   );
      // Every caller that falls back receives the same singleton, so answers given in one place
      // are seen by all of them for the rest of the session.
      return InMemoryPreference.getInstance();
    }
  }
}
