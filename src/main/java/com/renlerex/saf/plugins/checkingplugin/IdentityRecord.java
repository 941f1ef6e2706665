package com.renlerex.saf.plugins.checkingplugin;

import com.google.common.collect.HashMultimap;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks the GUIDs of slides, viewpoints and comments across calls and reports any GUID seen
 * twice. One set serves all three kinds, so a comment GUID equal to a slide GUID also counts as a
 * duplicate.
 */
@ExtensionInterface
public class IdentityRecord
{
    private static final Logger log = LoggerFactory.getLogger(IdentityRecord.class);

    private HashSet<String> seenGuids = new HashSet<String>();

    private boolean duplicatesAccepted = false;

    /**
     * Keyed by "SLIDE", "VIEWPOINT" or "COMMENT"; as a set multimap it keeps each distinct message
     * only once per key.
     */
    private HashMultimap<String, Object> duplicates;

    /**
     * Constructor
     */
    public IdentityRecord()
    {
        duplicates = HashMultimap.create();
    }

    boolean registerGuid( String aGuid )
    {
        // Returns false when the GUID was already registered.
        return seenGuids.add( aGuid );
    }

    /**
     * Clears the GUIDs, the duplicate messages and the accepted flag, so the next check starts
     * from nothing.
     */
    void reset()
    {
        seenGuids.clear();
        setDuplicatesAccepted( false );
        duplicates.clear();
    }

    /**
     * Adds duplicate object to the list.
     * @param aType type of duplicate
     * @param aValue object
     * @return Add is successful or not
     */
    private boolean addDuplicate( String aType, Object aValue )
    {
        return duplicates.put( aType, aValue );
    }

    /**
     * Gets all the duplicate by type
     * @param aType type to filter out the duplicate
     * @return List of duplicate
     */
    private Set<Object> getDuplicates( String aType )
    {
        return duplicates.get( aType );
    }

    /**
     * Sets duplicate guid is being accepted or not
     * @param aValue boolean to be set
     */
    private void setDuplicatesAccepted( boolean aValue )
    {
        duplicatesAccepted = aValue;
    }

    boolean isDuplicatesAccepted()
    {
        return duplicatesAccepted;
    }

    private String buildDuplicateMessage()
    {
        // Sections follow a fixed order of slides, viewpoints, then comments. Each starts with its
        // localized heading, and a kind without duplicates adds nothing.
        Set<Object> slides = getDuplicates( "SLIDE" );
        StringBuilder tmpStrBld = new StringBuilder();
        final CheckingPlugin plugin = CheckingPlugin.getInstance();

        if ( slides.size() > 0 )
        {
            tmpStrBld.append( plugin.getString( "IdentityRecord.DuplicateIssueMsg" ) );
            for ( Object current : slides )
            {
                tmpStrBld.append( current + "\n" );
            }
        }

        slides = getDuplicates( "VIEWPOINT" );
        if ( slides.size() > 0 )
        {
            tmpStrBld.append( plugin.getString( "IdentityRecord.DuplicateVPMsg" ) );
            for ( Object current : slides )
            {
                tmpStrBld.append( current + "\n" );
            }
        }
        slides = getDuplicates( "COMMENT" );
        if ( slides.size() > 0 )
        {
            tmpStrBld.append( plugin.getString( "IdentityRecord.DuplicateCommentMsg" ) );
            for ( Object current : slides )
            {
                tmpStrBld.append( current + "\n" );
            }
        }
        if ( tmpStrBld.length() > 0 )
        {
            log.debug( "{}", tmpStrBld.toString() );
        }
        // Empty when nothing is duplicated.
        return tmpStrBld.toString();
    }

    /**
     * Collects duplicate GUIDs of the given slides, their viewpoints and comments.
     */
    private void collectDuplicates( Slide[] aSlides )
    {
        final CheckingPlugin plugin = CheckingPlugin.getInstance();
        for ( Slide slide : aSlides )
        {
            // The slide GUID is registered before its viewpoints and comments, so of two equal
            // GUIDs, the one met later is reported.
            String slideGuid = slide.getGuid().toString();
            if ( !registerGuid( slideGuid ) )
            {
                addDuplicate( "SLIDE",
                    MessageFormat.format(
                        plugin.getString( "IdentityRecord.Topic" ),
                        slideGuid ) );
            }

            for ( IssueViewpoint viewpoint : slide.getIssueViewpoints() )
            {
                if ( !registerGuid( viewpoint.getGuid() ) )
                {
                    // A viewpoint is identified by its slide GUID and its position in the slide's
                    // viewpoint list, as found by indexOf.
                    addDuplicate( "VIEWPOINT",
                        MessageFormat.format(
                            plugin.getString( "IdentityRecord.Viewpoint" ),
                            slideGuid,
                            slide.getIssueViewpoints().indexOf( viewpoint ) ) );
                }

                for ( CommentImpl cimpl : viewpoint.getCommentSupport() )
                {
                    if ( !registerGuid( cimpl.getGUID().toString() ) )
                    {
                        // A comment is identified by its slide GUID, author and date, and its
                        // text.
                        addDuplicate( "COMMENT",
                            MessageFormat.format(
                                plugin.getString( "IdentityRecord.Comment" ),
                                slideGuid,
                                cimpl.getAuthorAndDate( true, true ),
                                cimpl.toString() ) );
                    }
                }
            }
        }
    }

