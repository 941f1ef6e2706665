/*
 * Defines a named hyperlink template made of three parts: a filter choosing the entities it
 * applies to, a JavaScript getUrl(entity) function producing the link, and a type deciding how the
 * link is opened. The script is stored in the form returned by JavaScriptUtils.encryptJavaScript
 * and decoded on read. It is compiled lazily into a UrlGetter on the first getURL call and cached
 * until setJavaScript replaces it. open calls getURL and then launches the result in a browser or
 * runs it as a command, depending on the type. The compiled getter, modified flag and resource are
 * transient, so they start empty after deserialization.
 */
package com.renlerex.saf.plugins.hyperlinkplugin;

import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.saf.core.javascript.JavaScriptUtils;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.TotalFilter;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.sai.pmi.Savable;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.util.List;

import javax.script.ScriptException;

import org.mozilla.javascript.Context;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class HyperlinkTemplate implements IObject, Savable, Serializable
{
    /** Logger for this class */
    private static final Logger logger =
            LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /** Version id for serializable */
    private static final long serialVersionUID = -118043466914727107L;

    /**
     * Passed with the script to JavaScriptUtils.getInterface during compilation. The default
     * script from getJavaScript declares a function with this signature.
     */
    public static final String JAVASCRIPT_FUNCTION = "function getUrl(entity)"; //$NON-NLS-1$


    /**
     * Java view of the compiled script. getUrl may return any object, which getURL converts with
     * toString.
     */
    public interface UrlGetter
    {
        public Object getUrl(SEntity entity);
    }

    public enum Type
    {
        Url,
        Executable,
        StandAlone;

        private final String description;
        private final String localizedName;

        /**
         * Reads the localized texts from HyperlinkPlugin when the enum is initialized, so the
         * plugin instance must exist before Type is first used.
         */
        private Type()
        {
            description = HyperlinkPlugin.getInstance().getString(name() + ".SHORT_DESCRIPTION");
            localizedName = HyperlinkPlugin.getInstance().getString(name() + ".NAME");
        }

        public String getDescription()
        {
            return description;
        }

        @Override
        public String toString()
        {
            return localizedName;
        }
    }

    private String topic;
    private TotalFilter filter;
    private String javaScript;
    private Type type;
    /**
     * Cached compiled script, rebuilt from javaScript whenever it is null. Because it is
     * transient, it is recompiled after deserialization.
     */
    private transient UrlGetter urlGetter;
    private transient boolean modified = false;
    private transient Resource resource = null;
    /**
     * Serialized with the template. readObject presets it to true for streams that lack the field.
     */
    private boolean savable = true;

    public HyperlinkTemplate()
    {
    }

    public HyperlinkTemplate(String topic, String description, List<ClassAndPropertyFilter> filters, Type type)
    {
        this.topic = topic;
        this.type = type;
        setFilters(filters);
    }

    public boolean isModified()
    {
        return modified;
    }

    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    public void setResource(Resource resource)
    {
        this.resource = resource;
    }

    public Resource getResource()
    {
        return resource;
    }

    public void setFilters(List<ClassAndPropertyFilter> filters)
    {
        // A null or empty list clears the filter, so getTotalFilter falls back to
        // HyperlinkPlugin.SUPPORTED_CLASSES_FILTER.
        if (filters == null || filters.isEmpty())
        {
            this.filter = null;
        }
        else
        {
            this.filter = new TotalFilter(filters);
        }
    }

    public EntityFilterInterface getTotalFilter()
    {
        return filter != null ? filter : HyperlinkPlugin.SUPPORTED_CLASSES_FILTER;
    }

    public void setTopic(String topic)
    {
        this.topic = topic;
    }

    public String getTopic()
    {
        return topic;
    }

    public void setJavaScript(String js)
    {
        // Dropping the cached getter makes the next getURL compile the new script instead of
        // running the old one.
        javaScript = JavaScriptUtils.encryptJavaScript(js);
        urlGetter = null;
    }

    public String getJavaScript()
    {
        if (javaScript == null)
        {
            // Without a stored script, this default getUrl function is returned, so compilation
            // always has source to work on.
            return "function getUrl(entity) {\r\n\treturn \"www.vendor.example\";\r\n}"; //$NON-NLS-1$
        }

        return JavaScriptUtils.decryptJavaScript(javaScript);
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    public Type getType()
    {
        return type;
    }

    private UrlGetter compileUrlGetter()
    {
        // Compilation errors are logged and leave urlGetter null. Later calls therefore retry
        // compilation and log again until the script compiles.
        if (urlGetter == null)
        {
            try
            {
                urlGetter = JavaScriptUtils.getInterface(UrlGetter.class, getJavaScript(), JAVASCRIPT_FUNCTION);
            }
            catch (NoSuchMethodError noSuchMethodError)
            {
                logger.error("getInvocable threw NoSuchMethodError for {}", getJavaScript(), noSuchMethodError);
            }
            catch (ScriptException scriptException)
            {
                logger.error("getInvocable threw ScriptException for {}", getJavaScript(), scriptException);
            }
        }
        return urlGetter;
    }

    @SuppressFBWarnings(value = { "BL_BURYING_LOGIC", "PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS" })
    public String getURL(SEntity entity)
    {
        UrlGetter compiledUrlGetter = compileUrlGetter();
        if (compiledUrlGetter != null)
        {
            // The script call runs inside a context from JavaScriptUtils.enterContext, which
            // try-with-resources closes even when getUrl throws.
            try (Context context = JavaScriptUtils.enterContext())
            {
                Object urlObj = compiledUrlGetter.getUrl(entity);
                // A null result from the script becomes a null URL, which open logs before
                // returning without action.
                return urlObj != null ? urlObj.toString() : null;
            }
        }
        return null;
    }

    public void open(SEntity entity)
    {
        String url = getURL(entity);
        if (url == null)
        {
            logger.error("No URL available for template {}", topic);
            return;
        }

        try
        {
            // StandAlone falls to the default branch, so the URL is computed but nothing is
            // launched.
            switch (type)
            {
                case Url:
                    BrowserLauncher.openURL(url);
                    break;
                case Executable:
                    // The whole URL string is run as a command line.
                    Runtime.getRuntime().exec(url);
                    break;
                default:
                    break;
            }
        }
        catch (IOException e)
        {
            logger.error("Error trying to open or execute URL {}", url, e);
        }
    }

    @Override
    public String toString()
    {
        return getTopic();
    }

    @Override
    public boolean isDeleted()
    {
        return false;
    }

    @Override
    public String getDisplayName()
    {
        // A topic "Docs" with type Url gives "Docs (" plus the localized Url name plus ")",
        // because Type.toString returns the localized name.
        return getTopic() + " (" + getType() + ")";
    }

    @Override
    public boolean isSavable()
    {
        return savable;
    }

    @Override
    public void setSavable(boolean savable)
    {
        this.savable = savable;
    }

    /**
     * Custom deserialization method. Sets "savable" to true before the stored fields are read.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Default for streams that do not contain the savable field.
        savable = true;
        in.defaultReadObject();
    }
}
