/*
 * Answers spatial queries on the model in metres by delegating to ModelSearchTreePlugin for entity
 * and box searches and to the Java3d scene model for line and ray searches, both of which take
 * millimetres. Each method scales incoming coordinates and search thicknesses with
 * Converter.M_TO_MM before the call, and getBounds scales its result back with MM_TO_M.
 * Entity-based queries only act on IComponent instances; any other entity yields null bounds or an
 * empty collection. The typed variants AND the caller's filter with an EntityTypeFilter, and their
 * unchecked casts to Collection<T> rely on that filter.
 */
package com.renlerex.smc.api.impl.search;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.MLine3d;
import com.renlerex.geometry.primitive3d.MRay3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.core.util.filters.AcceptAllFilter;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.AbstractSMCService;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.filter.EntityAndFilter;
import com.renlerex.smc.api.filter.EntityFilter;
import com.renlerex.smc.api.filter.EntityTypeFilter;
import com.renlerex.smc.api.impl.units.Converter;
import com.renlerex.smc.api.model.Entity;
import com.renlerex.smc.api.search.SearchService;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

@ExtensionInterface
public final class SMCSearchService extends AbstractSMCService implements SearchService
{
    public SMCSearchService(SMC smc)
    {
        super(smc);
    }

    @Override
    public MAABB3d getBounds(Entity entity)
    {
        // Stays null when the entity is not an IComponent or when the search tree reports no
        // bounds for it, so callers must handle a null return.
        MAABB3d bounds = null;
        if (entity instanceof IComponent) {
            IComponent component = (IComponent) entity;

            Point aabbMin = new Point();
            Point aabbMax = new Point();
            // getBounds fills aabbMin and aabbMax in millimetres and returns whether it found
            // bounds. Both corners are then scaled in place by the MM_TO_M coefficient before
            // being copied into the result box.
            if (ModelSearchTreePlugin.getInstance()
                .getBounds(component, aabbMin, aabbMax)) {
                double scaleFactor = Converter.MM_TO_M.getCoefficient();
                aabbMin.scale(scaleFactor);
                aabbMax.scale(scaleFactor);
                bounds =
                    MAABB3d.create(MVector3d.create(aabbMin.getX(), aabbMin.getY(), aabbMin.getZ()),
                        MVector3d.create(aabbMax.getX(), aabbMax.getY(), aabbMax.getZ()));
            }
        }
        return bounds;
    }

    @Override
    public Collection<Entity> searchWithEntityBounds(
        Entity entity,
        double searchThicknessBackward,
        double searchThicknessForward)
    {
        // A mutable list, so a non-IComponent entity gets an empty list that the caller may add
        // to.
        Collection<Entity> list = new ArrayList<>();
        if (entity instanceof IComponent) {
            // The thicknesses come in metres and are converted here because the search tree is
            // given millimetres.
            double searchBackward = Converter.M_TO_MM.convert(searchThicknessBackward);
            double searchForward = Converter.M_TO_MM.convert(searchThicknessForward);

            IComponent component = (IComponent) entity;
            list.addAll(Arrays.asList(
                ModelSearchTreePlugin.getInstance()
                    .search(component, searchBackward, searchForward)));
        }
        return list;
    }