    /**
     * Asks for user confirmation, if duplicate GUIDs are found.
     *
     * @param aSlides Slides that are reviewed.
     *
     * @return <code>true</code> if only unique GUIDs exist or user accepts duplicates,
     * <code>false</code> otherwise.
     */
    boolean confirmSlides( Slide[] aSlides )
    {
        // Messages collected by earlier calls remain until reset, so they count toward the check
        // below as well.
        collectDuplicates( aSlides );

        if ( !duplicates.isEmpty() )
        {
            // The model-modified flag is cleared before the dialog opens, whatever the user
            // answers.
            ProductModelHandlingPlugin.getInstance().setModelModified( false );
            log.info( "Slide(s) contain duplicate guids." );
            final CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();
            final String msg = checkingPlugin.getString( "IdentityRecord.DuplicateGUIDTitle" );

            // Ask user whether duplicate guids can be accepted (option type 2, message type -1)
            int response = NoOptionPane.showConfirmDialog(
                Application.getApplication().getFrame(),
                buildDuplicatePanel(),
                msg,
                2,
                -1 );

            // If duplicates can be accepted do not repeat questioning and accept load
            if ( 0 == response )
            {
                // Accepting keeps the collected messages and sets the flag, but empties the GUID
                // set, so later calls compare only against newly registered GUIDs.
                setDuplicatesAccepted( true );
                seenGuids.clear();
                return true;
            }
            else
            {
                // Any response other than 0 clears all state and refuses the load.
                reset();
                return false;
            }
        }
        return true;
    }

    /**
     * Creates a custom panel for duplicate GUID message
     *
     * @return JComponent Custom panel for the confirm dialog.
     */
    private JComponent buildDuplicatePanel()
    {
        JPanel tmpDuplicatePanel = new JPanel( new GridBagLayout() );

        JLabel tmpLabel =
                new JLabel( CheckingPlugin.getInstance().getString(
                    "IdentityRecord.DuplicateGUIDMessage" ) );

        JTextPane duplicateTextPane = new JTextPane();
        duplicateTextPane.setEditable( false );
        duplicateTextPane.setContentType( "text/html" );
        duplicateTextPane.setText( buildDuplicateMessage() );

        final JScrollPane tmpScrollPane = new JScrollPane( duplicateTextPane );
        // The scroll pane asks for 400 by 200 pixels; longer lists scroll inside it. The label
        // sits in row 0 and the scroll pane in row 1.
        tmpScrollPane.setPreferredSize( new Dimension( 400, 200 ) );

        final GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = new Insets( 5, 5, 5, 5 );
        constraints.anchor = GridBagConstraints.NORTHWEST;
        tmpDuplicatePanel.add( tmpLabel, constraints );

        constraints.gridy = constraints.gridy + 1;
        constraints.fill = GridBagConstraints.BOTH;

        tmpDuplicatePanel.add( tmpScrollPane, constraints );

        return tmpDuplicatePanel;
    }

    /**
     * Checks the uniqueness of Slide guids.
     * Slide guids are unique for each slide, but multiple
     * presentations can contain slides with same guid.
     * <p>
     * If duplicates are found, user can define how to proceed.
     *
     * @param aSelectedPresentations The presentations that are checked for duplications.
     * @param aFilter                Item filter tells which slides to collect.
     *
     * @return True, if checking can proceed, otherwise false.
     */
    boolean checkPresentations( Presentation[] aSelectedPresentations, ItemFilter aFilter )
    {
        ArrayList slides = new ArrayList<Slide>();

        // Collect slides from all selected presentations
        for ( Presentation current : aSelectedPresentations )
        {
            Collection<Slide> coreSlides = current.getCoreSlides();

            for ( Slide tmpSlide : coreSlides )
            {
                if ( aFilter.accept( tmpSlide ) )
                {
                    slides.add( tmpSlide );
                }
            }
        }
        // Only core slides accepted by aFilter are checked. Their order follows the presentations
        // array, then each presentation's core slides.
        Slide[] slideArr = (Slide[])slides.toArray( new Slide[ slides.size() ] );

        return confirmSlides( slideArr );
    }
}
