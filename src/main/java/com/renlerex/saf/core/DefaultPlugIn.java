package com.renlerex.saf.core;

import com.renlerex.icons.Icons;
import com.renlerex.saf.core.settings.ui.ShowSettingsAction;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.smc.api.internal.SMCInternal;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.testing.CheckIsHeadless;

import java.lang.invoke.MethodHandles;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class can be used to help in creating your own plug-ins.
 */
@ExtensionInterface
public abstract class DefaultPlugIn<T extends PlugInInterface>
implements PlugInInterface
{
    private static final Logger logger = LoggerFactory.getLogger ( MethodHandles.lookup ().lookupClass () );

    /**
     * Indicates if the user for who Renlerex Model Checker is installed
     * is main user or end-user.
     */
    private static boolean smcMainUser = true;

    private boolean busy = false;
    private final ArrayList<Link> links = new ArrayList<> ();
    private Vector<PlugInStateChangedListener> listeners;
    protected ResourceBundle res = null;
    private SMCInternal smc = null;
    // maps plugin-class to resource bundle
    private static final HashMap<Class<?>, ResourceBundle> resourceBundles;
    // Maps icon names Plugin based to the actual icons.
    private static final HashMap<String, Icon> icons;

    private final Vector<ViewLayout> layouts = new Vector<ViewLayout> ();

    static
    {
        // Read once when the class loads, so later changes to SAF_profile have no effect. A
        // missing property keeps the default of true, and only the exact value "EndUser" turns it
        // off.
        String profile = System.getProperty ( "SAF_profile", null );
        if ( profile != null )
        {
            smcMainUser = !"EndUser".equals ( profile );
        }

        resourceBundles = new HashMap<Class<?>, ResourceBundle> ();
        icons = new HashMap<String, Icon> ( 101 );
    }

    public DefaultPlugIn ()
    {
        listeners = new Vector<PlugInStateChangedListener> ();
        // Records the constructing call stack and class name with CheckIsHeadless for every
        // plug-in instance, subclasses included.
        CheckIsHeadless.addNonHeadlessInitialization ( Arrays.asList ( Thread.currentThread ().getStackTrace () ), this,
                getClass ().toString () );
    }

    @Override
    public void setSMC ( SMCInternal smc )
    {
        this.smc = smc;
    }

    public SMCInternal getSMC ()
    {
        return smc;
    }

    @Override
    public ResourceBundle getResources ()
    {
        Locale def = Locale.getDefault ();
        // Only the language is compared, so a change from en_US to en_GB keeps the cached bundle.
        // A change from en to de reloads it through initResources.
        if ( res == null || isLanguageChanged ( res.getLocale (), def ) )
        {
            res = initResources ( def );
        }

        return res;
    }

    /**
     * Both null gives false, and exactly one null gives true. Otherwise the locales differ only
     * when their language codes differ, so the country and variant are ignored.
     */
    private static boolean isLanguageChanged ( Locale oldLocale, Locale newLocale )
    {
        boolean changed = ( oldLocale != newLocale );
        if ( oldLocale != null && newLocale != null )
        {
            String oldLang = oldLocale.getLanguage ();
            String newLang = newLocale.getLanguage ();
            changed = ( oldLang != newLang ) ||
                    ( oldLang != null && newLang != null && !oldLang.equals ( newLang ) );
        }
        return changed;
    }

    /**
     * @return <code>false</code> if the system property SAF_profile is "EndUser",
     * otherwise <code>true</code>.
     */
    public static boolean isSMCMainUser ()
    {
        return smcMainUser;
    }

    public static ResourceBundle getResources ( Class<? extends PlugInInterface> c )
    {
        ResourceBundle res;
        Locale locale;

        // The non-short-circuit '|' makes sure locale is always assigned. The '||' that follows
        // still skips res.getLocale() when res is null.
        if ( ( res = resourceBundles.get ( c ) ) == null | ( locale = Locale.getDefault () ) == null || // Not initialized, yet.
                isLanguageChanged ( res.getLocale (), locale ) ) // OR the language was changed?
        {
            // Derives the bundle name from Class.toString(). For example, "class com.x.Foo"
            // becomes "com.x" + ".res" + ".Foo", which gives "com.x.res.Foo". The text before the
            // first space ("class" or "interface") is dropped.
            String pkgAndCls = c.toString ();
            int idx1 = pkgAndCls.indexOf ( ' ' ); // After Class
            int idx2 = pkgAndCls.lastIndexOf ( '.' ); // Before Class
            res = ResourceBundle.getBundle ( pkgAndCls.substring ( idx1 + 1, idx2 )
                    + ".res" + pkgAndCls.substring ( idx2 ), // The ResourceBundle class file.
                    locale, c.getClassLoader () ); // Always renew res also on language change!
            // The cache is a static, shared HashMap keyed by the plug-in class, so each class has
            // one bundle for the current language.
            resourceBundles.remove ( c );
            resourceBundles.put ( c, res );
        }

        return res;
    }

    public abstract ResourceBundle initResources ( Locale def );

    /**
     * Get the string from resources and adds arguments. The <code>MessageFormat#format</code>
     * method is used and that way using single quotes escaping them is required
     * in string templates.
     *
     * @param key String to retrieve
     * @param args Arguments to be used
     * @return Formatted string
     */
    public String getString ( String key, Object... args )
    {
        // The pattern goes through MessageFormat, so literal single quotes must be doubled. If the
        // key is missing, the key itself is used as the pattern.
        return MessageFormat.format ( getString ( key ), args );
    }

    public String getString ( String key )
    {
        ResourceBundle r = getResources ();
        if ( r != null )
        {
            try
            {
                return r.getString ( key );
            }
            catch ( MissingResourceException e )
            {
                logger.error ( "{} can't find resource string for key: {}", getClass ().getName (), key );
            }
        }
        // Falls back to the key, both when no bundle is available and after logging a missing key,
        // so callers never receive null.
        return key;
    }

    /**
     * Get an icon of the given name. The icon is searched from the 'res/images'
     * folder of the plugin package.
     *
     * @param s The name of the icon including the ending.
     * @return The icon
     */
    public Icon getIcon ( String s )
    {
        Icon ret = null;
        if ( s != null )
        {
            // The cache key is the class string plus the icon name. The same file name requested
            // by different plug-in classes is therefore loaded and cached separately.
            Class clazz = getClass ();
            String cacheKey = clazz.toString () + s;
            ret = icons.get ( cacheKey );
            // If getResources() returns null, no icon is created or cached and null is returned.
            if ( ret == null && getResources () != null )
            {
                // Path to the image is "/package/res/images" + image file name
                String packageName = clazz.getName ();
                packageName = packageName.substring ( 0, packageName.lastIndexOf ( '.' ) );
                // Names starting with "/" are used as given. For example, "a.png" from class
                // com.x.Foo resolves to "/com/x/res/images/a.png".
                String path = s.startsWith ( "/", 0 ) ? s : "/" + packageName.replace ( '.', '/' ) + "/res/images/" + s;
                // Use standard icons if the path starts with "/icons/".
                ret = path.startsWith ( "/icons/" ) ? Icons.getIcon ( path ) : new SafImageIcon ( clazz, path );
                icons.put ( cacheKey, ret );
            }
        }
        return ret;
    }

    /** {@inheritDoc} */
    @Override
    public PluginSettingsPanel[] getSettingsPanels ()
    {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public ShowSettingsAction[] getShowSettingsActions ()
    {
        // Returns null unless a subclass overrides hasSettingsPanels to return true.
        if ( hasSettingsPanels () )
        {
            return new ShowSettingsAction[] { new ShowSettingsAction ( this, null ) };
        }
        return null;
    }

    @Override
    public boolean hasSettingsPanels ()
    {
        return false;
    }

    @Override
    public boolean isReadyToExit ()
    {
        return true;
    }

    @Override
    public boolean isBusy ()
    {
        return busy;
    }

    public void setBusy ( boolean isBusy )
    {
        // An event fires only on a real transition. A status text or exception passed while the
        // state is unchanged is dropped.
        boolean stateChanged = isBusy != busy;
        busy = isBusy;
        if ( stateChanged )
        {
            firePlugInStateChangedEvent ( new PluginBusyStateChangedEvent<> ( this, this, isBusy ) );
        }
    }

    public void setBusy ( boolean isBusy, String statusText )
    {
        boolean stateChanged = isBusy != busy;
        busy = isBusy;
        if ( stateChanged )
        {
            firePlugInStateChangedEvent ( new PluginBusyStateChangedEvent<> ( this, this, isBusy, statusText ) );
        }
    }

    public void setBusy ( boolean isBusy, String statusText, Exception programException )
    {
        boolean stateChanged = isBusy != busy;
        busy = isBusy;
        if ( stateChanged )
        {
            firePlugInStateChangedEvent ( new PluginBusyStateChangedEvent<> ( this, this, isBusy, statusText,
                    programException ) );
        }
    }

    public void removePlugInStateChangedListener ( PlugInStateChangedListener l )
    {
        listeners.remove ( l );
    }

    @Override
    public void addPlugInStateChangedListener ( PlugInStateChangedListener l )
    {
        // Duplicates are detected with equals, so an equal listener is registered only once.
        if ( !listeners.contains ( l ) ) // No duplicates
        {
            listeners.add ( l );
        }
    }

    @Override
    public <K extends PlugInInterface> void firePlugInStateChangedEvent ( PluginStateChangedEvent<K> evt )
    {
        // Listeners are called in registration order while the Vector is being iterated.
        for ( PlugInStateChangedListener l : listeners )
        {
            l.plugInChanged ( evt );
        }
    }

    @Override
    public IView[] getViews ( Perspective perspective )
    {
        return new IView[0];
    }

    /**
     * Add a plugin {@link Link} to this plugin.
     *
     * @param link the link to add.
     */
    public void addLink ( Link link )
    {
        links.add ( link );
    }

    void addLayout ( ViewLayout layout )
    {
        layouts.add ( layout );
    }

    @Override
    public ViewLayout[] getLayouts ()
    {
        // Returns a fresh array, so callers cannot change the internal list.
        return layouts.toArray ( new ViewLayout[layouts.size ()] );
    }

    @Override
    public Icon getIcon ()
    {
        return null;
    }

    @Override
    public Link[] getLinks ()
    {
        return links.toArray ( new Link[links.size ()] );
    }

}
