/*
 * Shows a set of components as a tree grouped first by runtime class, then by type value, with the
 * components themselves as leaves. setComponents fills two multimaps, one keyed by class and one
 * keyed by class plus type string, and the lazily built nodes read them through getChildren, each
 * access synchronized on the map it uses. The selection methods turn selected rows into entities,
 * hyperlink filters or hyperlinks, where a selected type node stands for all of its children and
 * class rows contribute nothing. Class and type nodes also act as hyperlink markers by checking
 * hyperlinks and templates against their components.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.HyperlinksTo;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.ui.ItemTreeCellRenderer;
import com.renlerex.sae.ui.IObjectTreeTableLeafNode;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.hyperlinkplugin.ClassAndIdentityFilter;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkTemplate;
import com.renlerex.saf.plugins.hyperlinkplugin.ui.HyperlinkMarker;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * Table for showing different classes and types of given components.
 * <p>
 * Supports hyperlinks.
 */
@ExtensionInterface
public class ClassTree
    extends HierarchyTree
{
    private static final long serialVersionUID = 1L;

    /** Mapping from component class to actual components. */
    private final ListMultimap<Class<?>, Entity> classToComponentsMultiMap =
        ArrayListMultimap.create();

    /** Mapping from component class and type to components. */
    private final ListMultimap<ClassTypeKey, Entity> classAndTypeToComponentsMultiMap =
        ArrayListMultimap.create();
    /**
     * Class nodes display their localized class name and type nodes with a null type display the
     * undefined-type resource string; every other value is passed to the base renderer unchanged.
     */
    private ItemTreeCellRenderer renderer = new ItemTreeCellRenderer()
    {
        private static final long serialVersionUID = 1L;

        @SuppressWarnings("unchecked")
        @Override
        public Component getTreeCellRendererComponent( JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus )
        {
            if( value instanceof ClassNode )
                value = SEntity.getLocalizedClassName( (Class)((ClassNode)value).getUserObject() );
            else if( value instanceof TypeNode && ((TypeNode)value).getUserObject() == null )
                value = SelectionPlugin.getInstance().getString( "ClassTree.UndefinedType" );

            return super.getTreeCellRendererComponent( tree, value, selected, expanded, leaf, row,
                hasFocus );
        }
    };

    /**
     * Starts with an empty RootNode whose children are read from the class map, and hides the
     * table header.
     */
    public ClassTree( boolean canSelect, ListSelectionListener selectionListener )
    {
        super( canSelect, selectionListener );

        setName( getClass().getSimpleName() );
        setRoot( new RootNode() );
        setObjectTreeCellRenderer( renderer );
        setTableHeader( null );
    }


    @Override
    public void setComponents( Collection components )
    {
        // Both maps are locked in the same order, class map first; elsewhere in this class only
        // one map is locked at a time, so this nesting cannot meet the opposite order.
        synchronized( classToComponentsMultiMap )
        {
            synchronized( classAndTypeToComponentsMultiMap )
            {
                // Clearing first means repeated calls replace the grouping rather than adding
                // duplicate entries to the lists.
                classToComponentsMultiMap.clear();
                classAndTypeToComponentsMultiMap.clear();

                for( Object o : components )
                {
                    if( o instanceof Entity )
                    {
                        Entity entity = (Entity)o;
                        // The runtime class is the key, so each subclass gets its own class node.
                        Class<? extends Object> entityClass = o.getClass();
                        classToComponentsMultiMap.put( entityClass, entity );
                        // Only SEntity components go into the class-and-type map, so type nodes
                        // draw their leaf children from SEntity components alone; a null type is
                        // stored as its own key.
                        if( entity instanceof SEntity )
                        {
                            String type = ((SEntity)entity).getType( false );
                            classAndTypeToComponentsMultiMap.put( new ClassTypeKey(entityClass, type), entity );
                        }
                    }
                }
            }
        }

        // Non-Entity objects are left out of both maps but still passed to the base class; the
        // maps are filled before this call.
        super.setComponents( components );
    }

    @Override
    public Collection<Item> getSelectedNodeValues()
    {
        int[] selectedRows = getSelectedRows();
        List<Item> components = new ArrayList<Item>( selectedRows.length );
        for( int i = 0; i < selectedRows.length; i++ )
        {
            IObjectTreeTableNode node = (IObjectTreeTableNode)getValueAt( selectedRows[i], 0 );
            Object userObject = node.getUserObject();
            // A row holding an entity, leaf or entity-valued type node, contributes that entity.
            if( userObject instanceof Entity )
            {
                components.add( (Entity)userObject );
            }
            else if( node instanceof TypeNode )
            {
                // A type row contributes all its children; the cast assumes each child holds an
                // Entity, as the children built from the map do.
                Enumeration< ? > children = node.children();
                while( children.hasMoreElements() )
                {
                    MutableTreeTableNode child = (MutableTreeTableNode)children.nextElement();
                    components.add( (Entity)child.getUserObject() );
                }
            }
        }
        return components;
    }

    @Override
    Collection<HyperlinkFilter<Item>> getSelectedFilters()
    {
        // A set, so the shared fixed filter and equal type filters are added only once however
        // many rows select them.
        Set<HyperlinkFilter<Item>> filters = new HashSet<HyperlinkFilter<Item>>();

        int[] selectedRows = getSelectedRows();
        for( int i = 0; i < selectedRows.length; i++ )
        {
            IObjectTreeTableNode node = (IObjectTreeTableNode)getValueAt( selectedRows[i], 0 );
            if( node.getUserObject() instanceof Entity )
            {
                filters.add( HyperlinkFilter.FixedFilter.INSTANCE );
            }
            else if( node instanceof TypeNode )
            {
                Object type = node.getUserObject();
                // Matches entities of the node's class whose TYPE identification equals the node's
                // value.
                filters.add( new ClassAndIdentityFilter( ((TypeNode)node).entityClass,
                    IdentificationType.TYPE, type ) );
            }
        }

        return filters;
    }

    @Override
    Collection<Hyperlink> getSelectedHyperlinks()
    {
        Set<Hyperlink> hyperlinks = new HashSet<Hyperlink>();
        int[] selectedRows = getSelectedRows();
        HyperlinkPlugin plugin = HyperlinkPlugin.getInstance();

        for( int i = 0; i < selectedRows.length; i++ )
        {
            IObjectTreeTableNode node = (IObjectTreeTableNode)getValueAt( selectedRows[i], 0 );

            Object object = node.getUserObject();
            if( object instanceof Entity )
            {
                Entity entity = (Entity)object;

                // Only SEntity rows are asked for hyperlinks; other entity rows add nothing.
                if( entity instanceof SEntity )
                {
                    plugin.collectHyperlinks( entity, hyperlinks );
                }
            }
            else if( node instanceof TypeNode )
            {
                TypeNode typeNode = (TypeNode)node;
                // Passes false, so only hyperlinks that carry this node's class-and-type filter
                // are collected.
                typeNode.collectChildHyperlinks( hyperlinks, false );
            }
        }

        return hyperlinks;
    }

    /**
     * Class that represents different class nodes.
     */
    private class ClassNode
        extends IObjectTreeTableNode
        implements HyperlinkMarker
    {
        public ClassNode( Class< ? > value )
        {
            super( value );
        }

        @Override
        public boolean isLeaf()
        {
            // Once children are built they decide; before that the class map is consulted, so the
            // tree can draw an expand handle without building type nodes.
            if( isInitialized() )
            {
                return super.isLeaf();
            }
            else
            {
                Class< ? > clazz = (Class< ? >)getUserObject();
                synchronized( classToComponentsMultiMap )
                {
                    return classToComponentsMultiMap.get( clazz ).isEmpty();
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected IObjectTreeTableNode create( Object value )
        {
            return new TypeNode( (Class< ? extends Entity >)getUserObject(), value );
        }

        @Override
        protected Collection< ? > getChildren()
        {
            synchronized( classToComponentsMultiMap )
            {
                Class< ? > clazz = (Class< ? >)getUserObject();
                Set< Object > types = new HashSet< Object >();
                // Each component yields one type value: an SEntity's type string, an SType
                // component itself, or null for anything else; the set keeps one entry per
                // distinct value, null included.
                for( Entity component : classToComponentsMultiMap.get( clazz ) )
                {
                    Object type = null;
                    if( component instanceof SEntity )
                    {
                        type = ((SEntity)component).getType( false );
                    }
                    else if( component instanceof SType )
                    {
                        type = component;
                    }
                    types.add( type );
                }
                return types;
            }
        }

        @Override
        protected Comparator< ? > getComparator()
        {
            return NODE_COMPARATOR;
        }

        @Override
        public boolean containsHyperlinksRecursive( Collection< Hyperlink > hyperlinks,
            Collection< HyperlinkTemplate > templates )
        {
            // 1. Check the hyperlinks to see if they match this class
            Set< Item > targets = new HashSet< Item >();
            for( Hyperlink hyperlink : hyperlinks )
            {
                // Gathers the targets of hyperlinks of this node's class; only those among the
                // tree's components count, and the first hit ends the search.
                hyperlink.getRelated( HyperlinksTo.class, true, (Class< Item >)getUserObject(),
                    1, targets );

                targets.retainAll( components );

                if( !targets.isEmpty() )
                    return true;
            }

            // 2. Check the hyperlink templates to see if any of them match components of this class
            if( !templates.isEmpty() )
            {
                synchronized( classToComponentsMultiMap )
                {
                    Class< ? > clazz = (Class< ? >)getUserObject();
                    for( HyperlinkTemplate template : templates )
                    {
                        // A template matches when its total filter accepts any component of this
                        // class.
                        for( Entity component : classToComponentsMultiMap.get( clazz ) )
                        {
                            if( template.getTotalFilter().accept( component ) )
                                return true;
                        }
                    }
                }
            }

            return false;
        }

        @Override
        public boolean hasHyperlinks()
        {
            return false;
        }
    }

    /**
     * Class that represents different type nodes.
     */
    private class TypeNode
        extends IObjectTreeTableNode
        implements HyperlinkMarker
    {
        private final Class< ? extends Entity > entityClass;

        TypeNode( Class< ? extends Entity > entityClass, Object value )
        {
            super( value );
            this.entityClass = entityClass;
        }

        @Override
        protected IObjectTreeTableNode create( Object value )
        {
            return new IObjectTreeTableLeafNode( value );
        }

        @Override
        protected Collection< ? > getChildren()
        {
            Object type = getUserObject();
            // Only string or null types are looked up in the map; a type node whose value is an
            // SType component has no children.
            if( type == null || type instanceof String )
            {
                String stringType = (String)type;
                synchronized( classAndTypeToComponentsMultiMap )
                {
                    ClassTypeKey classAndType = new ClassTypeKey( entityClass, stringType );
                    // Copied under the lock so callers can iterate without holding it.
                    return new ArrayList<Entity>( classAndTypeToComponentsMultiMap.get(classAndType) );
                }
            }
            else
            {
                return Collections.emptyList();
            }
        }

        /**
         * Collects hyperlinks from all the children of this type node.
         *
         * @param outCollected The collected hyperlinks.
         * @param matching if false, only hyperlinks with this node's class and type filter are kept
         */
        void collectChildHyperlinks( Set<Hyperlink> outCollected, boolean matching )
        {
            // Collect the children hyperlinks into a local set
            HyperlinkPlugin plugin = HyperlinkPlugin.getInstance();
            Set<Hyperlink> childHyperlinks = new HashSet<Hyperlink>();
            // Enumerates this node's child nodes; children that do not hold an Entity are skipped.
            Enumeration< ? > children = children();

            while( children.hasMoreElements() )
            {
                MutableTreeTableNode child = (MutableTreeTableNode)children.nextElement();
                if( child.getUserObject() instanceof Entity )
                {
                    plugin.collectHyperlinks( (Item)child.getUserObject(), childHyperlinks );
                }
            }

            // Remove the hyperlinks without this node's filter
            if( !matching )
            {
                Object type = getUserObject();
                ClassAndIdentityFilter filter =
                    new ClassAndIdentityFilter( entityClass, IdentificationType.TYPE, type );
                // With matching false, for example, a child hyperlink whose filter is not this
                // node's class-and-type filter is dropped.
                for( Iterator<Hyperlink> iter = childHyperlinks.iterator(); iter.hasNext(); )
                {
                    Hyperlink hyperlink = iter.next();
                    if( !hyperlink.hasFilter( filter ) )
                        iter.remove();
                }
            }

            // Add the hyperlinks
            outCollected.addAll( childHyperlinks );
        }

        @Override
        public boolean containsHyperlinksRecursive( Collection< Hyperlink > hyperlinks,
            Collection< HyperlinkTemplate > templates )
        {
            HashSet<Hyperlink> targets = new HashSet<Hyperlink>();
            // Passes true, so any hyperlink on any child counts; the arguments are not used.
            collectChildHyperlinks( targets, true );
            return !targets.isEmpty();
        }

        @Override
        public boolean hasHyperlinks()
        {
            return false;
        }
    }

    private class RootNode
        extends IObjectTreeTableNode
    {
        public RootNode()
        {
            super( "" );
        }

        @Override
        protected Comparator< ? > getComparator()
        {
            return CLASS_NAME_COMPARATOR;
        }

        @Override
        protected IObjectTreeTableNode create( Object value )
        {
            return new ClassTree.ClassNode( (Class< ? >)value );
        }

        @Override
        protected Collection< ? > getChildren()
        {
            synchronized( classToComponentsMultiMap )
            {
                // Copied under the lock, giving one class node per distinct runtime class.
                return new ArrayList< Class< ? > >( classToComponentsMultiMap.keySet() );
            }
        }

        @Override
        public String toString()
        {
            return getRootNodeName();
        }
    }

    /**
     * Class-and-type pair used as a map key; both fields may be null and are compared by value.
     */
    private static final class ClassTypeKey
    {
        private final Class<?> clazz;
        private final String typeName;
        ClassTypeKey(Class<?> clazz, String typeName)
        {
            this.clazz = clazz;
            this.typeName = typeName;
        }
        @Override
        public int hashCode()
        {
            // For example, with both fields null the hash is 31 * (31 * 1 + 0) + 0 = 961, matching
            // any other key with both fields null.
            final int prime = 31;
            int result = 1;
            result = prime * result + ((clazz == null) ? 0 : clazz.hashCode());
            result = prime * result + ((typeName == null) ? 0 : typeName.hashCode());
            return result;
        }
        @Override
        public boolean equals( Object obj )
        {
            if( this == obj )
                return true;
            if( obj == null )
                return false;
            // Exact class comparison, so only ClassTypeKey instances can be equal.
            if( getClass() != obj.getClass() )
                return false;
            ClassTypeKey other = (ClassTypeKey)obj;
            if( clazz == null )
            {
                if( other.clazz != null )
                    return false;
            }
            else if( !clazz.equals( other.clazz ) )
                return false;
            if( typeName == null )
            {
                if( other.typeName != null )
                    return false;
            }
            else if( !typeName.equals( other.typeName ) )
                return false;
            return true;
        }
    }
}
