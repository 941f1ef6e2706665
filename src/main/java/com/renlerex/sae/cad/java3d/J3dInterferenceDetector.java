package com.renlerex.sae.cad.java3d;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.cad.IntersectionInformation;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.java3dplugin.GeometryCache;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;

/**
 * Java3D based intersection detector.
 * The detector keeps a list of intersections already found. Thus it must be cleared at some point,
 * in order to make sure that the intersection testing is performed again, because intersections
 * may move and change.
 *
 * Technically, the detector stores all intersection info in a map with the hash value of the
 * GEntity pair as key in order to avoid repeatedly creating the 'equals'-info. In order to lookup
 * info, the finder first creates a List of all entities that cross the BB of the supplied
 * geometry, and then retrieves the relevant pair information from
 * the aforementioned map. Thus it needs to return only the IntersectionInformation objects which
 * are relevant.
 * This gives the advantage that duplicates can be detected automatically, between objects.
 *
 * When searching for possible intersections between entities, the algorithm records every
 * candidate pair so that it can detect if the entities are duplicates. During the search
 * the algorithm does NOT offer filtered search, because we do not want the colliding entities
 * filter to affect the duplicate filtering (a 'smaller' entity might choose a different parent
 * and thus the bigger one is not visible anymore).
 *
 * @see IntersectionInformation
 */
@ExtensionInterface
public class J3dInterferenceDetector
{

    /**
     * One object per pair key, shared by the lists of both geometries in the pair.
     */
    private final Map< Long, J3dIntersection > intersectionsByHash =
        new ConcurrentHashMap< Long, J3dIntersection >( 1001 );

    /**
     * An unfinalized list here was filled while searching for another geometry.
     */
    private final ConcurrentHashMap< GEntity, FinalizedArrayList > listsByGeometry =
        new ConcurrentHashMap< GEntity, FinalizedArrayList >( 1001 );

    private final SceneModelProxy sceneModel;

    public J3dInterferenceDetector( SceneModelProxy sm )
    {
        sceneModel = sm;
    }

    /**
     * Checks for duplicate property.
     *
     * @param ge1 GEntity One. Required.
     * @param tr1 Transform matrix accompagning GE1. Required.
     * @param ge2 GEntity Two. Required.
     * @param tr2 Transform Matrix two. Required.
     *
     * @return duplicate state
     */
    protected boolean isDuplicate( GEntity ge1, Transform3D tr1, GEntity ge2, Transform3D tr2 )
    {
        // Cheapest test first: the full geometry comparison runs only when the hashes match and
        // the transforms agree within 1e-6.
        return ( ge1.getGeometryHashValue() == ge2.getGeometryHashValue() )
            && ( tr1.epsilonEquals( tr2, 0.000001 ) )
            && ( ge1.geometryEquals( ge2 ) );
    }

    /**
     * Invalidates the intersection lists calculated so far, so that they are calculated again
     * on the next request.
     *
     * @param valid ignored
     */
    public void setIntersectionsValidity( boolean valid )
    {
        // just remove any possible intersections already calculated.
        listsByGeometry.clear();
    }


