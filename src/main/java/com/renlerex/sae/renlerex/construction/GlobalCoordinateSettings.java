/*
 * Holds a global placement made of a 3D offset, a rotation angle about a 2D pivot and a flag
 * saying whether global coordinates are used, and builds a TransformationMatrix from the first
 * three. Setters copy values into final point objects owned by the instance, while getters return
 * those same objects. set and reset replace the whole state, and equals and hashCode cover all
 * four fields. serialize writes the bean as XMLEncoder XML; deserialize first checks the parsed
 * DOM against fixed allow-lists and only then passes the text to XMLDecoder.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple2d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The GlobalCoordinateSettings class contains coordinate
 * data (attributes and methods) for Global Coordinates.
 */
@ExtensionInterface
public class GlobalCoordinateSettings {

    /* Offset to global coords */
    private final Point3d offset = new Point3d();
    /* Angle to global coords */
    private double        angle  = 0;
    /* Pivot around which the global coords are rotated */
    private final Point2d pivot  = new Point2d();
    /* Control flag: if TRUE then use global coordinates else use local coordinates */
    private boolean useGlobal = false;

    /* Content accepted in the serialized form */
    private static final Set<String> ALLOWED_ELEMENTS   = new HashSet<String>(Arrays.asList(
            "java", "object", "void", "double", "float", "int", "long", "boolean", "null", "string"));
    /**
     * Attribute names allowed on any element; for class, property and method, the attribute value
     * is also checked against the matching set below.
     */
    private static final Set<String> ALLOWED_ATTRIBUTES = new HashSet<String>(Arrays.asList(
            "version", "class", "property", "id", "idref", "method"));
    /**
     * Tuple3d and Tuple2d sit beside the point classes because the x, y and z fields are declared
     * on those vecmath superclasses.
     */
    private static final Set<String> ALLOWED_CLASSES    = new HashSet<String>(Arrays.asList(
            XMLDecoder.class.getName(), GlobalCoordinateSettings.class.getName(),
            Point3d.class.getName(), Point2d.class.getName(),
            Tuple3d.class.getName(), Tuple2d.class.getName()));
    /* The coordinate fields are written through reflection: getField, then set */
    private static final Set<String> ALLOWED_METHODS    = new HashSet<String>(Arrays.asList(
            "getField", "set"));
    /**
     * The bean properties of this class plus the x, y and z coordinate names written for the
     * points.
     */
    private static final Set<String> ALLOWED_PROPERTIES = new HashSet<String>(Arrays.asList(
            "angle", "offset", "pivot", "useGlobal", "x", "y", "z"));


    /**
     * Constructs a GlobalCoordinateSettings with default values.
     */
    public GlobalCoordinateSettings(){}

    /**
     * Sets the offset of the global coordinates.
     */
    public void setOffset(Point3d offset) {
        // Copies the coordinates into the existing final point, so later changes to the argument
        // do not affect these settings.
        this.offset.set(offset);
    }

    /**
     * Returns the offset of the global coordinates.
     */
    public Point3d getOffset() {
        // Returns the internal point itself, so changing it changes these settings and every
        // transformation built from them afterwards.
        return this.offset;
    }

    /**
     * Sets the rotation angle of the global coordinates.
     */
    public void setAngle(double angle) {
        this.angle = angle;
    }

    /**
     * Returns the rotation angle of the global coordinates.
     */
    public double getAngle() {
        return this.angle;
    }

    /**
     * Sets the pivot round which the global coordinates are rotated.
     */
    public void setPivot(Point2d pivot) {
        this.pivot.set(pivot);
    }

    /**
     * Returns the pivot round which the global coordinates are rotated.
     */
    public Point2d getPivot() {
        return this.pivot;
    }

    /**
     * Sets the usage status of the settings in the global coordinate transformation.
     */
    public void setUseGlobal(boolean useGlobal) {
        this.useGlobal = useGlobal;
    }

    /**
     * Returns the usage status of the settings in the global coordinate transformation.
     */
    public boolean isUseGlobal() {
        return this.useGlobal;
    }

