package com.renlerex.saf.plugins.checkingplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.sae.greenox.ComponentProblemState;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Refers;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.util.HTMLParser;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

/**
 * Utility class for automatically compiling a default resolution comment
 * from values of common attributes of an Issue.
 */
@ExtensionInterface
public class DefaultDescriptionUtils
{
    /**
     * Returns the description for a group of issues.
     *
     * @param aConstraint Constraint under which the group is shown.
     * @param aProblemStates the group of issues to process.
     *
     * @return Issue description.
     */
    public static String getDefaultProblemDescription( final Constraint aConstraint,
                            final Collection<ProblemStateInterface> aProblemStates )
    {
        // Sections appear in a fixed order, each only when its plugin setting is on: rule name,
        // rule explanation, category path, each problem's name and generated comment, then a blank
        // line and one line per component. A null value skips its line, and a null constraint
        // leaves out both rule sections.
        StringBuilder comment = new StringBuilder();
        final CheckingPlugin plugin = CheckingPlugin.getInstance();

        // Rule.
        if ( null != aConstraint && plugin.isShowRuleNameInComment() )
        {
            final String ruleName = aConstraint.getName();
            if ( null != ruleName )
            {
                comment.append( ruleName );

                // Add LF.
                comment.append( '\n' );
            }
        }

        // description
        if ( null != aConstraint && plugin.isShowRuleDescInComment() )
        {
            // The explanation is always parsed as HTML, without the line-break handling used for
            // issue descriptions.
            final String ruleDesc = aConstraint.getExplanation();
            if ( null != ruleDesc )
            {
                // Convert the description to plain text.
                comment.append( extractPlainText( ruleDesc ) );

                // Add LF.
                comment.append( '\n' );
            }
        }

        // collect all categories
        final ArrayList<ProblemCategory> categories = new ArrayList<>();
        // Categories from all problem states are gathered before any is written, so a shared
        // parent appears only once.
        for ( ProblemStateInterface problemState : aProblemStates )
        {
            collectCategories( problemState, categories );
        }

        // Issue category.
        if ( !categories.isEmpty() && plugin.isShowCatagoryInComment() )
        {
            // Example: collected categories [Clash, Hard] give "Clash/Hard" followed by a line
            // break.
            for ( Iterator<ProblemCategory> iter = categories.iterator(); iter.hasNext(); )
            {
                final ProblemCategory category = iter.next();
                final String categoryName = category.getDisplayName();

                if ( null != categoryName )
                {
                    comment.append( categoryName );

                    // Separate parent and child categories with '/'.
                    if ( iter.hasNext() )
                    {
                        comment.append( '/' );
                    }
                }
            }

            // Add LF.
            comment.append( '\n' );
        }

        // Problem states that are neither a Problem nor a ComponentProblemState produce no name or
        // description lines.
        for ( ProblemStateInterface problemState : aProblemStates )
        {
            final Problem problem = toProblem( problemState );

            // Issue name.
            if ( null != problem && plugin.isShowIssueNameInComment() )
            {
                final String name = problem.getName();
                if ( null != name )
                {
                    comment.append( name );

                    // Add LF.
                    comment.append( '\n' );
                }
            }

            // Issue description.
            if ( null != problem && plugin.isShowIssueDescInComment() )
            {
                final String desc = problem.getGeneratedComment();
                if ( null != desc )
                {
                    // Only text containing an html tag is parsed; any other description is copied
                    // as is.
                    comment.append( containsHTML( desc ) ?
                            extractPlainTextFromHTMLWithLineBreaks( desc ) : desc );

                    // Add LF.
                    comment.append( '\n' );
                }
            }
        }

        // Collect problem components from group of issues
        if ( plugin.isShowComponentGuidInComment() || plugin.isShowComponentBatIdInComment() )
        {
            // Because this is a set, a component shared by several problem states, or listed as
            // both a problem and an associated component, is written once. HashSet iteration
            // leaves the order of component lines unspecified.
            Set<Entity> problemComponents = new HashSet<>();
            for ( ProblemStateInterface problemState : aProblemStates )
            {
                problemComponents.addAll( problemState.getProblemComponents() );
                problemComponents.addAll( problemState.getAssociatedComponents() );
            }

            // This blank line is added even when no components are found.
            comment.append( '\n' );

            for ( Entity component : problemComponents )
            {
                final ArrayList<String> componentIdentifiers = new ArrayList<>();

                // Component name.
                final String componentName = component.getDisplayName();
                if ( null != componentName )
                {
                    // The display name is included whenever either ID setting is on; no setting of
                    // its own controls it.
                    componentIdentifiers.add( componentName );
                }

                // Component GUID.
                if ( plugin.isShowComponentGuidInComment() )
                {
                    final String guid = component.getGUID();
                    if ( null != guid )
                    {
                        componentIdentifiers.add( guid );
                    }
                }

                // Component BAT ID.
                if ( plugin.isShowComponentBatIdInComment() && component instanceof SProduct )
                {
                    // BAT IDs exist only for SProduct components; any other component gets its
                    // name and GUID at most.
                    String batId = ( (SProduct)component ).getBimToolId();
                    if ( null != batId )
                    {
                        componentIdentifiers.add( batId );
                    }
                }

                if ( !componentIdentifiers.isEmpty() )
                {
                    // Example: name "Wall", GUID g and BAT ID b give "Wall, g, b". A component
                    // with no identifiers adds no line.
                    comment.append(String.join(", ", componentIdentifiers));
                    comment.append( '\n' );
                }
            }
        }
        return comment.toString();
    }

