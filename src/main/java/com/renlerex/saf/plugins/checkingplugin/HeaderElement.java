package com.renlerex.saf.plugins.checkingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A basic element of a report header, consisting of a style and data.
 */
@ExtensionInterface
public class HeaderElement
{
    /**
     * Both fields are package-private and final, assigned once by the constructor; a null value is
     * stored as given.
     */
    final String style;
    final String data;

    /**
     * Constructor.
     *
     * @param aStyle style of the element
     * @param aData  the actual data
     */
    public HeaderElement( String aStyle,
                          String aData )
    {
        style = aStyle;
        data = aData;
    }

    /**
     * @return the data of the element as a String.
     */
    public String getData()
    {
        return data;
    }

    /**
     * @return the style of the element as a String.
     */
    public String getStyle()
    {
        return style;
    }
}
