/*
 * Answers "how should the script with this hash be handled?", returning empty when there is no
 * decision; fromMap looks the hash up in the given map, and forAnyJavaScript gives the same answer
 * for every hash.
 */
package com.renlerex.saf.plugins.itoplugin.security.javascript;

import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHandling;
import com.renlerex.saf.plugins.itoplugin.security.javascript.data.JavaScriptHash;

import java.util.Map;
import java.util.Optional;

public interface JavaScriptHandlingMap
{
  Optional<JavaScriptHandling> lookupJavaScriptHandling(JavaScriptHash javaScriptHash);

  static JavaScriptHandlingMap fromMap(Map<JavaScriptHash, JavaScriptHandling> map)
  {
    // The map is captured by reference, not copied, so later changes to it show up in lookups.
    return (javaScriptHash) -> Optional.ofNullable(map.get(javaScriptHash));
  }

  static JavaScriptHandlingMap forAnyJavaScript(JavaScriptHandling handling)
  {
    return (any) -> Optional.of(handling);
  }
}
