/*
 * Adds a user name and password, stored as given in protected fields, to the shared host, port and
 * type.
 */
package com.renlerex.smp.proxy;

/**
 * A proxy that requires a user name and password.
 */
public class ProxySettingWithPassword extends ProxySetting
{
    protected final String username;
    protected final String password;

    public ProxySettingWithPassword(String host, int port, String type, String username, String password)
    {
        super(host, port, type);
        this.username = username;
        this.password = password;
    }
}
