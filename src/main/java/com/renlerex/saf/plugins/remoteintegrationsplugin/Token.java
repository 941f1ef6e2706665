package com.renlerex.saf.plugins.remoteintegrationsplugin;

/**
 * A sign-in token of an integration that TokenStore keeps between sessions.
 */
public interface Token
{
}
