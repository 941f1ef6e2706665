/*
 * Abstract base that holds the host, port and type shared by both proxy variants; subclasses read
 * them through protected fields.
 */
package com.renlerex.smp.proxy;

/**
 * A proxy server: its host, port and type ("HTTP(S) Connect" or "Socks v4").
 */
public abstract class ProxySetting
{
    protected final String host;
    protected final int port;
    protected final String type;

    protected ProxySetting(String host, int port, String type)
    {
        this.host = host;
        this.port = port;
        this.type = type;
    }
}
