/*
 * Models a constructive solid geometry node that combines two child solids with a boolean
 * operation, placing the second child by its own transformation matrix. Setting a child detaches
 * the old one, reparents the new one to this node, adds it to the parent model and drops the
 * cached geometry hash; changing the operation or the transformation also drops that hash, since
 * children, transformation and operation all feed calculateGeometryHashValue. createGeometryArray
 * flattens chains of plain differences into one positive brep minus a list of negative breps, and
 * evaluates every other tree pairwise and recursively, with nested nodes in cut mode.
 */
package com.renlerex.sae.geometry;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.proxy.GeometryCacheProxy;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.sai.geometry.CsgOperationEnum;
import com.renlerex.sai.geometry.ICsgSolid;
import com.renlerex.sai.geometry.ISolid;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.GeometryArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A solid made of two ISolid objects and an operation, for example Union or Difference.
 */
@ExtensionInterface
public class CSGSolid extends GEntity implements ICsgSolid
{
    private static final long serialVersionUID = -6666319664027651818L;

    private static final Logger logger = LoggerFactory.getLogger(
        MethodHandles.lookup()
            .lookupClass());

    /**
     * Both children are cast to GEntity or Entity throughout, so any ISolid stored here must also
     * be one of those.
     */
    private ISolid child1;
    private ISolid child2;
    /**
     * Null means no operation; createCutGeometryArray then returns the first child's geometry, and
     * getOperation returns null.
     */
    private CSGOperation operation;

    /**
     * Applied only to the second child, both in pairwise operations and in the negative breps of a
     * flattened difference.
     */
    private TransformationMatrix child2Transformation;

    public CSGSolid(GeometryCacheProxy proxy)
    {
        // No model is passed to the base class; the node and its children get one later through
        // setModel.
        super(null, proxy);

        // Starts as a fresh matrix rather than null, so a new node already contributes a
        // transformation to hashing and operations.
        child2Transformation = new TransformationMatrix();
    }

    public ISolid getChild1()
    {
        return this.child1;
    }

    public ISolid getChild2()
    {
        return this.child2;
    }

    /**
     * setChild1 and setChild2 are aliases of setFirstSolid and setSecondSolid and keep the same
     * detach and attach steps.
     */
    public void setChild1(ISolid shape1)
    {
        setFirstSolid(shape1);
    }

    public void setChild2(ISolid shape2)
    {
        setSecondSolid(shape2);
    }

    @Override
    public ISolid getFirstSolid()
    {
        return this.child1;
    }

    @Override
    public ISolid getSecondSolid()
    {
        return this.child2;
    }

    public void setFirstSolid(ISolid solid)
    {
        // The old child is unparented first, so replacing a child, or setting the same one again,
        // never leaves the previous child pointing at this node.
        detachSolid(child1);
        this.child1 = solid;
        attachSolid(this.child1);
    }

    private void detachSolid(ISolid solid)
    {
        if (solid != null)
        {
            ((GEntity) solid).setParent(null);
        }
    }

    private void attachSolid(ISolid shape)
    {
        // The hash is dropped even when the new child is null, because clearing a child also
        // changes the geometry.
        resetGeometryHashValue();

        if (shape != null)
        {
            GEntity childShape = (GEntity) shape;
            childShape.setPresentationType(2);
            childShape.setParent(this);

            // When this node already belongs to a model, the new child is added to it right away;
            // otherwise setModel adds it later.
            Model parent = getParentModel();
            if (parent != null)
            {
                parent.add((Entity) shape);
            }
        }
    }

    public void setSecondSolid(ISolid solid)
    {
        detachSolid(child2);
        this.child2 = solid;
        attachSolid(child2);
    }

    @Override
    public void setParent(Item parent)
    {
        // The children are reparented after the base call, so moving this node re-establishes it
        // as their parent.
        super.setParent(parent);
        if (child1 != null)
        {
            ((Entity) child1).setParent(this);
        }
        if (child2 != null)
        {
            ((Entity) child2).setParent(this);
        }
    }