    /**
     * Extract Problem from a ProblemStateInterface.
     * @param problemState The problem state to extract
     * @return The Problem instance from the given psi
     */
    private static Problem toProblem( ProblemStateInterface problemState )
    {
        // Returns null for any other problem state type, such as a ProblemCategory.
        if ( problemState instanceof Problem )
        {
            return (Problem)problemState;
        }
        else if ( problemState instanceof ComponentProblemState )
        {
            return ((ComponentProblemState)problemState).getProblem();
        }
        return null;
    }

    /**
     * Collect categories from the given problem state
     * @param problemState The problem state to collect from
     * @param categories The target array to collect the categories to
     */
    private static void collectCategories( ProblemStateInterface problemState,
                                           ArrayList<ProblemCategory> categories )
    {
        // ProblemCategory needs its own branch because it is not a Problem; any other type adds
        // nothing.
        if ( problemState instanceof Problem )
        {
            collectCategoriesFromItem( (Problem)problemState, categories );
        }
        else if ( problemState instanceof ProblemCategory )
        {
            collectCategoriesFromItem( (ProblemCategory)problemState, categories );
        }
        else if ( problemState instanceof ComponentProblemState )
        {
            final Problem problem = ((ComponentProblemState)problemState).getProblem();
            collectCategoriesFromItem( problem, categories );
        }
    }

    /**
     * Collect category from the given item
     * @param item The item to collect from
     * @param categories The target array to collect the category to
     */
    private static void collectCategoriesFromItem( Item item,
                                                   ArrayList<ProblemCategory> categories )
    {
        if ( item != null )
        {
            // Only the first related ProblemCategory is followed at each level.
            final SortedSet related = item.getRelated( Refers.class,
                                                       false,
                                                       ProblemCategory.class,
                                                       1 );

            if ( !related.isEmpty() )
            {
                // The recursion runs before the add below, so a category's parents enter the list
                // ahead of it, giving a root-first path.
                collectCategoriesFromItem( (Item)related.first(), categories );
            }

            if ( item instanceof ProblemCategory )
            {
                // The contains check keeps entries unique, so a parent reached from several
                // problem states is listed once.
                if ( !categories.contains( item ) )
                {
                    categories.add( (ProblemCategory)item );
                }
            }
        }
    }

    @VisibleForTesting
    public static final boolean containsHTML( String aString )
    {
        // The check is case-sensitive: only "<html" or "<HTML" qualifies. A null string throws, so
        // callers null-check first.
        return aString.contains( "<html" ) || aString.contains( "<HTML" );
    }

    @VisibleForTesting
    public static final String extractPlainTextFromHTMLWithLineBreaks( String aText )
    {
        // replace <br> tags, new paragraphs and lists with a unique string so that we can add
        // line breaks when converting html to plain text
        String unusualString = "-temp-br-";

        // Transfer any HTML paragraphs, HTML list items and HTML breaks to the marker string,
        // which is changed to a newline after the HTML has been converted to plain text.
        aText = aText.replaceAll( "<(br|/br|p|/p|ul|/ul|ol|/ol|li|dl|dt|dd|table|/table|tr|td" +
            "|BR|/BR|P|/P|UL|/UL|OL|/OL|LI|DL|DT|DD|TABLE|/TABLE|TR|TD)[^>]*>", unusualString );

        // Tags are replaced by a plain-text marker before parsing so the breaks survive as text;
        // for example, "a<br>b" becomes "a-temp-br-b". Every marker left in the parsed text then
        // becomes '\n'.
        HTMLParser htmlParser = new HTMLParser( aText );
        String plainText = htmlParser.getText();

        // now changing unusualStrings to newline
        plainText = plainText.replaceAll( unusualString, "\n" );

        return plainText;
    }

    private static String extractPlainText( String aHtml )
    {
        // Unlike the method above, no tags are replaced with markers before parsing.
        HTMLParser htmlParser = new HTMLParser( aHtml );
        return htmlParser.getText();
    }
}
