/*
 * Turns the XML section of an E57 file into metadata and per-scan descriptors in one pass over the
 * DOM. Each child element of data3D is one scan, numbered by its position. Its points element
 * gives the record count, the file offset of the binary data and a prototype whose child elements
 * become field descriptions with type, bit width and scaling. The same prototype decides the
 * scan's cartesian, color and intensity flags, and the record counts are summed into the file's
 * point count. Small helpers walk element children directly and read trimmed texts and attributes
 * with defaults.
 */
package com.renlerex.pointcloud.e57.io;

import com.renlerex.pointcloud.e57.E57FormatException;
import com.renlerex.pointcloud.e57.model.E57Metadata;
import com.renlerex.pointcloud.e57.model.E57Transform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Parses the XML section of an E57 file: the file's metadata and, for each scan in data3D, the
 * record prototype and location of its compressed point data.
 */
public final class E57XmlParser {

    /** How the values of a prototype field are stored in its bytestream. */
    public enum FieldType {
        FLOAT,
        DOUBLE,
        INTEGER,
        SCALED_INTEGER
    }

    /**
     * One field of a point record. Integer values take bitWidth bits and lie between min and
     * max; a scaled integer's value is raw * scale + offset.
     */
    public record RecordPrototype(String name, FieldType type, int bitWidth, long min, long max,
                                  double scale, double offset) {
    }

    /** Where the points of one scan are and how their records are laid out. */
    public record ScanDescriptor(int scanIndex, long recordCount, List<RecordPrototype> prototype,
                                 long fileOffset) {
    }

    public record ParseResult(E57Metadata metadata, List<ScanDescriptor> scanDescriptors) {
    }

    private E57XmlParser() {
    }