    @Override
    public int hashCode() {
        final int prime  = 31;
        int       result = 1;

        long temp;

        temp   = Double.doubleToLongBits(this.angle);
        // Folds the 64-bit pattern of the angle into 32 bits by xoring its halves, matching the
        // bitwise angle test in equals.
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((this.offset == null) ? 0 : this.offset.hashCode());
        result = prime * result + ((this.pivot == null) ? 0 : this.pivot.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (this.useGlobal ? 1231 : 1237);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        GlobalCoordinateSettings other = (GlobalCoordinateSettings) obj;

        // Compares bit patterns, so NaN equals NaN while 0.0 and -0.0 differ, consistent with
        // hashCode.
        if (Double.doubleToLongBits(this.angle) != Double.doubleToLongBits(other.angle)) {
            return false;
        }

        if (this.offset == null) {
            if (other.offset != null) {
                return false;
            }
        } else if (!this.offset.equals(other.offset)) {
            return false;
        }

        if (this.pivot == null) {
            if (other.pivot != null) {
                return false;
            }
        } else if (!this.pivot.equals(other.pivot)) {
            return false;
        }

        if (this.useGlobal != other.useGlobal) {
            return false;
        }

        return true;
    }

    /**
     * Sets the values of this instance from another instance.
     *
     * @param gcs the settings to copy, or null to only reset
     */
    public void set(GlobalCoordinateSettings gcs) {
        // Resetting first means a null argument leaves the defaults: angle 0, offset and pivot at
        // the origin, global use off.
        reset();

        if (gcs != null) {
            setAngle(gcs.getAngle());
            setOffset(gcs.getOffset());
            setPivot(gcs.getPivot());
            setUseGlobal(gcs.isUseGlobal());
        }
    }

    /**
     * Resets the global transformation to identity and disables its use.
     */
    public void reset() {
        setAngle(0.0);
        setOffset(new Point3d());
        setPivot(new Point2d());
        setUseGlobal(false);
    }

    /**
     * Returns the transformation defined by this GlobalCoordinateSettings
     * @return Transformation
     */
    public TransformationMatrix getTransformation() {
        TransformationMatrix trans = new TransformationMatrix();
        TransformationMatrix t     = new TransformationMatrix();
        TransformationMatrix tTemp = new TransformationMatrix();

        // Add offset
        t.setTranslation(new Vector3d(offset));

        // Add rotation
        applyPivotRotation(trans, getAngle(), getPivot().x, getPivot().y);

        // Rotation is applied first, the offset translation second
        tTemp.mul(t, trans);
        // The result is t times the rotation matrix; with angle 0 the rotation step leaves trans
        // exactly as constructed.
        return tTemp;
    }

    private static void applyPivotRotation(TransformationMatrix t, double angle, double px, double py) {
        // A zero angle skips all work and leaves t unchanged, whatever the pivot.
        if (angle != 0) {
            if (px == 0 && py == 0) {
                // With the pivot at the origin, a bare rotation about Z gives the same result as
                // the three-step form below.
                t.rotZ(angle);
            } else {
                TransformationMatrix tTemp = new TransformationMatrix();

                // Translate to pivot origo
                tTemp.set(new Vector3d(-px, -py, 0));
                // Each step premultiplies, so points go through the steps in the order written;
                // the pivot itself goes to (0,0), stays there under the rotation and returns to
                // (px,py), making it the fixed point.
                t.mul(tTemp, t);

                // Rotate
                tTemp.rotZ(angle);
                t.mul(tTemp, t);

                // Translate back
                tTemp.set(new Vector3d(px, py, 0));
                t.mul(tTemp, t);
            }
        }
    }


    /**
     * Serializes this instance.
     *
     * @return Serialized form of this instance.
     */
    @SuppressFBWarnings(
            value = "DM_DEFAULT_ENCODING",
            justification = "Keep default encoding system dependent")
    public String serialize() {
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        XMLEncoder            encoder       = new XMLEncoder(byteOutStream);
        // XMLEncoder omits properties whose values equal those of a default-constructed instance,
        // so default settings produce almost no property elements.
        encoder.writeObject(this);
        encoder.close();

        // Decodes with the platform default charset, the same one deserialize uses in getBytes, so
        // the round trip matches on one platform.
        return new String(byteOutStream.toByteArray());
    }

    /**
     * De-serializes a GlobalCoordinateSettings instance.
     *
     * @param value The serialized form of this instance.
     * @return Deserialized form as GlobalCoordinateSettings.
     */
    @SuppressFBWarnings(
            value = "DM_DEFAULT_ENCODING",
            justification = "Keep default encoding system dependent")
    public static GlobalCoordinateSettings deserialize(String value) {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Rejecting any DOCTYPE keeps the DOM parse from resolving external entities before
            // the allow-list check.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(value.getBytes()));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // Malformed XML, or a parser that lacks this feature, surfaces as
            // IllegalArgumentException with the cause kept.
            throw new IllegalArgumentException("Invalid global coordinate settings", e);
        }
        // The whole tree is checked first; the decoder runs only when every element, attribute and
        // listed value passes.
        checkAllowed(document.getDocumentElement());

        // XMLDecoder parses the text again from fresh bytes, because the DOM tree serves only for
        // checking; a null value has already failed at the first getBytes with
        // NullPointerException.
        ByteArrayInputStream byteInStream = new ByteArrayInputStream(value.getBytes());
        XMLDecoder           decoder      = new XMLDecoder(byteInStream);
        // If the top decoded object is another allowed class, such as Point3d, this cast throws
        // ClassCastException.
        GlobalCoordinateSettings settings     = (GlobalCoordinateSettings) decoder.readObject();
        decoder.close();
        return settings;
    }

    private static void checkAllowed(Element element) {
        // An element such as array or property is refused here, since only the tag names in
        // ALLOWED_ELEMENTS pass.
        if (!ALLOWED_ELEMENTS.contains(element.getTagName())) {
            throw new IllegalArgumentException("Invalid global coordinate settings");
        }
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.item(i).getNodeName();
            String attr = attributes.item(i).getNodeValue();
            // For class="java.lang.String" the name passes but the value is not in
            // ALLOWED_CLASSES, so this throws; id and idref are accepted with any value.
            if (!ALLOWED_ATTRIBUTES.contains(name)
                    || ("class".equals(name) && !ALLOWED_CLASSES.contains(attr))
                    || ("property".equals(name) && !ALLOWED_PROPERTIES.contains(attr))
                    || ("method".equals(name) && !ALLOWED_METHODS.contains(attr))) {
                throw new IllegalArgumentException("Invalid global coordinate settings");
            }
        }
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            // Only element children are walked, so text such as the numbers inside double elements
            // is not inspected.
            if (child instanceof Element) {
                checkAllowed((Element) child);
            }
        }
    }
}
