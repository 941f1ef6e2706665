/*
 * Decides how ITOs whose scripts are not yet known may run, and packages the answer as a
 * HowToRunItos: either do not run at all, or run with a per-settings map from script hash to skip
 * or run. Each unknown hash is first looked up in the saved preferences. When modal popups are
 * suppressed, unsaved hashes default to SKIP, nobody is asked and nothing is saved. Otherwise the
 * warning dialog is shown at most once, its answer is applied to every later unsaved hash, and
 * those answers are saved only after all settings are processed.
 */
package com.renlerex.saf.plugins.itoplugin.security.javascript;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.HandlingForItosWithUnknownJavaScripts;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHandling;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHash;
import com.renlerex.saf.plugins.itoplugin.security.javascript.persist.PersistedJavaScriptPreference;
import com.renlerex.saf.plugins.itoplugin.security.javascript.ui.JavaScriptWarningDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

public final class JavaScriptPreferenceHandling
{
  public sealed interface HowToRunItos
  {
    HowToRunItos DO_NOT_RUN_AT_ALL = new DoNotRun();
    /**
     * The private constructor gives every settings a map that returns the same handling for every
     * hash, so lookups on these constants are never empty.
     */
    HowToRunItos SKIP_ALL_JAVASCRIPTS = new Run(unused -> (any) -> JavaScriptHandling.SKIP);
    HowToRunItos RUN_ALL_JAVASCRIPTS = new Run(unused -> (any) -> JavaScriptHandling.RUN);

    record DoNotRun() implements HowToRunItos { }

    final class Run implements HowToRunItos
    {
      public Run(Map<ItoSettings, JavaScriptHandlingMap> handlingMaps)
      {
        // Settings missing from the map yield empty; getUserChoice passes an IdentityHashMap, so
        // the lookup matches settings by reference, not by equals.
        this.handlingMaps = settings -> Optional.ofNullable(handlingMaps.get(settings));
      }

      private Run(Function<ItoSettings, Function<JavaScriptHash, JavaScriptHandling>> forAllItos)
      {
        // Wraps the function so both the per-settings map and each hash lookup are always present.
        this.handlingMaps = settings -> Optional
          .of(hash -> Optional.of(
            forAllItos
              .apply(settings)
              .apply(hash)
          ));
      }

      public Optional<JavaScriptHandlingMap> lookupJavaScriptHandlingMap(ItoSettings itoSettings)
      {
        return handlingMaps.apply(itoSettings);
      }

      private final Function<ItoSettings, Optional<JavaScriptHandlingMap>> handlingMaps;
    }
  }

  /**
   * Decides, for each ITO settings, how each unknown script is handled. An empty input returns
   * DO_NOT_RUN_AT_ALL without asking.
   *
   * @throws IOException if the choices cannot be saved to the preference file.
   */
  public HowToRunItos getUserChoice(IdentityHashMap<ItoSettings, Set<JavaScriptHash>> unknownJavaScripts)
    throws IOException
  {
    if (unknownJavaScripts.isEmpty())
    {
      return HowToRunItos.DO_NOT_RUN_AT_ALL;
    }

    // This branch shows no dialog and saves nothing, so the same hashes are looked up again on the
    // next call.
    if (modalCheck.isSuppressed())
    {
      IdentityHashMap<ItoSettings, JavaScriptHandlingMap> withoutPrompt = new IdentityHashMap<>();
      for (var entry : unknownJavaScripts.entrySet())
      {
        Map<JavaScriptHash, JavaScriptHandling> handlingMap = new HashMap<>();
        for (JavaScriptHash js : entry.getValue())
        {
          handlingMap.put(js, savedPreference.get(js).orElse(JavaScriptHandling.SKIP));
        }
        withoutPrompt.put(entry.getKey(), JavaScriptHandlingMap.fromMap(handlingMap));
      }
      return new HowToRunItos.Run(withoutPrompt);
    }

    // Null means the user has not been asked yet; once set, it is reused across all remaining
    // settings.
    JavaScriptHandling howToHandleUnknownJavaScripts = null;
    Map<JavaScriptHash, JavaScriptHandling> asked = new HashMap<>();
    IdentityHashMap<ItoSettings, JavaScriptHandlingMap> result = new IdentityHashMap<>();

    // Example: A has {h1, h2}, B has {h2, h3}, and h1 is saved as RUN. h1 gets RUN from the store,
    // and the first unsaved hash triggers the dialog; if the answer is SKIP, every unsaved hash
    // (h2 in both sets, and h3) gets SKIP. Then h2 and h3 are saved as SKIP.
    for (var entry : unknownJavaScripts.entrySet())
    {
      Set<JavaScriptHash> set = entry.getValue();

      Map<JavaScriptHash, JavaScriptHandling> handlingMap = new HashMap<>();
      for (JavaScriptHash js : set)
      {
        var stored = savedPreference.get(js);
        if (stored.isPresent())
        {
          handlingMap.put(js, stored.get());
        }
        else
        {
          if (howToHandleUnknownJavaScripts != null)
          {
            handlingMap.put(js, howToHandleUnknownJavaScripts);
            asked.put(js, howToHandleUnknownJavaScripts);
          }
          else
          {
            // Only the first unsaved hash reaches here; a cancel discards everything built so far
            // and skips the save below.
            var answer = userPrompt.askUser();
            if (answer instanceof HandlingForItosWithUnknownJavaScripts.DoNotRunItos)
            {
              return HowToRunItos.DO_NOT_RUN_AT_ALL;
            }
            else if (answer instanceof HandlingForItosWithUnknownJavaScripts.RunItos(
              JavaScriptHandling handling
            ))
            {
              howToHandleUnknownJavaScripts = handling;
              asked.put(js, howToHandleUnknownJavaScripts);
              handlingMap.put(js, howToHandleUnknownJavaScripts);
            }
          }
        }
      }
      result.put(entry.getKey(), JavaScriptHandlingMap.fromMap(handlingMap));
    }

    // Duplicate hashes appear once because asked is keyed by hash, and hashes that were already
    // stored are never rewritten.
    savedPreference.put(asked.entrySet().stream());
    return new HowToRunItos.Run(result);
  }

  /**
   * Delete the saved preferences. If the preference file could not be accessed when this object was created, the
   * preferences kept in memory for this session are cleared instead.
   *
   * @throws IOException if failing to delete a file.
   */
  public void deleteAllSavedPreference() throws IOException
  {
    savedPreference.clear();
  }

  interface ModalPopupCheck
  {
    boolean isSuppressed();
  }

  interface UnknownScriptPrompt
  {
    HandlingForItosWithUnknownJavaScripts askUser();
  }

  /**
   * Read on every call, so a change to the application's popup setting applies to the next
   * getUserChoice.
   */
  private final ModalPopupCheck modalCheck = new ModalPopupCheck()
  {
    @Override
    public boolean isSuppressed()
    {
      return !Application.getApplication().showModalPopupDialogs();
    }
  };

  /**
   * The store is chosen once per instance: the preference file if it can be opened, otherwise the
   * shared in-memory fallback.
   */
  private final PersistedJavaScriptPreference savedPreference =
    PersistedJavaScriptPreference.savedPreference();

  /**
   * A new dialog is created for each prompt and parented to the plugin's view panel.
   */
  private final UnknownScriptPrompt userPrompt = () -> new JavaScriptWarningDialog()
    .showDialog(ItoPlugin.getInstance().getView().getViewPanel());
}
