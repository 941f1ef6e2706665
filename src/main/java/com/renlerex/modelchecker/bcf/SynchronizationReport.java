/*
 * Accumulates the results of a synchronization run, grouped by Option, and renders them as an HTML
 * fragment. The constructor creates an empty list for every option, so add, addAll and getCount
 * never meet a missing key. toHtml prints the counts of pulled and pushed changes and of new
 * issues. It then adds error messages, warnings, version lines, one matching installed product and
 * the current date. Error entries must be Throwables, because toHtml casts them.
 */
package com.renlerex.modelchecker.bcf;

import com.renlerex.saf.core.ExtensionHandler;
import com.renlerex.saf.core.SMPProductInfo;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

public final class SynchronizationReport 
{
    /**
     * One list per Option; what type the stored objects have depends on the option.
     */
    private final HashMap<Option, ArrayList<Object>> entries   = new HashMap<Option, ArrayList<Object>>();
    
    public enum Option
    {
        PullChanges,
        PushChanges,
        PullNew,
        PushNew,
        Error,
        Warning,
        Version,
    }

    public SynchronizationReport()
    {
        for (Option option : Option.values())
        {
            entries.put(option, new ArrayList<Object>());
        }
    }
    
    public void add(Object value, Option option)
    {
        // Duplicates are kept, so each call raises getCount by one.
        entries.get(option).add(value);
    }
    
    public void addAll(Collection<? extends Object> values, Option option)
    {
        // values must not be null; elements are appended in iteration order.
        ArrayList<Object> list = entries.get(option);
        for (Object value : values)
        {
            list.add(value);
        } 
    }
    
    public int getCount(Option option)
    {
        return entries.get(option).size();
    }

    @SuppressFBWarnings("CBX_CUSTOM_BUILT_XML")
    public String toHtml()
    {
        // The four change counts are printed, while the error and warning counts only decide
        // whether those sections appear.
        int pullChangesCount = getCount(Option.PullChanges);
        int pushChangesCount = getCount(Option.PushChanges);
        int pullNewCount = getCount(Option.PullNew);
        int pushNewCount = getCount(Option.PushNew);
        int errorCount = getCount(Option.Error);
        int warningCount = getCount(Option.Warning);

        // Labels come from the plugin's bundle; a missing key makes getString throw
        // MissingResourceException.
        ResourceBundle resources = BCFConnectorPlugin.getInstance().getResources();
        
        StringBuilder text = new StringBuilder();
        text.append("<b>" + resources.getString("ChangesToIssues") + "</b><br>\n"); 
        text.append(resources.getString("ImportFromServer") + ": " + pullChangesCount);        
        text.append("<br>\n"); 
        text.append(resources.getString("ExportToServer") + ": " + pushChangesCount);        
        text.append("<br>\n"); 
        
        text.append("<br>\n"); 
        text.append("<b>" + resources.getString("NewIssues") + "</b><br>\n"); 
        text.append(resources.getString("ImportFromServer") + ": " + pullNewCount);        
        text.append("<br>\n"); 
        text.append(resources.getString("ExportToServer") + ": " + pushNewCount);        
        text.append("<br>\n"); 
        
        if (errorCount > 0)
        {
            text.append("<br>\n"); 
            text.append("<b>" + resources.getString("Errors") + "</b><br>\n");
            
            for (Object error : entries.get(Option.Error))
            {
                // Each Error entry must be a Throwable; a null message is appended as "null".
                text.append(((Throwable)error).getMessage()).append("<br>\n"); 
            }
        }

        if (warningCount > 0)
        {
            text.append("<br>\n"); 
            text.append("<b>" + resources.getString("Warnings") + "</b><br>\n");

            for (Object warning : entries.get(Option.Warning))
            {
                // Any object is allowed as a warning, because it is appended through its string
                // form.
                text.append(warning).append("<br>\n");
                
                if (warning instanceof Throwable)
                {
                    Throwable throwable = (Throwable)warning;
                    // BCFConnectorException warnings show only their text; other throwables also
                    // get at most their first six frames, so a ten-frame trace prints frames 0 to
                    // 5.
                    if (warning instanceof BCFConnectorException == false)
                    {
                        StackTraceElement[] trace = throwable.getStackTrace();
                        if (trace != null)
                        {
                            for (int i = 0; i < trace.length && i < 6; ++i)
                            {
                                text.append(trace[i]).append("<br>\n");
                            }  
                        }
                    }                    
                }

                text.append("<br>\n");
            }
        }

        for (Object version : entries.get(Option.Version))
        {
            text.append("<br>\n");
            text.append(version);
        }
        
        Collection<SMPProductInfo> smpProducts = ExtensionHandler.getInstance().getProducts();
        for (SMPProductInfo smpProduct : smpProducts)
        {
            // Only the product whose id equals this fixed identifier is listed, with its name and
            // version.
            if ("QNy9JbUAGN".equals(smpProduct.getId()))
            {
                text.append("<br>\n");
                text.append(smpProduct.getName());
                text.append(" v.");
                text.append(smpProduct.getVersionNumber());
            }
        }

        text.append("<br>\n");
        // The report ends with the current date in the unit settings' date format.
        text.append(UnitSettingPlugin.getInstance().getDateFormat().format(new Date()));
        
        return text.toString();
    }

    public boolean hasWarningsOrErrors()
    {
        int errorCount = getCount(Option.Error);
        int warningCount = getCount(Option.Warning);
        // Pull and push counts do not matter here; one error or one warning is enough to return
        // true.
        return errorCount > 0 || warningCount > 0;
    }   
}