    /**
     * Overview of main features:
     * - Return the intersection information of the requested entities.
     * - If the entities do not intersect, null is returned.
     *
     * @param ge1
     * @param ge2
     * @return
     */
    public IntersectionInformation getIntersectionInfo( GEntity ge1, GEntity ge2 )
    {
        // Create a filter that accepts only the two geoms.
        EntityFilterInterface efi = new EntityFilterInterface()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean accept( Entity en )
            {
                // Identity comparison, not equals.
                return ( ( en == ge1 ) || ( en == ge2 ) );
            }
        };
        Set< IntersectionInformation > intersections = new HashSet< IntersectionInformation >();
        // Gather all possible intersections with the filter.
        getIntersections( ge1, efi, intersections );
        // If more than one entry matches the pair, HashSet iteration order decides which one is
        // returned.
        if ( !intersections.isEmpty() )
        {
            // Go through all the possible intersection candidates.
            for ( IntersectionInformation intersection : intersections )
            {
                // TODO: consider chance for multiple duplicates here.
                // All thrown away?
                // Return that are in question, or should one be selected here.
                if ( intersection.isInterSectingPair( ge1, ge2 ) )
                {
                    return intersection;
                }
            }
        }
        return null;
    }

    /**
     * Returns the currently cached intersection information regarding SEntities se1 and se2.
     *
     * @param se1
     * @param se2
     */
    public Set< IntersectionInformation > getIntersectionInfo( SEntity se1, SEntity se2 )
    {
        // collect the geometries of se2
        GEntity ge2 = se2.getGeometry();
        final HashSet< GEntity > se2Geometries;
        // Without its own geometry, se2 is represented by the geometries of its decomposition
        // members; members without geometry are skipped.
        if ( ge2 != null )
        {
            se2Geometries = new HashSet< GEntity >( 1 );
            se2Geometries.add( ge2 );
        }
        else
        {
            Set< SEntity > subEntities = new HashSet< SEntity >();
            se2.getRelated( SDecomposes.class, true, SEntity.class, Item.ANY_DEPTH, subEntities );
            se2Geometries = new HashSet< GEntity >( subEntities.size() );
            for ( SEntity subEntity : subEntities )
            {
                GEntity geom = subEntity.getGeometry();
                if ( geom != null )
                {
                    se2Geometries.add( geom );
                }
            }
        }

        // get intersections between se1 and se2
        EntityFilterInterface filter = new EntityFilterInterface()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean accept( Entity en )
            {
                // Matches through GEntity equals and hashCode, unlike the identity filter above.
                return se2Geometries.contains( en );
            }
        };
        Set< IntersectionInformation > intersections = new HashSet< IntersectionInformation >();
        getIntersections( se1, filter, intersections );

        return intersections;
    }

    /**
     * Calculates the intersections once and stores them for later use. The candidates are
     * searched from the bounding box of the parent of the geometry.
     *
     * @param ge
     * @return
     */
    private Collection< J3dIntersection > findIntersections( GEntity ge )
    {
        // findIntersections is reached only through the synchronized getIntersections(GEntity,
        // ...).
        FinalizedArrayList intersections = listsByGeometry.get( ge );

        // Calculate the intersections unless they are already calculated.
        if ( ( intersections == null ) || !intersections.finalized )
        {
            // If thread has been interrupted return an empty list.
            if ( Thread.currentThread().isInterrupted() == true )
            {
                // The empty result is not cached, so the next call searches again.
                return Collections.emptyList();
            }

            // get cad-specific parent
            SEntity parentSE = ( SEntity ) ge.getParent();

            // Get bounding box of the compound object (parent->child).
            Point3d lowCorner = new Point3d();
            Point3d highCorner = new Point3d();
            // Gather all 'other' entity geometries in the BB area.
            List< SEntity > candidateSE = new ArrayList< SEntity >();

            sceneModel.getBounds( parentSE, lowCorner, highCorner );
            // Shrinks the parent's box by 0.1 on every axis, so only candidates reaching into the
            // interior are found; for example x from 0 to 5 becomes 0.1 to 4.9. On an axis thinner
            // than 0.2 the low corner ends above the high one.
            lowCorner.x += 0.1;
            lowCorner.y += 0.1;
            lowCorner.z += 0.1;
            highCorner.x -= 0.1;
            highCorner.y -= 0.1;
            highCorner.z -= 0.1;

            // search for all of the entities in this bounding box.
            // Here we use no filtering because of the duplicate detector.
            // Since these will be stored, it is better to use all entities.
            sceneModel.search( lowCorner, highCorner, Utils.ACCEPT_ALL_FILTER, candidateSE );
            // A list created earlier by another geometry's search is reused, so the entries
            // registered there stay in it.
            if ( intersections == null )
            {
                intersections = new FinalizedArrayList( candidateSE.size() );
            }

            // Do the actual search
            recordIntersections( parentSE, ge, candidateSE, intersections );

            // Set before the list is stored, so the search for this geometry runs only once until
            // the lists are cleared.
            intersections.finalized = true;

            // Store the found intersections.
            listsByGeometry.put( ge, intersections );
        }

        return intersections;
    }


    /**
     * Finds intersections, using geometry of given SEntity.
     *
     * @param se
     * @param efi
     * @param intersections
     */
    public void getIntersections( SEntity se, EntityFilterInterface efi,
        Set< IntersectionInformation > intersections )
    {
        GEntity ge = se.getGeometry();
        if ( ge != null )
        {
            getIntersections( ge, efi, intersections );
        }
        else
        {
            Set< SEntity > subEntities = new HashSet< SEntity >();
            // Members with geometry go straight to the geometry search; members without geometry
            // are skipped.
            se.getRelated( SDecomposes.class, true, SEntity.class, Item.ANY_DEPTH, subEntities );
            for ( SEntity subEntity : subEntities )
            {
                if ( subEntity.getGeometry() != null )
                {
                    getIntersections( subEntity, efi, intersections );
                }
            }
        }
    }

    /**
     * Goes through the intersection list of the geometry and adds the intersections that pass the
     * filter to the given set. Intersections that pass the filter but are not kept are removed
     * from the list.
     *
     * @param ge
     * @param efi
     * @param intersections
     */
    public synchronized void getIntersections( GEntity ge, EntityFilterInterface efi,
        Set< IntersectionInformation > intersections )
    {
        Iterator< J3dIntersection > iterator = findIntersections( ge ).iterator();

        // Go through each intersection and check whether it applies to the application area
        while ( iterator.hasNext() )
        {
            J3dIntersection info = iterator.next();
            boolean remove = false;
            // Go through all the geometries that they occupy and check if they are in the application area
            for ( GEntity entity : info.getIntersected( ge ) )
            {
                if ( efi.accept( entity ) == false )
                {
                    continue;
                }
                // Check whether the intersection is to be kept in the result
                boolean keep = info.isDuplicate() || info.clearIfComplete();

                // Check if thread is interrupted, return early if set.
                if ( Thread.currentThread().isInterrupted() == true )
                {
                    // Clears the whole caller set, including results added by earlier calls that
                    // share this set.
                    intersections.clear();
                    return;
                }

                if ( keep )
                {
                    intersections.add( info );
                }
                else
                {
                    remove = true; // belogs to intersection map but not current set
                }
                // Only the first intersected entity that passes the filter decides, so each
                // intersection is added or removed at most once.
                break;
            }
            // we need to remove the intersection
            if ( remove )
            {
                // This removes it from the cached list in listsByGeometry, not from
                // intersectionsByHash.
                iterator.remove();
            }
        }
    }

    /**
     * Returns the hash value of the provided two GEntities and their transform Matrices.
     *
     * @param ge1
     * @param tr1
     * @param ge2
     * @param tr2
     * @param doSwapped Outputs whether the ge1/tr1, ge2/tr2 values have been swapped. Required.
     * @return
     */
    private long computePairHash( GEntity ge1, Transform3D tr1, GEntity ge2, Transform3D tr2,
        SwapFlag doSwapped )
    {
        // calculate Hash
        Transform3D trTemp = new Transform3D();
        long hash1 = 0;
        long geom1GeomHash = ge1.getGeometryHashValue();
        long geom2GeomHash = ge2.getGeometryHashValue();

        // The inverse of tr1 times tr2 is the placement of ge2 relative to ge1, so the key does
        // not change when both move together.
        trTemp.invert( tr1 );
        trTemp.mul( tr2 );

        hash1 = GeometryCache.getHashValue( geom2GeomHash,
            GeometryCache.getHashValue( geom1GeomHash,
                GeometryCache.getHashValue( trTemp, 5381L ) ) );

        // swap entities; find hash
        long hash2 = 0;
        // The second hash uses the inverse relative transform, that is ge1 seen from ge2.
        trTemp.invert( tr2 );
        trTemp.mul( tr1 );

        hash2 = GeometryCache.getHashValue( geom1GeomHash,
            GeometryCache.getHashValue( geom2GeomHash,
                GeometryCache.getHashValue( trTemp, 5381L ) ) );

        // check which hash is smaller and perform swap if needed
        boolean isSwapped = hash1 < hash2;
        // The order is passed out through this object, since the return value carries the hash.
        doSwapped.swapped = isSwapped;
        return isSwapped ? hash1 : hash2;
    }


    public void clear()
    {
        // setIntersectionsValidity drops only the lists; this also drops the pair objects, so none
        // are reused afterwards.
        intersectionsByHash.clear();
        listsByGeometry.clear();
    }


    /**
     * Adds a new hit to the found list, if such does not exist yet.
     * Geoms should be GE1/GE2 'by order'.
     *
     * @param candidateParent Parent entity of the target geometry. Required.
     * @param targetGeom Target geometry. Required.
     * @param candidates Candidate entities. Required.
     * @param found Result list. Required.
     */
    private void recordIntersections( SEntity candidateParent, GEntity targetGeom,
        List< SEntity > candidates, FinalizedArrayList found )
    {
        // The parent's transform places the target geometry.
        Transform3D transformValue = sceneModel.getTransform( candidateParent );

        // Use hash map to prefilter away those candidates which have at least one intersection
        Set< GEntity > prefilterTargets = new HashSet< GEntity >();
        // Candidates already paired with the target in this list are skipped below, so a repeated
        // search only adds new pairs.
        for ( J3dIntersection intersection : found )
        {
            GEntity[] entities = intersection.getIntersected( targetGeom );
            for ( int i = 0; i < entities.length; ++i )
            {
                prefilterTargets.add( entities[i] );
            }
        }

        Transform3D transform = null;

        // Go through the found entities and see if we have seen them before
        // (-> by creating them in this wave).
        for ( int i = 0; i < candidates.size(); i++ )
        {
            SEntity entity = candidates.get( i );
            // Skipping the parent keeps the target from being paired with its own entity.
            transform = sceneModel.getTransform( entity );

            GEntity previousGeom = entity.getGeometry();

            // Check if geometry is not null (some ifc objects).
            // Skip the candidate if it is the parent of the target geometry
            // or if it already has an intersection with the target geometry.
            if ( ( previousGeom == null ) || ( entity == candidateParent )
                || prefilterTargets.contains( previousGeom ) )
            {
                continue;
            }

            // The pair is also registered in the candidate's own list. A newly created list stays
            // unfinalized, so a later request for that geometry still runs its own search and
            // keeps these entries.
            FinalizedArrayList currentIntesections =
                listsByGeometry.computeIfAbsent( previousGeom,
                    geom -> new FinalizedArrayList( 10 ) );
            boolean isDuplicate =
                isDuplicate( targetGeom, transformValue, previousGeom, transform );

            // Find the hash value or pair (and the swapped value).
            SwapFlag swapOutput = new SwapFlag();
            // The key depends only on the two geometry hashes and their relative transform, so
            // pairs of equal shapes in equal relative placement share one J3dIntersection.
            Long geomPairHash =
                new Long( computePairHash( targetGeom, transformValue,
                    previousGeom, transform, swapOutput ) );
            // Find previous, create a new one if not found.
            J3dIntersection currentIntersection =
                intersectionsByHash.computeIfAbsent( geomPairHash,
                    geomHashVal -> new J3dIntersection() );

            // Register the intersection in both lists if it is not there yet.
            if ( !found.contains( currentIntersection ) )
            {
                found.add( currentIntersection );
            }
            if ( !currentIntesections.contains( currentIntersection ) )
            {
                currentIntesections.add( currentIntersection );
            }
            // The pair order follows the swap flag, so it matches the order chosen for the hash
            // key.
            if ( !swapOutput.swapped )
            {
                // If the current intersection is not flipped, target geom is already in entity 1.
                currentIntersection.addIntersectionPair( targetGeom, previousGeom );
            }
            else
            {
                currentIntersection.addIntersectionPair( previousGeom, targetGeom );
            }

            // In case of duplicate one must also set the same value to the current intersection info object.
            if ( isDuplicate )
            {
                // Once set, the duplicate flag is never cleared here; it stays on the shared
                // object.
                currentIntersection.setIsDuplicate( true );
            }
        }
    }

    /**
     * Output flag telling whether the order of the geometry pair was swapped.
     */
    private static final class SwapFlag
    {
        boolean swapped = false;
    }

    /**
     * List of intersections with a flag telling whether its calculation is complete.
     */
    private static class FinalizedArrayList extends ArrayList< J3dIntersection >
    {
        private static final long serialVersionUID = 1L;
        /**
         * False until findIntersections has searched for the geometry that owns this list.
         */
        private boolean finalized = false;

        public FinalizedArrayList( int size )
        {
            super( size );
        }
    }
}
