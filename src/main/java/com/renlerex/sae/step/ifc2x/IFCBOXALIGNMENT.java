package com.renlerex.sae.step.ifc2x;

import com.renlerex.ifc.ifc.SuperRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Entity IfcBoxAlignment.
 */
public class IFCBOXALIGNMENT extends SuperRoot implements IFCVALUE {

    // Attributes

    private IFCLABEL value = null;

    // Constructors

    /**
     * Constructor enabling empty object creation.
     */
    public IFCBOXALIGNMENT()
    {
    }

    /**
     * Constructor enabling initialization of the object with its attributes.
     *
     * @param value
     */
    public IFCBOXALIGNMENT(IFCLABEL value)
    {
        // The label is stored as given. A null argument leaves the value null, the same state the
        // empty constructor produces.
        this.value = value;
    }

    /**
     * Creates the value as a label from the given string.
     *
     * @param value
     */
    public IFCBOXALIGNMENT(String value)
    {
        this.value = new IFCLABEL(value);
    }

    /**
     * Creates the value as a label from the given string and appends the
     * created label to the given vector.
     *
     * @param value
     * @param objects vector that receives the created label
     */
    public IFCBOXALIGNMENT(String value, Vector objects)
    {
        this.value = new IFCLABEL(value);
        // Only the created label is appended, not this alignment, so the vector gains exactly one
        // element per call.
        objects.addElement(this.value);
    }

    /**
     * This method enables the access to each object attribute through its
     * index.
     *
     * @see SuperRoot#getAllAttributes()
     */
    @Override
    public List getAllAttributes()
    {
        List l = new ArrayList();
        // The list always has exactly one element at index 0, even when the value is null.
        l.add(value);
        return l;
    }

    /**
     * 
     * @see SuperRoot#setAllAttributes(java.util.List)
     */
    @Override
    public void setAllAttributes(List parameters)
    {
        // Only index 0 is read. An empty list throws IndexOutOfBoundsException, and an entry that
        // is not an IFCLABEL throws ClassCastException.
        value = (IFCLABEL) parameters.get(0);
    }

    // Get methods

    /**
     * Gets the value.
     *
     * @return IFCLABEL
     */
    public IFCLABEL getValue()
    {
        return value;
    }

}
