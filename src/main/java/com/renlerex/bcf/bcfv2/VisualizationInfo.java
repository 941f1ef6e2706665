/*
 * Maps the VisualizationInfo root element of a viewpoint document onto an object tree for JAXB,
 * which fills and reads the fields directly. Components, Lines and ClippingPlanes are single
 * wrapper elements whose nested classes hold the repeated children, while bitmaps repeat directly
 * on the root as Bitmaps elements. Every collection is reached only through a getter that creates
 * the list on first use and returns it live, so callers add items to it rather than calling a
 * setter. Child elements are written in the propOrder sequence, which must be kept in step with
 * any change to the field list.
 */
package com.renlerex.bcf.bcfv2;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Root element of a viewpoint document (.bcfv).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "components",
    "orthogonalCamera",
    "perspectiveCamera",
    "lines",
    "clippingPlanes",
    "bitmaps"
})
@XmlRootElement(name = "VisualizationInfo")
public class VisualizationInfo {

    // Null omits the whole Components element; a set wrapper whose list is empty still writes an
    // empty Components element.
    @XmlElement(name = "Components")
    protected VisualizationInfo.Components components;
    // The two camera fields are independent, and nothing here requires exactly one of them to be
    // set.
    @XmlElement(name = "OrthogonalCamera")
    protected OrthogonalCamera orthogonalCamera;
    @XmlElement(name = "PerspectiveCamera")
    protected PerspectiveCamera perspectiveCamera;
    @XmlElement(name = "Lines")
    protected VisualizationInfo.Lines lines;
    @XmlElement(name = "ClippingPlanes")
    protected VisualizationInfo.ClippingPlanes clippingPlanes;
    // Each entry is written as its own Bitmaps element directly under the root, with no wrapper
    // around the group.
    @XmlElement(name = "Bitmaps")
    protected List<VisualizationInfo.Bitmaps> bitmaps;

    public VisualizationInfo.Components getComponents() {
        return components;
    }

    public void setComponents(VisualizationInfo.Components value) {
        this.components = value;
    }

    public OrthogonalCamera getOrthogonalCamera() {
        return orthogonalCamera;
    }

    public void setOrthogonalCamera(OrthogonalCamera value) {
        this.orthogonalCamera = value;
    }

    public PerspectiveCamera getPerspectiveCamera() {
        return perspectiveCamera;
    }

    public void setPerspectiveCamera(PerspectiveCamera value) {
        this.perspectiveCamera = value;
    }

    public VisualizationInfo.Lines getLines() {
        return lines;
    }

    public void setLines(VisualizationInfo.Lines value) {
        this.lines = value;
    }

    public VisualizationInfo.ClippingPlanes getClippingPlanes() {
        return clippingPlanes;
    }

    public void setClippingPlanes(VisualizationInfo.ClippingPlanes value) {
        this.clippingPlanes = value;
    }

    // Creates the list on first call and returns that same live instance afterwards, so adding to
    // it is how bitmaps are attached; there is no setter. An empty list writes no Bitmaps
    // elements, the same as null.
    public List<VisualizationInfo.Bitmaps> getBitmaps() {
        if (bitmaps == null) {
            bitmaps = new ArrayList<VisualizationInfo.Bitmaps>();
        }
        return this.bitmaps;
    }

    // Wrapper for the Components element; its one list field becomes the repeated Component
    // children.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "component"
    })
    public static class Components {

        @XmlElement(name = "Component")
        protected List<Component> component;

        // Lazily creates and returns the live list; items added here are written as Component
        // children in insertion order.
        public List<Component> getComponent() {
            if (component == null) {
                component = new ArrayList<Component>();
            }
            return this.component;
        }

    }

    // Wrapper for the Lines element, with one Line child per entry in the list below.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "line"
    })
    public static class Lines {

        @XmlElement(name = "Line")
        protected List<Line> line;

        // Same rule as getComponent: the first call allocates the list and later calls return the
        // same instance.
        public List<Line> getLine() {
            if (line == null) {
                line = new ArrayList<Line>();
            }
            return this.line;
        }

    }

    // Wrapper for the ClippingPlanes element, holding its repeated ClippingPlane children.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "clippingPlane"
    })
    public static class ClippingPlanes {

        @XmlElement(name = "ClippingPlane")
        protected List<ClippingPlane> clippingPlane;

        // Returns the live list, creating it on first call; callers add planes here since there is
        // no setter.
        public List<ClippingPlane> getClippingPlane() {
            if (clippingPlane == null) {
                clippingPlane = new ArrayList<ClippingPlane>();
            }
            return this.clippingPlane;
        }

    }

    // One Bitmaps entry: six children written in the order bitmap, reference, location, normal,
    // up, height, plus an optional Guid attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "bitmap",
        "reference",
        "location",
        "normal",
        "up",
        "height"
    })
    public static class Bitmaps {

        // This child element is also named Bitmap and sits inside each Bitmaps element.
        @XmlElement(name = "Bitmap", required = true)
        protected BitmapFormat bitmap;
        @XmlElement(name = "Reference", required = true)
        protected String reference;
        // Location, Normal and Up are held by reference, so sharing one Point or Direction object
        // between entries ties their values together.
        @XmlElement(name = "Location", required = true)
        protected Point location;
        @XmlElement(name = "Normal", required = true)
        protected Direction normal;
        @XmlElement(name = "Up", required = true)
        protected Direction up;
        // A primitive, so it is always written and reads back as 0.0 when the element is missing;
        // absent and zero cannot be told apart.
        @XmlElement(name = "Height")
        protected double height;
        // Optional attribute; null simply omits it.
        @XmlAttribute(name = "Guid")
        protected String guid;

        public BitmapFormat getBitmap() {
            return bitmap;
        }

        public void setBitmap(BitmapFormat value) {
            this.bitmap = value;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String value) {
            this.reference = value;
        }

        public Point getLocation() {
            return location;
        }

        public void setLocation(Point value) {
            this.location = value;
        }

        public Direction getNormal() {
            return normal;
        }

        public void setNormal(Direction value) {
            this.normal = value;
        }

        public Direction getUp() {
            return up;
        }

        public void setUp(Direction value) {
            this.up = value;
        }

        public double getHeight() {
            return height;
        }

        public void setHeight(double value) {
            this.height = value;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String value) {
            this.guid = value;
        }

    }

}