    @Override
    public CsgOperationEnum getOperation()
    {
        // Union is tested before the other types, and its lazy flag decides between LAZY_UNION and
        // UNION.
        if (operation instanceof Union)
        {
            if (((Union) operation).isLazy())
            {
                return CsgOperationEnum.LAZY_UNION;
            }
            else
            {
                return CsgOperationEnum.UNION;
            }
        }
        else if (operation instanceof Difference)
        {
            return CsgOperationEnum.DIFFERENCE;
        }
        else if (operation instanceof Intersection)
        {
            return CsgOperationEnum.INTERSECTION;
        }
        else if (operation instanceof DifferenceUp)
        {
            return CsgOperationEnum.DIFFERENCE_UP;
        }
        else if (operation instanceof DifferenceDown)
        {
            return CsgOperationEnum.DIFFERENCE_DOWN;
        }

        // Reached when no operation is set or its type matches none of the tests above.
        return null;
    }

    @Override
    public void setOperation(CsgOperationEnum operation)
    {
        // An enum value that matches no branch, including null, leaves the current operation
        // unchanged, but the hash is still reset.
        if (operation == CsgOperationEnum.UNION)
        {
            this.operation = new Union(false);
        }
        else if (operation == CsgOperationEnum.DIFFERENCE)
        {
            this.operation = new Difference();
        }
        else if (operation == CsgOperationEnum.INTERSECTION)
        {
            this.operation = new Intersection();
        }
        else if (operation == CsgOperationEnum.DIFFERENCE_UP)
        {
            this.operation = new DifferenceUp();
        }
        else if (operation == CsgOperationEnum.DIFFERENCE_DOWN)
        {
            this.operation = new DifferenceDown();
        }
        else if (operation == CsgOperationEnum.LAZY_UNION)
        {
            this.operation = new Union(true);
        }
        // The operation is part of the geometry hash, so the cached value must be dropped.
        resetGeometryHashValue();
    }

    public void setChild2Transformation(TransformationMatrix transformation)
    {
        child2Transformation = transformation;
        // Callers that modify the returned matrix in place do not pass through here, so only a
        // call to this setter resets the hash.
        resetGeometryHashValue();
    }

    public TransformationMatrix getChild2Transformation()
    {
        return this.child2Transformation;
    }

    /**
     * A CSGSolid is considered a simple difference operation chain if its operation is exactly a
     * Difference, its second child is neither a CSGSolid nor a halfspace, and its first child is either
     * not a CSGSolid or itself a simple difference operation chain. See method
     * {@link #createGeometryArray} for how the information will be used subsequently.
     */
    @VisibleForTesting
    public boolean isSimpleDifferenceOperationChain()
    {
        // The exact class is required, so instances of subclasses of Difference do not form a
        // simple chain.
        if (operation == null || operation.getClass() != Difference.class)
        {
            return false;
        }

        // Halfspaces can not be part of a simple difference operation chain
        if (getChild2() instanceof CSGSolid
            || getChild2() instanceof Halfspace)
        {
            return false;
        }

        // The recursion runs only along the first child; for example (A − B) − C is simple when A,
        // B and C are plain solids.
        if (getChild1() instanceof CSGSolid)
        {
            CSGSolid child1CSG = (CSGSolid) getChild1();
            return child1CSG.isSimpleDifferenceOperationChain();
        }
        else
        {
            return true;
        }
    }

