/*
 * Builds a new JDOM2 SAXBuilder with entity expansion turned off and the JAXP external DTD and
 * schema access properties set, then returns it to the caller.
 */
package com.renlerex.util;

import jakarta.annotation.Nonnull;

import javax.xml.XMLConstants;

import org.jdom2.input.SAXBuilder;

public final class JDOM2Utils
{
    @Nonnull
    public static SAXBuilder createSafeSaxBuilder()
    {
        SAXBuilder sb = new SAXBuilder();
        // Prevent XML External Entity (XXE) Processing vulnerabilities
        sb.setExpandEntities(false);

        // Mitigate XXE vulnerabilities
        sb.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        sb.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
        return sb;
    }

    private JDOM2Utils()
    {
    }
}
