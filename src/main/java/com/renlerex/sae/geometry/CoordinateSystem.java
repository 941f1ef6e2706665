package com.renlerex.sae.geometry;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.Property;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.media.j3d.Transform3D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class representing a coordinate system.
 *
 */
@ExtensionInterface
public class CoordinateSystem extends Entity
{
    /**
     * Only this id is written; readObject picks the stored fields by name, so old streams still
     * load.
     */
    private static final long serialVersionUID = -1020113915299487732L;

    /**
     * Logger for CoordinateSystem
     */
    private static final Logger logger = LoggerFactory.getLogger(CoordinateSystem.class);

    /**
     * Shared instance used only as the identity value to compare against; no shown code modifies
     * it.
     */
    private static final TransformationMatrix identityMatrix = new TransformationMatrix();

    // The transformation matrix as 16 doubles in row-major order:
    //   r00 r01 r02 t0
    //   r10 r11 r12 t1
    //   r20 r21 r22 t2
    //    0   0   0  1
    // Null means the identity transformation.
    private double[] matrix = null;

    /**
     * Origin coordinate system of this coordinate system.
     */
    private ObjectProperty<CoordinateSystem> origin = new ObjectProperty<>(this);

    // Reads both the current format (matrix) and the older one (transformation).
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {

        // Reading by field name lets one method accept both the matrix layout and the older
        // transformation layout.
        ObjectInputStream.GetField fields = ois.readFields();

        // A stream without origin leaves it null, which is why later walks check origin for null.
        origin = (ObjectProperty<CoordinateSystem>) fields.get("origin", null);

        ObjectStreamClass myClass = fields.getObjectStreamClass();
        // The stream's class description tells which fields were written, not which fields this
        // class now has.
        if (myClass.getField("matrix") != null) {
            matrix = (double[]) fields.get("matrix", null);
        } else if (myClass.getField("transformation") != null) { // Read transformation
            TransformationMatrix oldTransformation = (TransformationMatrix) fields.get("transformation", null);
            // A missing or identity old transformation leaves matrix null, keeping null as the
            // identity.
            if (oldTransformation != null && !identityMatrix.equals(oldTransformation)) {
                matrix = createIdentityMatrix();

                // Fills the 16-element array in row-major order, matching the layout of matrix.
                oldTransformation.get(matrix);
            }
        }
    }

    // Returns a new 4x4 identity matrix as a row-major array.
    private static double[] createIdentityMatrix() {

        // Each call allocates a fresh array, because callers overwrite its entries in place and
        // instances must not share storage.
        return new double[]{1.0, 0.0, 0.0, 0.0,
                0.0, 1.0, 0.0, 0.0,
                0.0, 0.0, 1.0, 0.0,
                0.0, 0.0, 0.0, 1.0};
    }

    /**
     * Constructor.
     * @param e
     */
    @SuppressWarnings("unused")
    public CoordinateSystem(Entity e) {
        super(e);
    }

    /**
     * This constructor creates a new coordinate system.
     *
     * @param e Entity to use for factory and model.
     * @param origin Origin.
     */
    public CoordinateSystem(Entity e, CoordinateSystem origin) {
        super(e);
        this.origin.setValue(origin, true);
    }

    /**
     * This constructor creates a new coordinate system with the specified transformation matrix.
     * @param e the entity used for factory and model.
     * @param matrix the transformation matrix from the origin coordinate system to this one.
     */
    public CoordinateSystem(Entity e, TransformationMatrix matrix) {
        super(e);
        setTransformation(matrix);
    }

    /**
     * Returns the transformation of this coordinate system to its origin.
     *
     * @return Transformation of this coordinate system to its origin.
     */
    public TransformationMatrix getTransformation() {
        // Returns a new object each time, so callers may change it without touching this system.
        return matrix != null ? new TransformationMatrix(matrix) : new TransformationMatrix();
    }