    @Override
    public Collection<Entity> searchWithEntityBounds(Entity entity, EntityFilter filter)
    {
        List<Entity> list = new ArrayList<>();
        if (entity instanceof IComponent) {
            IComponent component = (IComponent) entity;
            ArrayList<Entity> result = new ArrayList<>();
            // Passes zero for both thickness arguments, unlike the overloads that take them; the
            // tree fills result in place.
            ModelSearchTreePlugin.getInstance().search(component, filter, 0, 0, result);
            return result;
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Entity> Collection<T> searchWithEntityBounds(
        Entity entity,
        EntityFilter filter,
        Class<T> type)
    {
        Collection<Entity> list = new ArrayList<>();
        if (entity instanceof IComponent) {
            // The AND filter admits only entities accepted by both the caller's filter and the
            // type filter, which the unchecked cast at the return relies on.
            EntityFilter typeFilter = EntityTypeFilter.create(type);
            EntityFilter compositeFilter =
                new EntityAndFilter(new EntityFilter[]{filter, typeFilter});

            IComponent component = (IComponent) entity;
            ArrayList<Entity> result = new ArrayList<>();
            ModelSearchTreePlugin.getInstance().search(component, compositeFilter, 0, 0, result);
            return (Collection<T>) result;
        }
        return (Collection<T>) list;
    }

    @Override
    public Collection<Entity> searchWithEntityBounds(Entity entity,
        EntityFilter filter,
        double searchThicknessBackward,
        double searchThicknessForward)
    {
        if (entity instanceof IComponent) {
            IComponent component = (IComponent) entity;
            ArrayList<Entity> result = new ArrayList<>();
            double backward = Converter.M_TO_MM.convert(searchThicknessBackward);
            double forward = Converter.M_TO_MM.convert(searchThicknessForward);
            ModelSearchTreePlugin.getInstance().search(component, filter, backward, forward, result);
            return result;
        }
        // Unlike the overloads above, a non-IComponent entity gets the immutable
        // Collections.emptyList here, so callers must not add to the returned collection in that
        // case.
        return Collections.emptyList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Entity> Collection<T> searchWithEntityBounds(
        Entity entity,
        EntityFilter filter,
        Class<T> type,
        double searchThicknessBackward,
        double searchThicknessForward)
    {
        if (entity instanceof IComponent) {
            IComponent component = (IComponent) entity;
            ArrayList<Entity> result = new ArrayList<>();
            double backward = Converter.M_TO_MM.convert(searchThicknessBackward);
            double forward = Converter.M_TO_MM.convert(searchThicknessForward);
            EntityFilter typeFilter = EntityTypeFilter.create(type);
            // Reuses typeFilter to hold the combined filter, so the search sees a single filter
            // that requires both the caller's filter and the type.
            typeFilter = new EntityAndFilter(new EntityFilter[]{filter, typeFilter});

            ModelSearchTreePlugin.getInstance().search(component, typeFilter, backward, forward,
                result);

            return (Collection<T>) result;
        }
        // This empty list is immutable, as in the untyped thickness overload.
        return (Collection<T>) Collections.emptyList();
    }

    @Override
    public Collection<Entity> searchWithBox(AABB3d aabb)
    {
        // The box corners arrive in metres; they are wrapped in Points and scaled by the M_TO_MM
        // coefficient because the search tree is given millimetres.
        Point minPoint = new Point(aabb.getLowerBound());
        Point maxPoint = new Point(aabb.getUpperBound());
        double scaleFactorM2MM = Converter.M_TO_MM.getCoefficient();
        minPoint.scale(scaleFactorM2MM);
        maxPoint.scale(scaleFactorM2MM);

        IComponent[] result =
            ModelSearchTreePlugin.getInstance().search(minPoint, maxPoint, 0);

        // The tree returns an array; copying it into an ArrayList gives callers a mutable
        // collection.
        return new ArrayList<>(Arrays.asList(result));
    }

    @Override
    public Collection<Entity> searchWithBox(AABB3d aabb, EntityFilter filter)
    {
        Point minPoint = new Point(aabb.getLowerBound());
        Point maxPoint = new Point(aabb.getUpperBound());
        double scaleFactorM2MM = Converter.M_TO_MM.getCoefficient();
        minPoint.scale(scaleFactorM2MM);
        maxPoint.scale(scaleFactorM2MM);

        ArrayList<Entity> list = new ArrayList<>();
        // Both thickness arguments are zero here, and the filtered results are appended into list.
        ModelSearchTreePlugin.getInstance().search(minPoint, maxPoint, filter, 0, 0, list);
        return list;
    }

    @Override
    public Collection<Entity> searchWithBox(AABB3d aabb,
        EntityFilter filter,
        double searchThicknessBackward,
        double searchThicknessForward)
    {
        Point minPoint = new Point(aabb.getLowerBound());
        Point maxPoint = new Point(aabb.getUpperBound());
        double scaleFactorM2MM = Converter.M_TO_MM.getCoefficient();
        minPoint.scale(scaleFactorM2MM);
        maxPoint.scale(scaleFactorM2MM);

        // Thicknesses are scalars, so they go through convert directly, while the box corners are
        // scaled through Point.
        double backward = Converter.M_TO_MM.convert(searchThicknessBackward);
        double forward = Converter.M_TO_MM.convert(searchThicknessForward);

        ArrayList<Entity> list = new ArrayList<>();
        ModelSearchTreePlugin.getInstance()
            .search(minPoint, maxPoint, filter, backward, forward, list);
        return list;
    }

    @Override
    public Collection<Entity> searchWithBox(AABB3d aabb,
        double thicknessBackward,
        double thicknessForward)
    {
        // An accept-all filter lets this overload reuse the filtered tree search, with only the
        // thicknesses shaping the result.
        AcceptAllFilter acceptAllFilter = new AcceptAllFilter();
        ArrayList<Entity> list = new ArrayList<>();

        Point minPoint = new Point(aabb.getLowerBound());
        Point maxPoint = new Point(aabb.getUpperBound());
        double scaleFactorM2MM = Converter.M_TO_MM.getCoefficient();
        minPoint.scale(scaleFactorM2MM);
        maxPoint.scale(scaleFactorM2MM);

        double backward = Converter.M_TO_MM.convert(thicknessBackward);
        double forward = Converter.M_TO_MM.convert(thicknessForward);

        ModelSearchTreePlugin.getInstance()
            .search(minPoint, maxPoint, acceptAllFilter, backward, forward, list);
        return new ArrayList<>(list);
    }

    @Override
    public Collection<Entity> searchWithLine(Line3d line)
    {
        // The unfiltered line and ray searches delegate to their filtered overloads with
        // EntityFilter.ACCEPT_ALL, so the filtered path is the only implementation.
        return searchWithLine(line, EntityFilter.ACCEPT_ALL);
    }

    @Override
    public Collection<Entity> searchWithLine(Line3d line, EntityFilter filter)
    {
        return searchLine(line, filter);
    }

    @Override
    public Collection<Entity> searchWithRay(Ray3d ray)
    {
        return searchWithRay(ray, EntityFilter.ACCEPT_ALL);
    }

    @Override
    public Collection<Entity> searchWithRay(Ray3d ray, EntityFilter filter)
    {
        return searchRay(ray, filter);
    }

    private Collection<Entity> searchRay(Ray3d ray, EntityFilter filter)
    {
        // Only the origin is converted to millimetres; the direction is passed unchanged, since
        // scaling a direction does not change where it points.
        MRay3d mRay3d = MRay3d.create(Converter.M_TO_MM.convert(ray.getOrigin()), ray.getDirection());
        List<Entity> entityList = new ArrayList<>();
        // The scene model appends hits into entityList, which is then copied into a new ArrayList
        // for the caller.
        Java3dPlugin.getInstance().getSceneModel().searchRay(mRay3d, filter, entityList);
        return new ArrayList<>(entityList);
    }

    private Collection<Entity> searchLine(Line3d line, EntityFilter filter)
    {
        // Both end points are converted, whereas the ray converts only its origin.
        MLine3d mLine3d = MLine3d.create(Converter.M_TO_MM.convert(line.getFirstPoint()),
            Converter.M_TO_MM.convert(line.getSecondPoint()));
        List<Entity> entityList = new ArrayList<>();
        Java3dPlugin.getInstance().getSceneModel().searchLine(mLine3d, filter, entityList);
        return new ArrayList<>(entityList);
    }
}
