package com.renlerex.sae.redox;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkTemplate;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Link from a model item to a file path or web URL. equals and hashCode use only url, topic,
 * isRelative and isFile; filters, template and source entity do not count.
 */
@ExtensionInterface
public class Hyperlink extends Entity
{
    private static final long serialVersionUID = -3647475557964524858L;
    private String url;
    private String topic;
    private ArrayList<HyperlinkFilter<Item>> filters = new ArrayList<HyperlinkFilter<Item>>();
    private boolean isRelative = false;
    private boolean isFile;

    /**
     * Cached file check: 0 means not yet checked, 1 means the file exists, 2 means it is missing.
     * Being transient, it is 0 again after deserialization.
     */
    private transient byte validityState = 0;
    private transient HyperlinkTemplate template;
    private transient SEntity sourceEntity;

    /**
     * Creates a Hyperlink
     * @param url
     *            The url this Hyperlink points to
     * @param topic
     *            The topic of this Hyperlink, can be null
     * @param isRelative
     *            If the url is treated as relative.
     * @param isFile
     *            If the url is treated as a path pointing to an existing file.
     * @param filter
     *            a filter, can be null
     */
    public Hyperlink(
        String url,
        String topic,
        boolean isRelative,
        boolean isFile,
        HyperlinkFilter<Item> filter)
    {
        setUrl(url);
        this.topic = topic;
        this.isRelative = isRelative;
        this.isFile = isFile;
        if (filter != null)
        {
            this.filters.add(filter);
        }
    }

    /**
     * Creates a hyperlink as clone of the given hyperlink
     * 
     * @param link
     *            the hyperlink to be cloned
     */
    public Hyperlink(Hyperlink link)
    {
        this.url = link.url;
        this.topic = link.topic;
        this.isRelative = link.isRelative;
        this.isFile = link.isFile;
        // The filter list is shared with the source link, not copied.
        this.filters = link.filters;
        this.validityState = link.validityState;
        this.template = link.template;
        this.sourceEntity = link.sourceEntity;
    }

    /**
     * Creates a Hyperlink
     * @param url
     *            The url this Hyperlink points to
     * @param topic
     *            The topic of this Hyperlink, can be null
     * @param isRelative
     *            If the url is treated as relative.
     * @param isFile
     *            If the url is treated as a path pointing to an existing file.
     * @param filters
     *            the filters
     */
    public Hyperlink(
        String url,
        String topic,
        boolean isRelative,
        boolean isFile,
        Collection<HyperlinkFilter<Item>> filters)
    {
        // Passing a null filter adds none, so only the given collection ends up in the list. The
        // collection must not be null.
        this(url, topic, isRelative, isFile, (HyperlinkFilter<Item>)null);

        for(HyperlinkFilter<Item> filter : filters)
        {
            addFilter(filter);
        }
    }

    public Hyperlink(HyperlinkTemplate template, SEntity sourceEntity)
    {
        // The URL is taken from the template once, at construction. Opening the link still goes
        // through the template.
        this(template.getURL(sourceEntity), template.getTopic(), false, false, HyperlinkFilter.FixedFilter.INSTANCE);
        this.sourceEntity = sourceEntity;
        this.template = template;
    }

    @Override
    public String getDisplayName()
    {
        // An empty topic counts as missing, and the URL is shown instead.
        if (this.topic != null && this.topic.length() > 0)
        {
            return this.topic;
        }
        else
        {
            return this.url;
        }
    }

    /**
     *
     * @return The URL
     */
    public String getUrl()
    {
        return this.url;
    }

    /**
     * Resolves the url to an absolute file, relative paths against the folder of the root model file.
     *
     * @return the file, or null if it cannot be resolved
     */
    File resolveFile()
    {
        File file;
        file = new File(this.url);

        // An absolute path is returned even when isFile is false.
        if (file.isAbsolute())
        {
            return file;
        }

        // A relative path resolves only for file links of a saved root model whose file has a
        // parent folder; otherwise the result is null.
        if (isFile())
        {
            File modelFile = getParentModel().getRootModel().getFile();

            if (modelFile != null && modelFile.getParent() != null)
            {
                return Utils.getAbsoluteFromRelativePath(this.url, modelFile.getParentFile());
            }
        }

        return null;
    }

    public void setRelativeTo(File relative)
    {
        File file = resolveFile();

        // Links that do not resolve to a file are left unchanged.
        if (file != null)
        {
            setUrl(Utils.getRelativePath(file, relative));
        }
    }

    public void setUrl(String url)
    {
        if (Utils.isWindows)
        {
            // On Windows, backslashes are stored as forward slashes, e.g. "docs\\a.pdf" becomes
            // "docs/a.pdf".
            url = url.replace('\\', '/');
        }
        this.url = url;
        // A new URL invalidates the cached existence check.
        this.validityState = 0;
    }