    /**
     * Collects the breps of the chain: first children that are not CSG solids go to the positive list,
     * second children that are not CSG solids go, with the second child transformation, to the negative
     * list. Nested CSG solids are collected recursively.
     */
    private void collectBreps(List<PolygonBrep> outPositiveBreps, List<PolygonBrep> outNegativeBreps)
    {
        // For (A − B) − C this yields positives [A] and negatives [B, C], where B carries the
        // inner node's transformation and C this node's.
        GeometryArray shape1Array = null;

        ISolid shape1 = getChild1();
        if (shape1 instanceof CSGSolid solid)
        {
            solid.collectBreps(outPositiveBreps, outNegativeBreps);
        }
        else if (shape1 instanceof GEntity)
        {
            shape1Array = ((GEntity) shape1).getGeometryArray();
            PolygonBrep polygonBrep = new PolygonBrep(shape1Array, null);
            outPositiveBreps.add(polygonBrep);
        }

        GeometryArray shape2Array = null;
        ISolid shape2 = getChild2();
        // A nested CSG node in second position is also collected recursively, so its first
        // children would land in the positive list.
        if (shape2 instanceof CSGSolid solid)
        {
            solid.collectBreps(outPositiveBreps, outNegativeBreps);
        }
        else if (shape2 instanceof GEntity)
        {
            shape2Array = ((GEntity) shape2).getGeometryArray();
            // Only second children keep a transformation; first-child breps are built with null.
            PolygonBrep polygonBrep = new PolygonBrep(shape2Array, child2Transformation);
            outNegativeBreps.add(polygonBrep);
        }
    }

    @Override
    protected GeometryArray createGeometryArray()
    {
        if (isSimpleDifferenceOperationChain())
        {
            // Executes one difference operation of the single positive part against all negative parts
            // instead of binary difference operations on each part.
            return createDifferenceGeometryArray();
        }
        else
        {
            // Executes binary operations on all parts of the CSG shape in a normal way.
            return createCutGeometryArray(false);
        }
    }

    private GeometryArray createDifferenceGeometryArray()
    {
        GeometryArray result = null;

        List<PolygonBrep> positiveBreps = new ArrayList<>();
        List<PolygonBrep> negativeBreps = new ArrayList<>();
        collectBreps(positiveBreps, negativeBreps);

        // Exactly one positive and at least one negative brep are needed; an empty positive list,
        // for example when the first child is not a GEntity, also falls back to pairwise
        // evaluation.
        if (positiveBreps.size() == 1 && !negativeBreps.isEmpty())
        {
            PolygonBrep mainBrep = positiveBreps.get(0);
            // A single tolerance is computed over the main brep and all negative breps together
            // and used for the whole subtraction.
            Double tolerance = Difference.computeListTolerance(mainBrep, negativeBreps);
            PolygonBrep res = SolidOperation.difference(mainBrep, negativeBreps, tolerance);
            result = SolidOps.getGeometryArray(res);
        }
        else
        {
            logger.debug("This is a complex CSGSolid. Fallback to complex CSGSolid handling.");
            result = createCutGeometryArray(false);
        }

        return result;
    }

    private GeometryArray createCutGeometryArray(boolean cutmode)
    {
        GeometryArray shape1Array = null;
        GEntity shape1 = (GEntity) getChild1();
        // Nested nodes are evaluated with cutmode true, so their result passes through
        // cutGeometryArray before this node uses it.
        if (shape1 instanceof CSGSolid solid)
        {
            shape1Array = solid.createCutGeometryArray(true);
        }
        else
        {
            shape1Array = shape1.getGeometryArray();
        }

        // If the operator is undefined, simply return the first child
        if (operation == null)
        {
            return shape1Array;
        }

        GeometryArray result = null;
        GeometryArray shape2Array = null;
        GEntity shape2 = (GEntity) getChild2();
        try
        {
            // Only a second child whose class is exactly Halfspace, combined with a Difference
            // operation, takes the halfspace path; the first child's array is wrapped into an
            // untransformed brep there.
            if (shape2 != null && shape2.getClass() == Halfspace.class
                && operation instanceof Difference dif)
            {
                result = dif.operateHalfspace(new PolygonBrep(shape1Array, null),
                    (Halfspace) shape2, child2Transformation);
            }
            else
            {
                if (shape2 instanceof CSGSolid solid)
                {
                    shape2Array = solid.createCutGeometryArray(true);
                }
                else
                {
                    shape2Array = shape2.getGeometryArray();
                }
                // The transformation is passed with the second array, so the operation applies it
                // to the second argument only.
                result = operation.operate(shape1Array, shape2Array, child2Transformation);
            }

            // Top-level calls from createGeometryArray pass false, so only nested results are cut.
            if (cutmode)
            {
                result = cutGeometryArray(result);
            }
        }
        catch (Exception ex)
        {
            // Failures are logged and not rethrown: if the operation throws, null is returned; if
            // only the cut step throws, the uncut result is returned.
            logger.error("createGeometryArray failed with cutmode: {} and operation: {}", cutmode, operation, ex);
        }

        return result;
    }

