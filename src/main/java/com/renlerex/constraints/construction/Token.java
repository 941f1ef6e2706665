package com.renlerex.constraints.construction;

import java.io.Serializable;

/**
 * Interface for a serializable and cloneable token object.
 */
interface Token
    extends Serializable, Cloneable
{
    /**
     * Returns this token's identification code string.
     */
    public String getCode();

    /**
     * Returns this token's description string.
     * 
     */
    public String getDescription();

    /**
     * Returns the complete code for the token. If a complete code is not defined, this method must
     * return the same value as {@link #getDescription()}. This method is meant for refining the
     * display name of the token.
     * 
     */
    public String getCompleteCode();

    /**
     * Returns whether this node is a keyword (true), or not (false).
     * 
     */
    public boolean isKeyword();

    /**
     * Sets whether the node is a keyword (true), or not (false).
     * 
     */
    public void setKeyword(boolean isKeyword);

    /**
     * Clones the token.
     * 
     */
    public Object clone();
}
