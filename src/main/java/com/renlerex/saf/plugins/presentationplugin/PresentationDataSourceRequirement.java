/*
 * Describes the column layout that presentation data must supply, as a data-source requirement.
 * ALL_REQUIREMENTS lists nineteen string columns at positions 0 to 18, each built from a
 * PresentationColumnKey. A key gives its enum name as the display name and its refName as the
 * reference name. Equality and hash code depend only on the class and an index that the
 * constructor takes from a static counter.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.saf.plugins.externaldataplugin.ColumnDataTypes;
import com.renlerex.saf.plugins.externaldataplugin.ColumnReference;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceRequirement;
import com.renlerex.saf.plugins.externaldataplugin.DefaultColumnReference;
import com.renlerex.saf.plugins.unitsettingplugin.UnitType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class PresentationDataSourceRequirement
    extends DataSourceRequirement
{
    private static final long serialVersionUID = 1L;

    /**
     * Positions do not follow enum order. SLIDE_PRIORITY is declared seventh in the enum but is
     * placed last here, at index 18, after the five empty columns.
     */
    public static final PresentationDataSourceRequirement ALL_REQUIREMENTS =
            new PresentationDataSourceRequirement( new ColumnReference[] {
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.PRESENTATION_NAME, 0, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.SLIDE_ID, 1, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.SLIDE_TITLE, 2, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.SLIDE_DESCRIPTION, 3, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.SLIDE_STATUS, 4, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.SLIDE_BCF_STATUS, 5, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.SLIDE_STAGE, 6, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.SLIDE_DUE_DATE, 7, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.SLIDE_RESPONSIBILITIES, 8, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.SLIDE_LABELS, 9, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.SLIDE_COMMENT, 10, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.SLIDE_AUTHOR, 11, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.SLIDE_TIME, 12, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.EMPTY_1, 13, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.EMPTY_2, 14, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.EMPTY_3, 15, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.EMPTY_4, 16, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.EMPTY_5, 17, null ),
                    new PresentationColumnReference( ColumnDataTypes.STRING,
                            PresentationColumnKey.SLIDE_PRIORITY, 18, null )
            }, "Column Requirements", "Column Requirements" );

    /**
     * The only field compared by equals and hashed by hashCode.
     */
    private int index = 0;

    /**
     * Incremented once each time the constructor runs, and its value before the increment becomes
     * that instance's index.
     */
    private static int instanceCount = 0;

    public static enum PresentationColumnKey
    {
        PRESENTATION_NAME( "Name" ),
        SLIDE_ID( "Prefix" ),
        SLIDE_TITLE( "Title" ),
        SLIDE_DESCRIPTION( "Description" ),
        SLIDE_STATUS( "Status" ),
        SLIDE_BCF_STATUS( "BCF Status" ),
        SLIDE_PRIORITY( "Priority" ),
        SLIDE_STAGE( "Stage" ),
        SLIDE_DUE_DATE( "Due Date" ),
        SLIDE_RESPONSIBILITIES( "Responsibilities" ),
        SLIDE_LABELS( "Labels" ),
        SLIDE_COMMENT( "Comment" ),
        SLIDE_AUTHOR( "Author" ),
        SLIDE_TIME( "Creation Date" ),
        EMPTY_1( "Empty 1" ),
        EMPTY_2( "Empty 2" ),
        EMPTY_3( "Empty 3" ),
        EMPTY_4( "Empty 4" ),
        EMPTY_5( "Empty 5" );

        private PresentationColumnKey( String refName )
        {
            this.refName = refName;
        }

        /**
         * Used as the column's reference name; for example, SLIDE_ID gives "Prefix" and SLIDE_TIME
         * gives "Creation Date".
         */
        private String refName;

        public String getRefName( )
        {
            return refName;
        }

        public String getDisplayName( )
        {
            // Returns the constant's own name, so SLIDE_TIME displays as "SLIDE_TIME" even though
            // its refName is "Creation Date".
            return super.name();
        }

    }

    public static class PresentationColumnReference
        extends DefaultColumnReference
    {

        private static final long serialVersionUID = 1L;

        public PresentationColumnReference( ColumnDataTypes type, PresentationColumnKey key,
            int index, UnitType unitType )
        {
            // Passes the display name before the reference name, the order in which
            // DefaultColumnReference receives them.
            super( type, key.getDisplayName(), key.getRefName(), index, unitType );
        }
    }

    @Override
    public int hashCode( )
    {
        final int prime = 31;
        int result = 1;
        // Depends only on index, so index 0 hashes to 31 and index 1 to 32.
        result = prime * result + index;
        return result;
    }

    @Override
    public boolean equals( Object obj )
    {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        // Comparing classes means an instance of a subclass never equals an instance of this
        // class, even with the same index.
        if ( getClass() != obj.getClass() )
            return false;
        PresentationDataSourceRequirement other = (PresentationDataSourceRequirement)obj;
        if ( index != other.index )
            return false;
        return true;
    }

    protected PresentationDataSourceRequirement( ColumnReference[] columns, String name,
        String id )
    {
        super( columns, name, id );
        // Each construction, including the one for ALL_REQUIREMENTS, takes the counter's current
        // value as its index and then increments the counter.
        index = instanceCount++;
    }
}
