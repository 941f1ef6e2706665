/*
 * Converts property references to and from a compact XML form: a "property" element whose "type"
 * attribute names one of the Types constants, with a "params" child holding the attributes for
 * that kind. Writing goes through an instance wrapping one reference, where toXmlString builds a
 * Document with addPropertyElement and prints it. Reading goes through the static
 * getPropertyReference(String). It looks the string up in a shared cache that holds at most 100
 * entries, each kept for ten minutes. The cache loader parses the XML and dispatches on the type
 * attribute to one builder method per kind. A string that fails to parse is cached as an empty
 * result, so it is not parsed again while that entry lives.
 */
package com.renlerex.saf.plugins.filteringplugin;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.CustomPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoubleIdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.DoublePropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.PropertySetPropertyReference;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayInputStream;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to serialize property references to and from xml strings.
 *
 */
@ExtensionInterface
public class PropertyReferenceSerializer
{
    private static final Logger logger = LoggerFactory.getLogger(PropertyReferenceSerializer.class);

    /**
     * Caches parsed property references keyed by their xml string, so the same xml is not parsed repeatedly.
     */
    private final static LoadingCache<String, Optional<PropertyReference>> cache = CacheBuilder.newBuilder()
        .maximumSize(100)
        .expireAfterWrite(10, TimeUnit.MINUTES)
        .build(new CacheLoader<String, Optional<PropertyReference>>()
        {

            // Guava cache loaders may not return null, so the parse result is wrapped in an
            // Optional. A null result becomes Optional.empty and is cached like any other value.
            public Optional<PropertyReference> loadReference(String key)
            {
                return Optional.ofNullable(parseXmlString(key));
            }

            // The cache calls this method on a miss and it simply delegates to loadReference.
            @Override
            public Optional<PropertyReference> load(String key)
            {
                return loadReference(key);
            }
        });

    /**
     * The reference that addToXml and toXmlString write out. If it is null or not one of the
     * handled subtypes, no element is produced.
     */
    private final PropertyReference reference;

    public PropertyReferenceSerializer(PropertyReference reference)
    {
        this.reference = reference;
    }

    /**
     * The constant names are written verbatim as the type attribute and read back with valueOf.
     * Renaming a constant therefore stops previously stored XML strings from being read.
     */
    enum Types
    {
        DoubleProperty, IdentificationProperty, DoubleIdentificationProperty, PropertySetProperty, ClassificationProperty, CustomProperty,
    }

    public static PropertyReference getPropertyReference(String rfId)
    {
        // The cache rejects null keys, so null is replaced. The replacement is shorter than five
        // characters, so parseXmlString returns null for it and this call returns null.
        if (rfId == null)
        {
            rfId = "";
        }
        // Every exception raised while parsing is caught inside parseXmlString, so a malformed
        // string yields null here rather than an unchecked cache exception.
        return cache.getUnchecked(rfId).orElse(null);
    }

    @Nullable
    @SuppressFBWarnings(value = { "REC_CATCH_EXCEPTION", "DM_DEFAULT_ENCODING", "MDM_STRING_BYTES_ENCODING" },
            justification = "Keep default encoding system dependent")
    private static PropertyReference parseXmlString(String xml)
    {
        // Strings of fewer than five characters return null without any parsing or logging.
        if (xml == null || xml.length() < 5)
        {
            return null;
        }
        SAXBuilder safSaxBuilder = JDOM2Utils.createSafeSaxBuilder();

        try
        {
            // The string is turned into bytes with the platform default charset, as the
            // suppression note above states.
            Document document = safSaxBuilder.build(new ByteArrayInputStream(xml.getBytes()));
            return getPropertyReference(document.getRootElement());
        }
        catch (Exception e)
        {
            // Any failure is logged with the offending XML and becomes null, which the cache then
            // stores as empty. This covers an unknown type name, a missing params child or an
            // unparsable number.
            logger.error("Error parsing xml {}", xml, e);
        }
        return null;
    }

