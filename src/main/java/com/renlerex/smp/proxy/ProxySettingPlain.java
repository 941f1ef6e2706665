/*
 * Passes host, port and type unchanged to the base class and adds nothing.
 */
package com.renlerex.smp.proxy;

/**
 * A proxy used without credentials.
 */
public class ProxySettingPlain extends ProxySetting
{
    public ProxySettingPlain(String host, int port, String type)
    {
        super(host, port, type);
    }
}
