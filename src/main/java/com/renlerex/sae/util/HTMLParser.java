package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.invoke.MethodHandles;

import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class can be used to strip comments and tags from an html string.
 */
@ExtensionInterface
public class HTMLParser extends HTMLEditorKit.ParserCallback
{
    private static final Logger logger =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     *  An input HTML string with tags, comments can be trimmed with HTMLParser
     * @param html input html string 
     */
    public HTMLParser(String html)
    {        
        // Parsing happens in the constructor, so getText is ready once construction returns.
        parseHtml(new StringReader(html));
    }

    private void parseHtml(Reader reader)
    {
        text = new StringBuilder();
        try {
            // true makes the parser ignore any charset declaration in the markup.
            new ParserDelegator().parse(reader, this, true);
        } catch (IOException e) {
            logger.error("Invalid html: {}", reader, e);
        }
    }

    /**
     * Set before parsing starts because the callbacks append to it during construction.
     */
    StringBuilder text;

    @Override
    public void handleText(char[] data, int pos) {
        // Text pieces are joined with no separator, so "<p>a</p><p>b</p>" gives "ab".
        text.append(data);
    }

    /**
     * Returns the text.
     *
     * @return the text content of the parsed html
     */
    public String getText() {
        return text.toString();
    }
}
