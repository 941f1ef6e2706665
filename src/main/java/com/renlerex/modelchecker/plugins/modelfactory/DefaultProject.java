/*
 * Project that holds settings and the proxies built from them, with the model read lazily through
 * the given supplier.
 */
package com.renlerex.modelchecker.plugins.modelfactory;

import com.renlerex.proxy.DefaultSettings;
import com.renlerex.proxy.Project;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.Settings;
import com.renlerex.sae.renlerex.construction.SModel;

import java.util.function.Supplier;

public class DefaultProject implements Project
{
    private Settings settings = new DefaultSettings();
    private DefaultProxies proxies;

    public DefaultProject(Supplier<SModel> modelSupplier)
    {
        // The field initializer runs first, so settings is already set when its rendering settings
        // are read here.
        this.proxies = new DefaultProxies(settings.getRenderingSettings(), modelSupplier);
    }

    @Override
    public Proxies getProxies()
    {
        return proxies;
    }

    @Override
    public Settings getSettings()
    {
        return settings;
    }

    @Override
    public void resetProxies()
    {
        settings = new DefaultSettings();
        // The new settings object is not passed on; the rebuilt proxies keep the previous scene
        // model proxy and the rendering settings it holds.
        proxies = new DefaultProxies(proxies);
    }
}
