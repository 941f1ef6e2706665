/*
 * Models the two possible answers as a sealed pair of records, so a switch over them can be
 * checked as exhaustive.
 */
package com.renlerex.saf.plugins.itoplugin.security.javascript.data;

/**
 * The user's answer when ITOs have JavaScripts with no saved choice: either the ITOs are not run,
 * or they are run and the unknown scripts get the given handling.
 */
public sealed interface HandlingForItosWithUnknownJavaScripts
{
  /**
   * Shared instance of the field-less record; every DoNotRunItos is equal to it anyway.
   */
  HandlingForItosWithUnknownJavaScripts DO_NOT_RUN_ITOS = new DoNotRunItos();

  record DoNotRunItos() implements HandlingForItosWithUnknownJavaScripts { }

  /**
   * The handling is applied only to the scripts that had no saved choice.
   */
  record RunItos(JavaScriptHandling handling) implements HandlingForItosWithUnknownJavaScripts { }
}
