/*
 * The two outcomes for a script: skip it or run it.
 */
package com.renlerex.saf.plugins.itoplugin.security.javascript.data;

public enum JavaScriptHandling
{
  SKIP,
  RUN
}