    @Override
    protected void setModel(Model model)
    {
        // Children are added after the base call, so this node is in the model before its
        // children.
        super.setModel(model);

        // The child shapes are added to the model as well
        if (child1 != null)
        {
            model.add((Entity) child1);
        }

        if (child2 != null)
        {
            model.add((Entity) child2);
        }
    }

    @Override
    public boolean isSimilar(Object other)
    {
        return false;
    }

    @Override
    protected long calculateGeometryHashValue()
    {
        // Each part is folded into the running value in a fixed order: first child, second child,
        // transformation, then operation.
        long hashValue = 5381L;

        if (child1 != null)
        {
            hashValue = GeometryCache.getHashValue(((GEntity) child1).getGeometryHashValue(), hashValue);
        }

        if (child2 != null)
        {
            hashValue = GeometryCache.getHashValue(((GEntity) child2).getGeometryHashValue(), hashValue);
        }

        if (child2Transformation != null)
        {
            hashValue = GeometryCache.getHashValue(child2Transformation, hashValue);
        }

        // Each operation type adds its own constant; lazy and non-lazy unions add the same one,
        // and a null operation adds none.
        if (operation instanceof Difference)
        {
            hashValue = GeometryCache.getHashValue(911L, hashValue);
        }
        else if (operation instanceof Intersection)
        {
            hashValue = GeometryCache.getHashValue(1777L, hashValue);
        }
        else if (operation instanceof Union)
        {
            hashValue = GeometryCache.getHashValue(1999L, hashValue);
        }
        else if (operation instanceof DifferenceDown)
        {
            hashValue = GeometryCache.getHashValue(2879L, hashValue);
        }
        else if (operation instanceof DifferenceUp)
        {
            hashValue = GeometryCache.getHashValue(2753L, hashValue);
        }

        return hashValue;
    }

    @Override
    public boolean geometryEquals(GEntity entity)
    {
        if (!super.geometryEquals(entity))
        {
            return false;
        }

        // Once the base check passes and both are deleted, the operation, transformation and
        // children are no longer compared.
        if (isDeleted() && entity.isDeleted())
        {
            return true;
        }

        CSGSolid otherCSG = (CSGSolid) entity;

        if (operation == null && otherCSG.operation != null)
        {
            return false;
        }

        if (operation != null && otherCSG.operation == null)
        {
            return false;
        }

        // Operations are compared only by class, so a lazy and a non-lazy Union count as equal
        // here.
        if (operation != null
            && otherCSG.operation != null
            && !operation.getClass().equals(otherCSG.operation.getClass()))
        {
            return false;
        }

        if (!objectsEqual(child2Transformation, otherCSG.child2Transformation))
        {
            return false;
        }

        if (!objectsEqual(child1, otherCSG.child1))
        {
            return false;
        }

        if (!objectsEqual(child2, otherCSG.child2))
        {
            return false;
        }

        return true;
    }

    @Override
    public boolean isValid()
    {
        // A node missing either child, or holding a child that is not a GEntity, is invalid
        // regardless of its operation.
        if (child1 instanceof GEntity && child2 instanceof GEntity)
        {
            return ((GEntity) child1).isValid() && ((GEntity) child2).isValid();
        }

        else
        {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MaterialInfo getImportedMaterialInfo()
    {
        // The node's own material wins; the first child is asked next.
        MaterialInfo info = super.getImportedMaterialInfo();

        if (info == null)
        {
            info = child1 instanceof GEntity ?
                ((GEntity) child1).getImportedMaterialInfo() :
                null;

            // For a difference the second child never supplies material, so only the first child's
            // material can be inherited.
            if (info == null && !(operation instanceof Difference))
            {
                info = child2 instanceof GEntity ?
                    ((GEntity) child2).getImportedMaterialInfo() :
                    null;
            }
        }

        return info;
    }
}
