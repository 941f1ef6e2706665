/*
 * Lets the user type keywords and makes the matching elements and spaces of the current model the
 * selection, or adds them to it. performAction shows a dialog prefilled with the last accepted
 * text and hands valid input to search. search splits the text on spaces and scans the model on a
 * low-priority background worker, reporting progress. EntitySearchFilter decides each match: every
 * word must match the display name or one of the entity's identification values. The first match,
 * if any, is then shown in the component viewer.
 */
package com.renlerex.saf.plugins.selectionplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.SearchInterface;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

@ExtensionInterface
public class SearchToSelectionAction extends AbstractSafAction implements SearchInterface
{
	private static final long serialVersionUID = 1L;

	/**
	 * Stored only after a search is accepted, so the next dialog opens with it. It starts empty.
	 */
	private String lastSearch = "";

	/**
	 * Creates a new SearchToSelection action
	 */
    public SearchToSelectionAction()
    {
        super( "SearchToSelectionAction", //$NON-NLS-1$
        		SelectionPlugin.getInstance().getResources(), LicenseRequirement.FOR_ANY );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void performAction( ActionEvent e )
    {
        // The selection view's panel is used only to center the dialog.
        ViewPanel parent = SelectionPlugin.getInstance().getSelectionView().getViewPanel();
        SearchDialog dialog = new SearchDialog( this.lastSearch );
        dialog.setSize( 250, 120 );
        dialog.setMinimumSize( new Dimension( 250, 120 ) );
        Ui.centerInContainer( dialog, parent );
        dialog.setVisible( true );

        // Searches only when the dialog's button result is OK and the trimmed text has 1 to 49
        // characters. Other input is dropped without a message.
        if( dialog.getButton() == OkCancelDialog.OK_BUTTON )
		{
            String text = dialog.searchField.getText().trim();
			if( text.length() > 0 && text.length() < 50 )
            {
				this.lastSearch = text;
                // The modifiers come from the triggering event. Without an event the search always
                // replaces the selection. The mask value is passed unchanged to Shortcuts.
                boolean addToSelection = e != null && Shortcuts.isAnyOfKeysDown( e.getModifiers(), 6 );
                search( text, addToSelection );
			}
		}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void search( final String text, final boolean addToSelection )
    {
        new SwingWorker( "Search" ) //$NON-NLS-1$
        {
            @Override
            public Object construct()
            {
                // Lowers the worker's priority so the scan yields to other threads.
                Thread.currentThread().setPriority( Thread.MIN_PRIORITY );
                ArrayList<String> words = new ArrayList<String>();
                // Repeated spaces give no empty words. Example: "fire  door" becomes the two words
                // "fire" and "door".
                StringTokenizer tokenizer = new StringTokenizer( text, " " );
                while( tokenizer.hasMoreElements() )
                {
                    words.add( tokenizer.nextToken() );
                }

                String[] wordsArray = words.toArray( new String[words.size()] );
                EntitySearchFilter filter = new EntitySearchFilter( wordsArray );
                Model currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
                // With no model loaded, nothing is searched and the selection is left unchanged.
                if( currentModel != null )
                {
                    ArrayList<IComponent> results = new ArrayList<IComponent>();
                    // The progress total is the element count plus the space count, matching the
                    // one step taken for each entity in the two loops below.
                    int count = currentModel.getComponentCount( SElement.class, true ) +
                                currentModel.getComponentCount( SSpace.class, true );
                    String progressDescription =
                        SelectionPlugin.getInstance().getString( "SearchToSelectionAction.SEARCH" );
                    int workIndex = 0;
                    PerspectiveStatus status = Application.getApplication().getStatus();
                    status.startProgress( progressDescription, count );
                    Enumeration<SElement> elements = currentModel.getEntities( SElement.class );
                    while( elements.hasMoreElements() )
                    {
                        SEntity element = elements.nextElement();
                        if( filter.accept( element ) )
                        {
                            results.add( element );
                        }
                        ++workIndex;
                        status.updateProgress( progressDescription, workIndex );
                    }
                    Enumeration<SSpace> spaces = currentModel.getEntities( SSpace.class );
                    while( spaces.hasMoreElements() )
                    {
                        SEntity space = spaces.nextElement();
                        if( filter.accept( space ) )
                        {
                            results.add( space );
                        }
                        ++workIndex;
                        status.updateProgress( progressDescription, workIndex );
                    }
                    status.endProgress( progressDescription );
                    // When adding is off the selection is replaced, so a search with no matches
                    // clears it.
                    if( addToSelection )
                    {
                        SelectionPlugin.getInstance().addToSelection( results );
                    }
                    else
                    {
                        SelectionPlugin.getInstance().setSelection( results );
                    }

                    if( !results.isEmpty() )
                    {
                        // Elements are scanned before spaces, so the first match shown is the
                        // first matching element when there is one.
                        IObject firstMatch = (IObject)results.get( 0 );
                        ComponentViewerPlugin.getInstance().viewComponent( firstMatch, false );
                    }
                }
                return null;
            }
        }.start();
    }

    private class SearchDialog extends OkCancelDialog
    {
        private static final long serialVersionUID = 1L;

        private final JTextField searchField = new JTextField();

        private SearchDialog( String previousSearch )
        {
            // The dialog title is the enclosing action's SHORT_DESCRIPTION. The field text is set
            // before initialize() builds the dialog.
            super( (String)getValue( SHORT_DESCRIPTION ) );
    		this.searchField.setText( previousSearch );
            initialize();
        }

        @Override
        protected JComponent getCustomComponent()
        {
            JPanel panel = new JPanel( new BorderLayout() );
            panel.add( this.searchField, BorderLayout.NORTH );
            // The empty label takes the center area, so the text field keeps its preferred height
            // at the top.
            panel.add( new JLabel(), BorderLayout.CENTER );

            return panel;
        }
    } // class SearchDialog

    /**
     * An entity filter that matches if the search keywords match the entity. The
     * keywords match the entity if they match some of the entity's identification
     * information and all the search keywords match.
     */
    private static class EntitySearchFilter implements EntityFilterInterface
    {
        private static final long serialVersionUID = 1L;
        /**
         * Index i of both arrays belongs to words[i]. These patterns are case-sensitive and are
         * used only for GUID and BAT ID values.
         */
        private final Pattern[] casePatterns;
        private final Pattern[] patterns;
        private final String[] words;

        private EntitySearchFilter( String[] words )
        {
            this.words = words;
            this.casePatterns = new Pattern[ words.length ];
            this.patterns = new Pattern[ words.length ];
            for( int i = 0; i < casePatterns.length; ++i)
            {
                // For example "cat" to "*cat*"
                String patternString = "*" + words[ i ] + "*";
                patternString = Operators.escapeSpecialCharacters( patternString );
                // The two flags are distinct bits, so adding them combines them in the same way as
                // a bitwise or.
                patterns[ i ] = Pattern.compile( patternString, Pattern.CASE_INSENSITIVE
                                                                + Pattern.UNICODE_CASE );
                casePatterns[ i ] = Pattern.compile( patternString );
            }
        }

        @Override
        public boolean accept( Entity entity )
        {
            // An entity without identification types is always rejected.
            IdentificationType[] types = IdentificationType.getTypes( entity );
            if (types != null)
            {
                // Words are combined with AND, and the fields of one entity with OR. Example: with
                // the words "door" and "fire", "door" may match the display name, but "fire" must
                // also match the name or some identification value. Otherwise the entity is
                // rejected.
                for( int c=0; c < patterns.length; c++)
                {
                    // matches() requires the pattern to cover the whole string. The type loop
                    // stops as soon as a word is found.
                    boolean found = patterns[ c ].matcher( entity.getDisplayName() ).matches();
                    for( int i = 0; i < types.length && !found;++i)
                    {
                        try
                        {
                            String typeValue = types[ i ].getStringValue( entity );
                            // Null or empty identification values are skipped.
                            if( typeValue != null && typeValue.length() > 0 )
                            {
                                // GUID and BAT ID we force case sensitive search
                                if( types[ i ] == IdentificationType.GUID || types[ i ] == IdentificationType.BAT_ID )
                                {
                                    // Words of five characters or less must be as long as the identifier
                                    if( words[ c ].length() <= 5
                                        && words[ c ].length() != typeValue.length() )
                                    {
                                        // Example: the four-letter word "ab12" is skipped for an
                                        // identifier of another length. A six-letter word is
                                        // always compared.
                                        continue;
                                    }
                                    found = casePatterns[ c ].matcher( typeValue ).matches();
                                }
                                else
                                {
                                    found = patterns[ c ].matcher( typeValue ).matches();
                                }
                            }
                        }
                        catch( Exception e )
                        {
                            // An exception from one type is printed, and the search moves on to
                            // the next type.
                            e.printStackTrace();
                        }
                    }
                    if( !found )
                    {
                        return false;
                    }
                }
                // With no words the loop does not run, so any entity with identification types is
                // accepted.
                return true;
            }
            return false;
        }
    }
}