    /**
     * Returns null for a null element or a missing type attribute. An unknown type name makes
     * Types.valueOf throw IllegalArgumentException. That exception is not caught here, so direct
     * callers see it, while callers on the string path get null instead.
     */
    public static PropertyReference getPropertyReference(Element propertyElement)
    {
        if (propertyElement != null)
        {
            String type = propertyElement.getAttributeValue("type");
            if (type != null)
            {
                switch (Types.valueOf(type))
                {
                    case DoubleProperty:
                        return getDoublePropertyReference(propertyElement);
                    case IdentificationProperty:
                        return getIdentificationPropertyReference(propertyElement);
                    case DoubleIdentificationProperty:
                        return getDoubleIdentificationPropertyReference(propertyElement);
                    case PropertySetProperty:
                        return getPropertySetPropertyReference(propertyElement);
                    case ClassificationProperty:
                        return getClassificationPropertyReference(propertyElement);
                    case CustomProperty:
                        return getCustomPropertyReference(propertyElement);
                    default:
                        logger.error("Unsupported property type: {}", type);
                }
            }
        }
        return null;
    }

    @Nullable
    private static PropertyReference getCustomPropertyReference(Element propertyElement)
    {
        // This builder needs a params child; without one the next line throws
        // NullPointerException.
        Element informationProperty = propertyElement.getChild("params");
        String className = informationProperty.getAttributeValue("className");
        if (className == null)
        {
            return null;
        }

        // It does not build a new reference. It returns the first loaded reference whose
        // information class name equals the attribute, or null if none matches.
        for (PropertyReference pr : CustomPropertyReference.loadCustomPropertyReferences())
        {
            if (pr instanceof CustomPropertyReference && className.equals(
                ((CustomPropertyReference) pr).getInformationClassName()))
            {
                return pr;
            }
        }

        return null;
    }

    private static ClassificationPropertyReference getClassificationPropertyReference(Element propertyElement)
    {
        Element classification = propertyElement.getChild("params");
        // A missing name attribute is passed on as null.
        String name = classification.getAttributeValue("name");

        return new ClassificationPropertyReference(name);
    }

    private static PropertyReference getDoubleIdentificationPropertyReference(Element propertyElement)
    {
        Element identificationDouble = propertyElement.getChild("params");
        IdentificationType identification = IdentificationType.getType(identificationDouble.getAttributeValue("name"));
        // A missing or non-numeric quantityType makes parseInt throw NumberFormatException.
        // Nothing catches it here, so on the string path the result is null. Unlike the
        // identification builder, this one does not check the looked-up type for null.
        int quantityType = Integer.parseInt(identificationDouble.getAttributeValue("quantityType"));

        return new DoubleIdentificationPropertyReference(identification, quantityType);
    }

    private static PropertyReference getPropertySetPropertyReference(Element propertyElement)
    {
        Element propertySet = propertyElement.getChild("params");
        String propertySetName = propertySet.getAttributeValue("propertySet");
        String propertyName = propertySet.getAttributeValue("property");
        String quantityType = propertySet.getAttributeValue("quantityType");

        // clazz stays null when the attribute is absent or the class cannot be loaded, and the
        // reference is built anyway. The writer stores a null quantity type as an empty attribute.
        // That empty name reaches Class.forName, ends in the catch below and leaves clazz null.
        Class clazz = null;
        if (quantityType != null)
        {
            try
            {
                clazz = Class.forName(quantityType);
            }
            catch (ClassNotFoundException e)
            {
                logger.error("Class not found {}", quantityType, e);
            }
        }

        return new PropertySetPropertyReference(propertySetName, propertyName, clazz);
    }

    private static PropertyReference getIdentificationPropertyReference(Element propertyElement)
    {
        Element identification = propertyElement.getChild("params");
        IdentificationType identificationType = IdentificationType.getType(identification.getAttributeValue("name"));

        // If the name does not resolve to a type, the builder returns null instead of building a
        // reference.
        if (identificationType != null)
        {
            return new IdentificationPropertyReference(identificationType);
        }
        return null;
    }

    private static PropertyReference getDoublePropertyReference(Element propertyElement)
    {
        Element doublePropertyElement = propertyElement.getChild("params");
        String className = doublePropertyElement.getAttributeValue("declaringClass");
        String field = doublePropertyElement.getAttributeValue("field");
        // Both attributes are required; if either is missing, no reference is built.
        if (field == null || className == null)
        {
            return null;
        }

        try
        {
            Class clazz = Class.forName(className);
            return new DoublePropertyReference(field, clazz);
        }
        catch (ClassNotFoundException e)
        {
            logger.error("Class not found {}", field, e);
            return null;
        }
    }

    /**
     * A convenience method that wraps the reference in a temporary serializer.
     */
    public static String toXmlString(PropertyReference reference)
    {
        return new PropertyReferenceSerializer(reference).toXmlString();
    }

