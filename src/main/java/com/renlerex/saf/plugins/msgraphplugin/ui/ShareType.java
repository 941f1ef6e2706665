/*
 * Picks how a project is listed; SHARED_WITH_ME selects the shared-items branch.
 */
package com.renlerex.saf.plugins.msgraphplugin.ui;

public enum ShareType
{
    NOT_SHARED,
    SHARED_WITH_ME,
    SHARED_BY_ME
}
