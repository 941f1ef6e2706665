package com.renlerex.smc.api.model;

import java.util.Set;

/**
 * Grouping of components. Allows grouping components in a Model, without its contents being
 * restricted to their spatial locations. Components in the group need not be of the same type.  
 * They can include other groups.
 */
public interface Group {
    
    /**
     * @return The name of the group.
     */
    String getName();
    
    /**
     * @return The components within the group.
     */
    Set<Component> getGroupedComponents();
    
    /**
     * @return The subgroups of this group.
     */
    Set<Group> getSubGroups();
    
}
