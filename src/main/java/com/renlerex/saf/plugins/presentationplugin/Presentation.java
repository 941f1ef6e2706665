/*
 * Keeps an ordered set of slides for one presentation, linked to it by Refers relations in the
 * model. Each slide's integer sorter key gives its position, and keys are meant to run 0..n-1. The
 * create and add methods give a new slide the count of slides that were already there.
 * insertSlides shifts keys to open a gap, and resortSlides renumbers keys to close gaps.
 * getCoreSlides is the read path that most methods use, and it also moves slides still linked by
 * InvolvesWithState over to Refers, so reading can change relations. getSlides() wraps slides in
 * SMCSlide objects for the communication API, and addSlide and removeSlide take those objects back
 * in.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.api.impl.checking.SMCSlide;
import com.renlerex.icons.Icons;
import com.renlerex.sae.greenox.InvolvesWithState;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.PresentedIn;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Refers;
import com.renlerex.sae.redox.RelationLock;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.UUID;

import javax.swing.Icon;

@SuppressFBWarnings(
        value = "NM_SAME_SIMPLE_NAME_AS_INTERFACE",
        justification = "We cannot change the name of this class, since this is serialized with "
                + "Java serialization.")
public class Presentation
    extends ProblemCategory
    implements com.renlerex.smc.api.communication.Presentation
{
    /**
     * Java serialization checks this value, so changing it makes streams written with the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 3256438110077399861L;

    /**
     * Loaded once when the class initializes and shared by every instance through getIcon.
     */
    private static final Icon icon = Icons
            .getIcon( "/icons/presentation/presentation_16x16.png" );

    /**
     * Stays null until setProject is called.
     */
    private BCFProject project = null;

    /**
     * Defaults to empty, but setTrackingIdPrefix can store null, which getTrackingIdPrefix then
     * reports as "".
     */
    private String trackingIdPrefix = "";

    private enum BCFStatus
    {
        Error,
        Warning,
        Info,
        Unknown;
    }

    /**
     * Holds the enum names in declaration order ("Error", "Warning", "Info", "Unknown") and is the
     * base set of topic types in getAllTopicTypes.
     */
    private static final String[] bcfStatusNames = new String[BCFStatus.values().length];

    static
    {
        int i = 0;
        for ( BCFStatus status : BCFStatus.values() ) {
            bcfStatusNames[i++] = status.toString();
        }
    }

    @Override
    public Icon getIcon( )
    {
        return icon;
    }

    public Presentation( )
    {
        this( null );
    }

    public Presentation( Model model )
    {
        super( model );
    }

    /**
     * A null problem takes the branch in createSlide that builds a standalone slide and refreshes
     * its viewpoint from the model.
     */
    public Slide createSlide( )
    {
        return createSlide( (ProblemStateInterface)null );
    }

    /**
     * Creates a new empty slide related to the presentation instance.
     *
     * @return Created slide.
     */
    public Slide createEmptySlide( )
    {
        return createEmptySlide( true );
    }

    /**
     * Creates a new empty slide related to the presentation instance.
     *
     * @param isVisible Whether this slide will be visible by default.
     * @return Created slide.
     */
    public Slide createEmptySlide( boolean isVisible )
    {
        Slide child = new Slide( getModel(), isVisible );
        // The set is read before relate, so its size is the number of earlier slides and becomes
        // the new key: with keys 0..2 in use, the new slide gets 3.
        SortedSet< Slide > children = getRelated( Refers.class, true, Slide.class );
        relate( Refers.class, child );
        child.setSorterKey( children.size() );
        return child;
    }

    public Slide createSlide( ProblemStateInterface problem )
    {
        Model model = getModel();
        Slide child;

        if ( problem == null ) {
            child = new Slide( model );
            IssueViewpoint viewpoint = child.getIssueViewpoint();
            // A new slide may have no viewpoint, so the refresh is skipped in that case.
            if ( viewpoint != null ) {
                viewpoint.update( model );
            }
        } else {
            child = new Slide( model, problem );
        }

        SortedSet< Slide > children = getRelated( Refers.class, true, Slide.class );
        relate( Refers.class, child );
        child.setSorterKey( children.size() );
        return child;
    }

    /**
     * Inserts given slides to given location in presentation.
     */
    public void insertSlides( Problem[] problems, int index )
    {
        // Opens a gap at index by shifting later keys up by the number of problems. With keys 0..4
        // and two problems at index 2, the old keys 2, 3 and 4 become 4, 5 and 6, and the problems
        // take 2 and 3.
        for ( Slide slide : getCoreSlides() ) {
            Integer key = (Integer)slide.getSorterKey();
            if ( key.intValue() >= index ) {
                slide.setSorterKey( key.intValue() + problems.length );
            }
        }
        // Gathered before the problems are relinked, so this presentation is included only if a
        // problem was already in it.
        Set< Presentation > affectedPresentations = new HashSet<>();
        for ( int i = 0; i < problems.length; ++i ) {
            Problem problem = problems[i];
            // Remember affected presentations.
            SortedSet< Presentation > related =
                    problem.getRelated( Refers.class, false, Presentation.class );
            affectedPresentations.addAll( related );
            // If problem is in another presentation, remove the relation.
            for ( Presentation presentation : related ) {
                if ( presentation != this ) {
                    presentation.unrelate( Refers.class, problem );
                }
            }
            // Add reference.
            relate( Refers.class, problem );
            // index + i keeps the problems in the order of the array.
            problem.setSorterKey( index + i );
        }
        // Renumbers each former owner so that the gaps left by problems moved out of it are
        // closed.
        for ( Presentation presentation : affectedPresentations ) {
            presentation.resortSlides();
        }
    }

    /**
     * Resorts slides in order based on slide sorter key.
     */
    void resortSlides( )
    {
        Collection< Slide > slides = getCoreSlides();
        Slide[] locs = slides.toArray( new Slide[slides.size()] );
        // Sorts by current key and then renumbers in that order, so keys 0, 4, 5, 9 become 0, 1,
        // 2, 3.
        Arrays.sort( locs, SorterKeyComparator.INSTANCE );
        for ( int i = 0; i < locs.length; ++i ) {
            locs[i].setSorterKey( i );
        }
    }

    /**
     * Gets slides in this presentation based on filter criteria.
     *
     * @param sfi SlideFilterInterface the criterion to filter slides. May be null.
     *
     * @return Collection of slides.
     */
    public Collection< Slide > getSlides( SlideFilterInterface sfi )
    {
        Collection< Slide > slideList = getCoreSlides();
        if ( sfi != null ) {
            // getCoreSlides returns a new HashSet, so removing through this iterator does not
            // touch any relation.
            for ( Iterator< Slide > iterator = slideList.iterator(); iterator.hasNext(); ) {
                Slide slide = iterator.next();
                if ( sfi.accept( slide ) == false ) {
                    iterator.remove();
                }
            }
        }
        return slideList;
    }

    /**
     * Gets slides in this presentation.
     *
     * @return Collection of slides.
     */
    public Collection< com.renlerex.smc.api.communication.Slide > getSlides( )
    {
        Set< com.renlerex.smc.api.communication.Slide > setOfSlides = new HashSet<>();

        // Each slide maps to its own SMCSlide if it has one, otherwise to its source's SMCSlide,
        // otherwise to a new SMCSlide. The set merges slides that share one SMCSlide.
        for ( Slide slide : getCoreSlides() ) {
            ProblemStateInterface ppsi = Problem.getSourceProblem( slide );
            if ( slide.getSmcSlide() != null ) {
                SMCSlide smcSlide = slide.getSmcSlide();
                setOfSlides.add( smcSlide );
            } else {
                // The source already has an SMCSlide, so this slide is registered with it and that
                // object is reused.
                if ( ppsi.getSmcSlide() != null ) {
                    ppsi.getSmcSlide().addPresentationSlide( slide );
                    setOfSlides.add( ppsi.getSmcSlide() );
                } else {
                    // A slide that is its own source gets an empty SMCSlide; otherwise the new
                    // SMCSlide is built from the source.
                    if ( ppsi.equals( slide ) == false ) {
                        SMCSlide smcSlide = new SMCSlide( ppsi );
                        smcSlide.addPresentationSlide( slide );
                        setOfSlides.add( smcSlide );
                    } else {
                        SMCSlide smcSlide = new SMCSlide();
                        smcSlide.addPresentationSlide( slide );
                        setOfSlides.add( smcSlide );
                    }
                }
            }
        }

        return setOfSlides;
    }

    /**
     * Gets the slide in this presentation with given sorter key.
     *
     * @param key Slide sorter key.
     *
     * @return Item or null if not found.
     */
    public Slide getSlide( int key )
    {
        // Linear scan that returns the first slide whose key matches. Because getCoreSlides runs
        // here, a lookup can also migrate relations.
        for ( Slide slide : getCoreSlides() ) {
            if ( ( (Integer)slide.getSorterKey() ).intValue() == key ) {
                return slide;
            }
        }

        return null;
    }

    /**
     * @return Name of this presentation.
     */
    @Override
    public String toString( )
    {
        return getName();
    }

    /**
     * Gets severity of the presentation.
     *
     * @return Severity.
     */
    @Override
    public IssueSeverity getSeverity( )
    {
        return IssueSeverity.NORMAL;
    }

    /**
     * Gets tracking ID prefix for this presentation.
     *
     * @return Tracking ID prefix or an empty string if not set.
     */
    public String getTrackingIdPrefix( )
    {
        return trackingIdPrefix == null ? "" : trackingIdPrefix;
    }

    /**
     * Sets tracking ID prefix for this presentation.
     * @param trackingId tracking ID prefix to set.
     */
    @Override
    public void setTrackingIdPrefix( String trackingId )
    {
        this.trackingIdPrefix = trackingId;
    }

    /**
     * Deletes this presentation together with its slides.
     */
    @Override
    public void delete( )
    {
        // Only slides linked by Refers are deleted, and this happens before the presentation's own
        // delete runs.
        for ( Slide slide : getRelated( Refers.class, true, Slide.class ) ) {
            slide.delete();
        }
        super.delete();
    }

    private void writeObject( ObjectOutputStream oos )
        throws IOException
    {
        oos.defaultWriteObject();

        // Written after the default fields as one extra object, so a reader of the stream meets it
        // right after those fields.
        oos.writeObject( getCoreSlides() );
    }

    public BCFProject getProject( )
    {
        return project;
    }

    public void setProject( BCFProject project )
    {
        this.project = project;
    }

    public boolean isFromBCFServer( )
    {
        return false;
    }

    public Set< Slide > getCoreSlides( )
    {
        Set< Slide > coreSlides = new HashSet<>();
        // Collects slides related through InvolvesWithState into the new set.
        getRelated( InvolvesWithState.class, true, Slide.class, 1, coreSlides );
        // Slides that were related with InvolvesWithState are moved to the Refers relation.
        if ( !coreSlides.isEmpty() ) {
            // Replace old InvolvesWithState relations with Refers.
            unrelate( InvolvesWithState.class, coreSlides, true );
            for ( Slide slide : coreSlides ) {
                // Relinking them under Refers means later calls find them only through Refers.
                relate( Refers.class, slide, true );
            }
        }
        // Adds the Refers slides to the same set, so a slide reached both ways appears once.
        getRelated( Refers.class, true, Slide.class, 1, coreSlides );
        // return all slides of the presentation.
        return coreSlides;
    }

    public static List< String > getAllTopicTypes( Presentation presentation )
    {
        // Starts from the four status names and adds each non-empty topic type and comment status.
        // Duplicates merge in the set. With a null presentation the sorted result is Error, Info,
        // Unknown, Warning.
        Set< String > result = new HashSet<>( Arrays.asList( bcfStatusNames ) );
        if ( presentation != null ) {
            for ( Slide slide : presentation.getCoreSlides() ) {
                String topicType = slide.getCoordination().getTopicType();
                if ( topicType != null && !topicType.isEmpty() ) {
                    result.add( topicType );
                }
                for ( IssueViewpoint iv : slide.getIssueViewpoints() ) {
                    for ( CommentImpl comment : iv.getCommentSupport() ) {
                        String stat = comment.getStat();
                        if ( stat != null && !stat.isEmpty() ) {
                            result.add( stat );
                        }
                    }
                }
            }
        }
        List< String > resultList = new ArrayList<>( result );
        // The sort ignores case, so the order of strings that differ only in case is not fixed by
        // this call.
        Collections.sort( resultList, String.CASE_INSENSITIVE_ORDER );
        return resultList;
    }

    @Override
    @SuppressFBWarnings(
            value = "ITC_INHERITANCE_TYPE_CHECKING",
            justification = "instanceof checks are fine in these.")
    /**
     * Tries adding slide into the presentation.
     *
     * @param slide the slide to be added.
     *
     * @return true if slide was added successfully.
     */
    public boolean addSlide( com.renlerex.smc.api.communication.Slide slide )
    {
        // Membership is tested against the SMCSlide set from getSlides(), and a match returns
        // false without changing anything.
        if ( getSlides().contains( slide ) ) {
            return false;
        }

        if ( slide instanceof SMCSlide ) {
            SMCSlide smcSlide = (SMCSlide)slide;

            // The external ids are copied before any relation changes.
            Collection< UUID > externalIds = new HashSet<>( smcSlide.getExternalIds() );

            ProblemStateInterface ppsi = smcSlide.getCoreProblemStateInterface();
            // With no core problem, a new standalone slide is built. Its guid comes from the SMC
            // slide's unique id, and UUID.fromString throws IllegalArgumentException if that id is
            // not in UUID form.
            if ( ppsi == null ) {
                Slide newSlide = new Slide( getModel() );
                IssueViewpoint viewpoint = newSlide.getIssueViewpoint();
                if ( viewpoint != null ) {
                    viewpoint.update( getModel() );
                }
                SortedSet< Slide > children = getRelated( Refers.class, true, Slide.class );
                relate( Refers.class, newSlide );
                newSlide.setGuid( UUID.fromString( smcSlide.getUniqueId() ) );
                smcSlide.addPresentationSlide( newSlide );
                // children was read before relate, so the size is the new slide's position.
                newSlide.setSorterKey( children.size() );
                for ( UUID uuid : externalIds ) {
                    newSlide.addExternalID( uuid );
                }

                fireSlideAdded();

                return true;
            } else {
                // A problem that has a parent issue, or no valid viewpoint, is not added and falls
                // through to return false.
                if ( !Issue.hasParentIssue( ppsi ) && ppsi.hasValidViewpoint() ) {
                    // createSlide has already linked the slide and set its key; this step also
                    // adds a PresentedIn link from the problem.
                    Slide newSlide = createSlide( ppsi );
                    ( (Item)ppsi ).relate( com.renlerex.sae.greenox.PresentedIn.class, newSlide );

                    SortedSet< Slide > children = getRelated( Refers.class, true, Slide.class );
                    newSlide.setGuid( UUID.fromString( smcSlide.getUniqueId() ) );
                    smcSlide.addPresentationSlide( newSlide );
                    // children is read after createSlide added the slide, so size - 1 gives the
                    // same key createSlide set: with 3 slides before, the size is 4 and the key is
                    // 3.
                    newSlide.setSorterKey( children.size() - 1 );
                    for ( UUID uuid : externalIds ) {
                        newSlide.addExternalID( uuid );
                    }

                    fireSlideAdded();

                    return true;
                }
            }
        } else if ( slide instanceof Slide ) {
            Slide newSlide = (Slide)slide;
            // A plain Slide is moved: it is unlinked from every presentation that refers to it,
            // including this one, and then linked here at the end.
            Collection< Presentation > remList =
                    newSlide.getRelated( Refers.class, false, Presentation.class );
            for ( Presentation parent : remList ) {
                parent.unrelate( Refers.class, newSlide );
            }
            SortedSet< Slide > children = getRelated( Refers.class, true, Slide.class );
            relate( Refers.class, newSlide );
            newSlide.setSorterKey( children.size() );
            fireSlideAdded();
            return true;
        }

        // Reached for types other than SMCSlide and Slide, and for core problems rejected above.
        return false;
    }

    public void fireSlideAdded( )
    {
        // Called by each add path of addSlide once its links and key are set.
        PresentationUtils.fireSlideAdded( this );
    }

    @SuppressFBWarnings(
            value = "ITC_INHERITANCE_TYPE_CHECKING",
            justification = "instanceof checks are fine in these.")
    /**
    * Removes slide from the presentation.
    *
    * @param slide the slide to be removed.
    *
    * @return true if slide was removed successfully.
    */
    public boolean removeSlide( com.renlerex.smc.api.communication.Slide slide )
    {
        // Returns false without changes if the slide is not among getSlides().
        if ( !getSlides().contains( slide ) ) {
            return false;
        }

        if ( slide instanceof Slide ) {
            // Only the Refers link is removed; any PresentedIn links to the slide stay.
            unrelate( Refers.class, (Slide)slide );

            return true;
        } else if ( slide instanceof SMCSlide ) {
            SMCSlide smcSlide = (SMCSlide)slide;

            List< Slide > presentationSlides = smcSlide.getPresentationSlides();

            Slide presentationSlide = null;
            if ( presentationSlides != null ) {
                // A copy is iterated because removePresentationSlide changes the SMC slide's list
                // inside the loop.
                List< Slide > removeSlideList = new ArrayList<>( presentationSlides );

                for ( Slide ps : removeSlideList ) {
                    if ( ps.getPresentations().contains( this ) ) {
                        // Left holding the last matching slide, or null if no slide in the list
                        // belongs to this presentation.
                        presentationSlide = ps;

                        smcSlide.removePresentationSlide( ps );
                        unrelate( Refers.class, ps );

                        // Reading and unlinking the items happens under RelationLock.LOCK, so it
                        // runs as one step for any code that takes the same lock.
                        synchronized ( RelationLock.LOCK ) {
                            Set< Item > relatedItems = ps.getRelated( PresentedIn.class, false,
                                    Item.class, 1 );
                            for ( Item it : relatedItems ) {
                                it.unrelate( PresentedIn.class, ps );
                            }
                        }
                    }
                }
            }

            // Once the SMC slide is in no presentation, it is handed the last removed slide, which
            // may be null.
            if ( smcSlide.getPresentations().isEmpty() ) {
                smcSlide.getFromPresentationSlide( presentationSlide );
            }

            return true;
        }

        // in case that the Presentation is empty (after everything is deleted),
        // the PresentedIn relations to it are removed
        if ( getSlides().isEmpty() ) {
            // Reached only when the slide matched getSlides() but is neither a Slide nor an
            // SMCSlide. The method returns false even after this cleanup.
            synchronized ( RelationLock.LOCK ) {
                Set< Item > relatedItems = getRelated( PresentedIn.class, false, Item.class, 1 );
                for ( Item it : relatedItems ) {
                    it.unrelate( PresentedIn.class, this );
                }
            }
        }

        return false;
    }

    private static class SorterKeyComparator
        implements Comparator< Object >
    {
        private static final SorterKeyComparator INSTANCE = new SorterKeyComparator();

        public int compareSorterKeys( Slide o1, Slide o2 )
        {
            // Compares by each slide's sorter key through compareTo. A non-Slide argument to
            // compare causes a ClassCastException.
            return o1.getSorterKey().compareTo( o2.getSorterKey() );
        }

        @Override
        public int compare( Object o1, Object o2 )
        {
            return compareSorterKeys( (Slide)o1, (Slide)o2 );
        }
    }

}