    /**
     * Returns the global transformation of this coordinate system.
     *
     * @return The global transformation of this coordinate system.
     */
    public TransformationMatrix getGlobalTransformation() {
        // A deleted system reports identity instead of walking its origin chain.
        if (isDeleted()) {
            logger.error("Deleted coordinate system {}", this);
            return new TransformationMatrix();
        }

        // The walk below moves the current property step by step; the old value is restored in
        // finally, even on an exception.
        Property oldCur = Property.getCurrentProperty();
        TransformationMatrix result = getTransformation();

        CoordinateSystem currentCS = this;
        // Happens after reading a stream that held no origin.
        if (this.origin == null) {
            return result;
        }
        CoordinateSystem originCS = this.origin.getValue();
        Property.setCurrentProperty(this.origin);
        Set<CoordinateSystem> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        visited.add(this);
        try {

            // A system that is its own origin is logged and contributes only its own
            // transformation.
            if (currentCS == originCS) {
                logger.error("Ignoring loop in origin of {}", currentCS);
            } else {
                while (originCS != null) {
                    // Stops the walk when the next origin has already been passed.
                    if (currentCS == originCS || !visited.add(originCS)) {
                        logger.error("Ignoring loop in origin of {}", currentCS);
                        break;
                    } else {
                        if (originCS.matrix != null) {
                            // Premultiplies: for a chain this, P, G the result is G·P·this. A null
                            // matrix is identity and is skipped.
                            result.mul(originCS.getTransformation(), result);
                        }
                        // Find its origin as a current property
                        currentCS = originCS;
                        if (originCS.origin != null) {
                            originCS = originCS.origin.getValue();
                        } else {
                            // A missing origin property ends the walk with what has been
                            // accumulated so far.
                            logger.error("Error in getGlobalTransformation() of {} origin of {} is null. Parent is {}",
                                    getParent(), originCS, originCS.getParent());
                            originCS = null;
                        }
                        // Keeps the current property pointing at the origin property of the system
                        // just passed.
                        Property.setCurrentProperty(currentCS.origin);
                    }
                }
            }
        } finally {
            Property.setCurrentProperty(oldCur);
        }
        return result;
    }

    /**
     * Sets the location part of the transformation. The matrix array is created lazily
     * as an identity matrix when needed.
     * <pre>
     *  r00 r01 r02 x
     *  r10 r11 r12 y
     *  r20 r21 r22 z
     *  0   0   0   1
     * </pre>
     * @param x
     * @param y
     * @param z
     */
    public void setLocation(double x, double y, double z) {

        if (matrix == null) { // Generate identity matrix
            // A zero location on an identity system keeps matrix null.
            if (x == 0 && y == 0 && z == 0) { // No need to do anything
                return;
            }
            // Rotation stays identity. Translation sits at row*4+3, that is indices 3, 7 and 11.
            matrix = createIdentityMatrix();
        }

        // Set location
        matrix[3] = x;
        matrix[7] = y;
        matrix[11] = z;
    }

    /**
     * Sets the location
     * @param p
     */
    public void setLocation(Point p) {
        // p must not be null.
        setLocation(p.x, p.y, p.z);
    }

    /**
     * Transforms this coordinate system using the given transformation. This concatenates the
     * given transformation with the current one.
     *
     * @param transformation The transformation to apply.
     */
    public void transform(TransformationMatrix transformation) {
        if (matrix != null) {

            // Concatenate
            Transform3D current = getTransformation();
            // current = transformation·current, so the given transformation applies after the
            // existing one.
            current.mul(transformation, current);
            // Store the new transformation into matrix
            current.get(matrix);
            // Notifies dependants once the new matrix is stored.
            origin.propagateChange(true);
        } else if (transformation != null && !transformation.isIdentity()) {

            // matrix is no longer null, so the recursive call takes the first branch exactly once.
            // Null or identity input on a null matrix changes nothing.
            matrix = createIdentityMatrix();

            // Matrix is now initialized, so recur
            transform(transformation);
        }
    }

    /**
     * Sets the transformation matrix from this coordinate system to its origin.
     *
     * @param transfomation Transformation to origin.
     */
    public void setTransformation(TransformationMatrix transfomation) {
        // Do not initialize matrix if it is an identity matrix
        if (matrix == null) {
            // Setting identity on an identity system keeps matrix null.
            if (identityMatrix.equals(transfomation)) {
                return;
            }
            // Initialize as identity
            matrix = createIdentityMatrix();
        }

        // An equal transformation is neither stored nor propagated as a change.
        if (!getTransformation().equals(transfomation)) {

            // Store the new transformation
            transfomation.get(matrix);
            origin.propagateChange(true);
        }
    }

    /**
     * Find top most CoordinateSystem
     *
     * @return Top
     */
    public CoordinateSystem getRootCoordinateSystem() {

        // Recurses up the origin chain. The first system with no origin property, or no origin
        // value, is the root.
        if (origin != null) {
            CoordinateSystem originCS = origin.getValue();
            if (originCS != null) {
                return originCS.getRootCoordinateSystem();
            }
        }
        return this;
    }

    /**
     * Get the origin property of this CoordinateSystem.
     *
     * @return Origin property.
     */
    public final ObjectProperty<CoordinateSystem> getOriginProperty() {
        return origin;
    }
}