    public static ParseResult parse(byte[] xml) throws E57FormatException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // Doctype declarations are refused before parsing; any parse or configuration failure
            // is rethrown as an E57FormatException with the cause attached.
            root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new E57FormatException("Cannot parse the E57 XML section", e);
        }

        List<E57Metadata.ScanMetadata> scans = new ArrayList<>();
        List<ScanDescriptor> descriptors = new ArrayList<>();
        long pointCount = 0;
        Element data3D = child(root, "data3D");
        // Without a data3D element the file has no scans and a point count of 0.
        for (Element scan : data3D == null ? List.<Element>of() : children(data3D)) {
            Element points = child(scan, "points");
            if (points == null) {
                // scans.size() is the index this scan would get, so the message names the first
                // scan that lacks points.
                throw new E57FormatException("Scan " + scans.size() + " has no points");
            }
            List<RecordPrototype> prototype = new ArrayList<>();
            Element prototypeElement = child(points, "prototype");
            // Fields keep document order; a missing prototype gives an empty list, and all three
            // scan flags are then false.
            for (Element field : prototypeElement == null ? List.<Element>of() : children(prototypeElement)) {
                prototype.add(toPrototype(field));
            }
            // Missing recordCount and fileOffset default to 0; a value that is not a whole number
            // throws NumberFormatException rather than E57FormatException.
            long recordCount = longAttribute(points, "recordCount", 0);
            pointCount += recordCount;
            int index = scans.size();
            descriptors.add(new ScanDescriptor(index, recordCount, prototype,
                longAttribute(points, "fileOffset", 0)));
            scans.add(new E57Metadata.ScanMetadata(index, text(scan, "name"), text(scan, "guid"),
                text(scan, "description"), text(scan, "sensorVendor"), text(scan, "sensorModel"),
                recordCount, hasField(prototype, "cartesianX"), hasField(prototype, "colorRed"),
                hasField(prototype, "intensity"), pose(child(scan, "pose"))));
        }
        // Missing guid and formatName become empty text, while library version and coordinate
        // metadata stay optional.
        E57Metadata metadata = new E57Metadata(text(root, "guid").orElse(""),
            text(root, "formatName").orElse(""), text(root, "e57LibraryVersion"),
            text(root, "coordinateMetadata"), scans, pointCount);
        return new ParseResult(metadata, descriptors);
    }

    private static RecordPrototype toPrototype(Element field) throws E57FormatException {
        String type = field.getAttribute("type");
        // The factory is not namespace-aware, so DOM nodes may report no local name; the node name
        // is used then.
        String name = field.getLocalName() != null ? field.getLocalName() : field.getNodeName();
        switch (type) {
            case "Float":
                // A Float without precision="single" is read as a 64-bit double.
                return "single".equals(field.getAttribute("precision"))
                    ? new RecordPrototype(name, FieldType.FLOAT, 32, 0, 0, 1, 0)
                    : new RecordPrototype(name, FieldType.DOUBLE, 64, 0, 0, 1, 0);
            case "Integer":
            case "ScaledInteger":
                // Missing bounds widen to the full long range; max - min then overflows to -1, and
                // the width comes out as 64.
                long min = longAttribute(field, "minimum", Long.MIN_VALUE);
                long max = longAttribute(field, "maximum", Long.MAX_VALUE);
                // The bits needed for max - min, e.g. 8 for 0 to 255 and none for a constant.
                int bitWidth = 64 - Long.numberOfLeadingZeros(max - min);
                // Scale defaults to 1 and offset to 0, so a ScaledInteger without them decodes
                // like a plain Integer; e.g. raw 1000 with scale 0.001 and offset 0 is 1.0.
                return "Integer".equals(type)
                    ? new RecordPrototype(name, FieldType.INTEGER, bitWidth, min, max, 1, 0)
                    : new RecordPrototype(name, FieldType.SCALED_INTEGER, bitWidth, min, max,
                        doubleAttribute(field, "scale", 1), doubleAttribute(field, "offset", 0));
            default:
                // Any other type, including an absent type attribute, stops parsing of the whole
                // file.
                throw new E57FormatException("Unsupported point field type " + type + " of " + name);
        }
    }

    private static Optional<E57Transform> pose(Element pose) {
        if (pose == null) {
            return Optional.empty();
        }
        Element rotation = child(pose, "rotation");
        Element translation = child(pose, "translation");
        // A missing rotation gives the identity quaternion (1, 0, 0, 0) and a missing translation
        // the zero vector; a single missing component takes the same default.
        return Optional.of(new E57Transform(
            rotation == null ? 1 : number(rotation, "w", 1),
            rotation == null ? 0 : number(rotation, "x", 0),
            rotation == null ? 0 : number(rotation, "y", 0),
            rotation == null ? 0 : number(rotation, "z", 0),
            translation == null ? 0 : number(translation, "x", 0),
            translation == null ? 0 : number(translation, "y", 0),
            translation == null ? 0 : number(translation, "z", 0)));
    }

    /**
     * Matches by exact field name; the scan's cartesian flag looks at cartesianX alone.
     */
    private static boolean hasField(List<RecordPrototype> prototype, String name) {
        return prototype.stream().anyMatch(field -> field.name().equals(name));
    }

    private static List<Element> children(Element parent) {
        List<Element> result = new ArrayList<>();
        // Keeps element nodes only; whitespace text and comments between tags are skipped.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element element) {
                result.add(element);
            }
        }
        return result;
    }

    private static Element child(Element parent, String name) {
        for (Element element : children(parent)) {
            // Compares the full node name, prefix included, and returns the first match.
            if (name.equals(element.getNodeName())) {
                return element;
            }
        }
        return null;
    }

    private static Optional<String> text(Element parent, String name) {
        Element element = child(parent, name);
        // Texts are trimmed, so whitespace around a value in the XML is ignored.
        return element == null ? Optional.empty() : Optional.of(element.getTextContent().trim());
    }

    private static double number(Element parent, String name, double defaultValue) {
        // An empty element falls back to the default; text that is not a number throws
        // NumberFormatException.
        return text(parent, name).filter(s -> !s.isEmpty()).map(Double::parseDouble).orElse(defaultValue);
    }

    private static long longAttribute(Element element, String name, long defaultValue) {
        // DOM gives empty text for a missing attribute, which selects the default.
        String value = element.getAttribute(name);
        return value.isEmpty() ? defaultValue : Long.parseLong(value.trim());
    }

    private static double doubleAttribute(Element element, String name, double defaultValue) {
        String value = element.getAttribute(name);
        return value.isEmpty() ? defaultValue : Double.parseDouble(value.trim());
    }
}
