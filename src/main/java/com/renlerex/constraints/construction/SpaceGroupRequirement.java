/*
 * Holds space requirements as rows of group name, name, phase and quantity. expandToRequirements
 * turns each row into as many StringTriple entries as its quantity, which gives one entry per
 * required space. readObject accepts both the older Hashtable field and the current Vector field,
 * so documents saved in either format load into the same row structure. toString gives a one-line
 * summary of the rows.
 */
package com.renlerex.constraints.construction;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/** 
 * Space group requirement, used to deserialize and expand old parameter values.
 */
class SpaceGroupRequirement
    implements Serializable
{
    private static final long serialVersionUID = -8049083570812983263L;

    /**
     * Each inner vector holds group name, name and phase as Strings at indexes 0 to 2 and the
     * quantity as an Integer at index 3.
     */
    private Vector<Vector<Object>> spaces = new Vector<>();

    SpaceGroupRequirement()
    {
        // Default constructor
    }

    SpaceGroupRequirement(Vector<Vector<Object>> spaces)
    {
        this.spaces = spaces;
    }

    protected Vector<Vector<Object>> getSpaces()
    {
        return this.spaces;
    }

    /**
     * Example: a row of "G", "Office", "" and 3 yields three triples. The first is the created
     * triple itself, the other two are built with the copy constructor, and a quantity of zero or
     * less adds nothing.
     */
    List<StringTriple> expandToRequirements()
    {
        List<StringTriple> requiredList = new ArrayList<>();
        for (Vector<Object> spaceList : getSpaces()) {
            String currentGroupName = (String) spaceList.get(0);
            String currentName = (String) spaceList.get(1);
            String currentPhase = (String) spaceList.get(2);
            StringTriple t = new StringTriple(currentGroupName, currentName, currentPhase);
            int quantity = (Integer) spaceList.get(3);
            for (int i = 0; i < quantity; ++i) {
                if (i == 0) {
                    requiredList.add(t);
                } else {
                    requiredList.add(new StringTriple(t));
                }
            }
        }
        return requiredList;
    }

    /**
     * When deserializing, take care of old documents.
     * 
     * @param s ObjectInputStream to take the deserialized data from.
     */
    private void readObject(ObjectInputStream s)
        throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField f = s.readFields();
        ObjectStreamClass streamClass = f.getObjectStreamClass();
        // Each old key becomes both the group name and the name, with an empty phase and the
        // stored count as quantity.
        if (streamClass.getField("requiredSpaces") != null) {
            // convert old Hashtable Type into newer structure
            Hashtable<?, ?> oldValues = (Hashtable<?, ?>) f.get("requiredSpaces", null);
            if (oldValues != null) {
                spaces = new Vector<>(oldValues.size());
                Enumeration<?> requiredSpaces = oldValues.keys();
                while (requiredSpaces.hasMoreElements()) {
                    String key = (String) requiredSpaces.nextElement();
                    Integer number = (Integer) oldValues.get(key);
                    Vector<Object> space = new Vector<>(4);
                    space.add(0, key);
                    space.add(1, key);
                    space.add(2, "");
                    space.add(3, number);
                    spaces.add(space);
                }
            }
        }
        // If a stream holds both fields, the new field is read last and replaces the converted
        // values.
        if (streamClass.getField("spaces") != null) {
            // read new structure normally
            spaces = (Vector<Vector<Object>>) f.get("spaces", null);
        }
        // Fields are filled only from the stream here, so spaces can still be null when neither
        // field held a value; this keeps it non-null for the other methods.
        if (spaces == null) {
            spaces = new Vector<>();
        }
    }

    @Override
    public String toString()
    {
        String result = "";

        Enumeration<Vector<Object>> spaceGroupEnumeration = spaces.elements();
        while (spaceGroupEnumeration.hasMoreElements()) {
            if (result.length() > 0) {
                result = result + " - ";
            }
            Vector<Object> currentSpaceGroup = spaceGroupEnumeration.nextElement();
            String groupName = (String) currentSpaceGroup.get(0);
            String longName = (String) currentSpaceGroup.get(1);
            int quantity = (Integer) currentSpaceGroup.get(3);

            // A blank group shows only the long name, and otherwise the result is "group, name".
            // Example: "A" with "Office" and 2, then "" with "Lab" and 1, gives "A, Office(2) -
            // Lab(1)", and no rows give "-".
            result += groupName;
            if (groupName.trim().length() == 0) {
                result += longName;
            } else if (longName.trim().length() > 0) {
                result += ", " + longName;
            }
            result += "(" + quantity + ")";

        }
        if (result.length() == 0) {
            result = "-";
        }

        return result;
    }
}
