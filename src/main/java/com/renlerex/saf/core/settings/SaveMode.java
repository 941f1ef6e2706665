/*
 * Two constants, RESTART_NEEDED and IMMEDIATE, with no behavior of their own.
 */
package com.renlerex.saf.core.settings;

public enum SaveMode {
   RESTART_NEEDED,

   IMMEDIATE
}
