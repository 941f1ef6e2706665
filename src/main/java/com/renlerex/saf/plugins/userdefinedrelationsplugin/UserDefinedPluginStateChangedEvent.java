package com.renlerex.saf.plugins.userdefinedrelationsplugin;

import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * User defined plug-in state changed event.
 *
 */
@ExtensionInterface
public class UserDefinedPluginStateChangedEvent
    extends PluginStateChangedEvent<UserDefinedRelationsPlugin>
{

    /**
     * Tells listeners which kind of change the event reports.
     */
    public enum Type
    {
        /** On new relation selection in the relation table */
        SelectionChangedInRelationTable,
        /** On new selection in model tree */
        SelectionChangedInModelTree,
        /** When relations have been calculated */
        ComponentRelationsChanged,
        RelationHasChanged
    }

    private static final long serialVersionUID = 1L;

    private final Type relationEventType;

    private final UserDefinedRelations relation;

    /**
     * relation names the user-defined relation concerned; relationEventType says what changed.
     */
    public UserDefinedPluginStateChangedEvent(
        Object source, UserDefinedRelations relation, UserDefinedRelationsPlugin plugin,
        Type relationEventType)
    {
        super(source, plugin);
        this.relationEventType = relationEventType;
        this.relation = relation;
    }

    public UserDefinedRelations getRelation()
    {
        return this.relation;
    }

    public Type getRelationEventType()
    {
        return this.relationEventType;
    }
}
