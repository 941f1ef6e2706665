package com.renlerex.smc.api.checking;

import java.util.List;
import java.util.Optional;

/**
 * Represents a node in the hierarchical ruleset as exposed by the API.
 */
public interface CheckingNode {
    /**
     * Returns a localized name of the node to be used in the user interface,
     * or a null string if no such name is available. To make the name
     * automatically unique inside parent each node, it may contain an automatically appended
     * index.
     *
     * @return the localized name of the node
     */
    String getName();

    /**
     * Returns the optional parent node if exists.
     * @return optional parent node
     */
    public Optional<CheckingNode> getParent();

    /**
     * Returns children of the node in order they were defined in Ruleset.
     * @return list of children. Empty list for leaf nodes
     */
    public List<CheckingNode> getChildren();
}