    /**
     *
     * @return the topic of this hyperlink
     */
    public String getTopic()
    {
        return this.topic;
    }

    /**
     * Sets the topic
     * @param topic The topic of this Hyperlink
     */
    public void setTopic(String topic)
    {
        this.topic = topic;
    }

    /**
     *
     * @param filter adds a filter to the hyperlink
     */
    public void addFilter(HyperlinkFilter<Item> filter)
    {
        this.filters.add(filter);
    }

    /**
     *
     * @param filter
     *            removes a filter from the hyperlink
     */
    public void removeFilter(HyperlinkFilter<Item> filter)
    {
        this.filters.remove(filter);
    }

    /**
     *
     * @param filter
     *            a filter
     * @return true, if the hyperlink has the given filter
     */
    public boolean hasFilter(HyperlinkFilter<Item> filter)
    {
        return this.filters.contains(filter);
    }

    /**
     *
     * @return all filters of the hyperlink
     */
    public Collection<HyperlinkFilter<Item>> getFilters()
    {
        return Collections.unmodifiableList(this.filters);
    }

    /**
     *
     * @return true, if the hyperlink is relative to some other
     */
    public boolean isRelative()
    {
        return this.isRelative;
    }

    /**
     * Sets whether the hyperlink is relative.
     * @param isRelative if the hyperlink is relative to some other
     */
    public void setRelative(boolean isRelative)
    {
        this.isRelative = isRelative;
    }

    /**
     * @param isFile set hyperlink as pointing to an existing file.
     */
    public void setIsFile(boolean isFile)
    {
        this.isFile = isFile;
        // The existence check depends on isFile, so the cached result is cleared.
        this.validityState = 0;
    }

    /**
     *
     * @return true, if the hyperlink is pointing to an existing file.
     */
    public boolean isFile()
    {
        return this.isFile;
    }

    /**
     *
     * @return true, if the hyperlink is valid
     */
    public boolean isValid()
    {
        // Non-file links always count as valid.
        if (this.isFile)
        {
            if (this.validityState == 0)
            {
                File file = resolveFile();
                // The file system is checked once and the result cached until the URL or isFile
                // changes. A file created or deleted later is not noticed.
                this.validityState = (byte)(file != null && file.exists() ? 1 : 2);
            }

            return this.validityState == 1;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (isFile ? 1231 : 1237);
        result = prime * result + (isRelative ? 1231 : 1237);
        result = prime * result + (this.topic == null ? 0 : this.topic.hashCode());
        result = prime * result + (this.url == null ? 0 : this.url.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        Hyperlink other = (Hyperlink)obj;
        if (this.isFile != other.isFile)
        {
            return false;
        }
        if (this.isRelative != other.isRelative)
        {
            return false;
        }
        if (this.topic == null)
        {
            if (other.topic != null)
            {
                return false;
            }
        }
        else if (!this.topic.equals(other.topic))
        {
            return false;
        }
        if (this.url == null)
        {
            if (other.url != null)
            {
                return false;
            }
        }
        else if (!this.url.equals(other.url))
        {
            return false;
        }
        return true;
    }

    /**
     * Opens the hyperlinked file/url with the appropriate browser or external application.
     */
    public void open() throws IOException
    {
        if (this.template != null)
        {
            // Template links delegate opening to the template with the entity they were created
            // for.
            this.template.open(this.sourceEntity);
        }
        else
        {
            // A null file means the URL is opened as a web address.
            File file = resolveFile();
            if (file != null)
            {
                // The url points to a file
                BrowserLauncher.openURL(file);
            }
            else
            {
                // The url points to a web resource
                BrowserLauncher.openURL(getUrl());
            }
        }
    }

    /**
     * Returns a sorted copy of the collection.
     *
     * @param links Hyperlinks to sort by display name.
     * @return Sorted array of hyperlinks.
     */
    public static Hyperlink[] getSortedHyperlinks(Collection<Hyperlink> links)
    {
        // Works on a new array, so the caller's collection is left untouched.
        Hyperlink[] result = links.toArray(new Hyperlink[links.size()]);

        Arrays.sort(result, Item.DISPLAY_NAME_COMPARATOR);

        return result;
    }

    /**
     * Returns <code>true</code> if the URL of the Hyperlink is absolute. Always
     * returns <code>false</code> if the Hyperlink is not a file hyperlink.
     *
     * @return <code>true</code> if the URL of the Hyperlink is absolute, otherwise
     *         <code>false</code>.
     */
    public boolean isAbsoluteUrl()
    {
        return isFile() ? new File(this.url).isAbsolute() : false;
    }
}