    /**
     * Appends the property element as a child of parent.
     */
    public void addToXml(Element parent)
    {
        addPropertyElement(null, parent);
    }

    /**
     * Adds the property element as the document's root, so doc must not already have a root
     * element, since JDOM allows only one.
     */
    public void addToXml(Document doc)
    {
        addPropertyElement(doc, null);
    }

    /**
     * Exactly one of doc and parent is expected to be non-null, and parent wins if both are given.
     * The subtype checks run in the order written, and the first match decides the type.
     */
    private void addPropertyElement(Document doc, Element parent)
    {
        Element property = null;

        if (reference instanceof IdentificationPropertyReference)
        {
            IdentificationType identification = ((IdentificationPropertyReference) reference).getType();
            String type = Types.IdentificationProperty.toString();
            property = new Element("property").setAttribute("type", type);
            Element params = new Element("params");
            // The name key written here must be one that IdentificationType.getType resolves when
            // the string is read back.
            params.setAttribute("name", identification.getNameKey());
            property.addContent(params);
        }
        else if (reference instanceof DoubleIdentificationPropertyReference)
        {
            DoubleIdentificationPropertyReference propertyReference = (DoubleIdentificationPropertyReference) reference;
            IdentificationType identification = propertyReference.getType();
            String type = Types.DoubleIdentificationProperty.toString();
            property = new Element("property").setAttribute("type", type);
            Element params = new Element("params");
            params.setAttribute("name", identification.getNameKey());
            // The integer is written in decimal so that parseInt can read it back.
            params.setAttribute("quantityType", Integer.toString(propertyReference.getDoublePropertyQuantityType()));
            property.addContent(params);
        }
        else if (reference instanceof DoublePropertyReference)
        {
            DoublePropertyReference doubleProperty = (DoublePropertyReference) reference;
            String type = Types.DoubleProperty.toString();
            property = new Element("property").setAttribute("type", type);
            Element params = new Element("params");
            // getName gives the binary class name, which Class.forName needs on the reading side.
            // The declaring class must therefore be loadable when the string is read.
            params.setAttribute("declaringClass", doubleProperty.getClazz().getName());
            params.setAttribute("field", doubleProperty.getFieldName());
            property.addContent(params);
        }
        else if (reference instanceof PropertySetPropertyReference)
        {
            PropertySetPropertyReference propertySetPropertyReference = (PropertySetPropertyReference) reference;
            String type = Types.PropertySetProperty.toString();
            property = new Element("property").setAttribute("type", type);
            Element params = new Element("params");
            String propertySet = propertySetPropertyReference.getPropertySet();
            String property1 = propertySetPropertyReference.getProperty();
            Class quantityType = propertySetPropertyReference.getQuantityType();

            params.setAttribute("propertySet", propertySet);
            params.setAttribute("property", property1);
            // A null quantity type is written as an empty attribute rather than being omitted.
            params.setAttribute("quantityType", quantityType != null ? quantityType.getName() : "");
            property.addContent(params);
        }
        else if (reference instanceof ClassificationPropertyReference)
        {
            ClassificationPropertyReference classificationPropertyReference = (ClassificationPropertyReference) reference;
            String type = Types.ClassificationProperty.toString();
            property = new Element("property").setAttribute("type", type);
            Element params = new Element("params");
            params.setAttribute("name", classificationPropertyReference.getName());
            property.addContent(params);
        }
        else if (reference instanceof CustomPropertyReference)
        {
            CustomPropertyReference customProperty = (CustomPropertyReference)reference;
            String className = customProperty.getInformationClassName();
            String type = Types.CustomProperty.toString();
            property = new Element("property").setAttribute("type", type);
            Element params = new Element("params");
            params.setAttribute("className", className);
            property.addContent(params);
        }

        // For a null or unhandled reference nothing is added to either target.
        if (property != null)
        {
            if (parent != null)
            {
                parent.addContent(property);
            }
            else
            {
                doc.addContent(property);
            }
        }
    }

    public String toXmlString()
    {
        Document doc = new Document();
        addToXml(doc);

        // Compact format keeps the string free of indentation and line breaks. With US-ASCII
        // declared, JDOM escapes any character outside ASCII as a character reference, so the
        // output is pure ASCII.
        Format format = Format.getCompactFormat();
        format.setEncoding("US-ASCII");
        XMLOutputter outputter = new XMLOutputter(format);
        return outputter.outputString(doc);
    }
}
