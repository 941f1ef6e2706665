package com.renlerex.saf.core.util.reporting;

import com.renlerex.util.extensions.ExtensionInterface;

import org.jdom2.Element;
import org.jdom2.Verifier;

/**
 * Element that hides invalid XML characters and makes the code simpler.
 * Inserting something to the XML will always work. But contents may be stripped.
 */
@ExtensionInterface
public class SafElement extends Element
{
    /**
     * The serial version UID for this class.
     */
    private static final long serialVersionUID = 8353669559558032590L;

    public SafElement( String name )
    {
        super( name );
    }

    /**
     * Strip invalid XML characters from the given string. Leaves characters 0x9 (tab), 0xA (LF) and
     * 0xD (CR) intact but removes all other characters invalid in an XML string.
     * @see Verifier#checkCharacterData(String)
     * @param text String possibly containing invalid chars
     * @return A fixed version of the string or the original string if it was valid
     */
    private static String stripInvalidXmlChars( String text )
    {
        // Preserve the original string if it is valid
        if( Verifier.checkCharacterData( text ) != null )
        {
            int length = text.length();
            StringBuilder validText = new StringBuilder( length );

            for( int i = 0; i < length; i++ )
            {
                char ch = text.charAt( i );
                if( Verifier.isXMLCharacter( ch ) )
                {
                    validText.append( ch );
                }
            }
            text = validText.toString();
        }
        return text;
    }

    @Override
    public Element addContent( String text )
    {
        // Null is stored as empty text rather than passed on, so adding content never fails on
        // null.
        if( text != null )
        {
            text = stripInvalidXmlChars( text );
        }
        else
        {
            text = "";
        }
        return super.addContent( text );
    }

    @Override
    public Element setAttribute( String name, String value )
    {
        // Null becomes an empty value. Only the value is cleaned; the attribute name is passed
        // unchanged.
        if( value != null )
        {
            value = stripInvalidXmlChars( value );
        }
        else
        {
            value = "";
        }
        return super.setAttribute( name, value );
    }
}
