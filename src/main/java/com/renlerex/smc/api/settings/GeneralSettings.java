/*
 * Read-only general options: the thread count and the current user.
 */
package com.renlerex.smc.api.settings;

/**
 * The general settings of the application.
 */
public interface GeneralSettings {

    int getThreadCount();

    String getCurrentUser();
}
