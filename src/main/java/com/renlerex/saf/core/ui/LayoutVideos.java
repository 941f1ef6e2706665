/*
 * Holds the videos stored with a layout and converts them to and from a JDOM element. The
 * constructor reads a "videos" element whose children carry name and source attributes. getElement
 * writes the same shape back, one "video" child per entry, so the two round-trip. Each entry is a
 * LayoutVideo, a URL and name pair that writes itself out.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.saf.core.util.UrlAndName;
import com.renlerex.util.extensions.ExtensionInterface;

import java.net.MalformedURLException;
import java.util.List;
import java.util.Vector;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Container for video locations saved with a layout.
 *
 * Entries with a malformed URL are logged and skipped.
 */
@ExtensionInterface
public class LayoutVideos implements PersistentComponent {
    private static final Logger LOGGER = LoggerFactory.getLogger(LayoutVideos.class);

    public static final String XML_ELEMENT_NAME = "videos";

    private Vector<LayoutVideo> videos = new Vector<>();

    @Override
    public String toString() {
        return "LayoutVideos [videos=" + videos + "]";
    }

    LayoutVideos(Element element) {
        // A null element, or one with another name, gives an empty list. Every child is read
        // whatever its element name, and missing attributes default to empty strings.
        if (element != null && XML_ELEMENT_NAME.equals(element.getName())) {
            List<Element> children = element.getChildren();
            for (Element videoElement : children) {
                String name = videoElement.getAttributeValue("name", "");
                String source = videoElement.getAttributeValue("source", "");
                try {
                    videos.add(new LayoutVideo(source, name));
                } catch (MalformedURLException e) {
                    LOGGER.error("Malformed Layout Video URL : {}", source);
                }
            }
        }
    }

    @Override
    public Element getElement() {
        Element element = new Element(XML_ELEMENT_NAME);
        for (LayoutVideo video : videos) {
            element.addContent(video.getElement());
        }
        return element;
    }

    /**
     * Returns the live vector, so changes made by callers appear in the next getElement.
     */
    public Vector<LayoutVideo> getVideos() {
        return videos;
    }

    /**
     * Structure representing a Layout Video location
     */
    public static class LayoutVideo extends UrlAndName implements PersistentComponent {

        public static final String XML_ELEMENT_NAME = "video";

        public LayoutVideo(String url, String name) throws MalformedURLException {
            super(url, name);
        }

        @Override
        public String toString() {
            return "LayoutVideo [name=" + getName() + ", source=" + getUrl() + "]";
        }

        @Override
        public Element getElement() {
            Element element = new Element(XML_ELEMENT_NAME);
            element.setAttribute("name", getName());
            // The URL is written in string form, which the LayoutVideos constructor parses back
            // when the layout is read.
            element.setAttribute("source", getUrl().toString());
            return element;
        }

    }
}
