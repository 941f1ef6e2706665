/*
 * Parses a serialized CAD object description into a name, a placement, a level and a color, then
 * hands the remaining text to the subclass's create method to build the object.
 */
package com.renlerex.sae.cad;

import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Object cache exchange object.
 */
@ExtensionInterface
public abstract class CadData {

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private String name;
    private Double[] location;
    private Double[][] rotation;
    private Double[][] transformation;
    private String level;
    private String color;

    public Double[][] getRotation() {
        return rotation;
    }

    public Double[] getLocation() {
        return location;
    }

    public String getLevel() {
        return level;
    }

    public String getColor() {
        return color;
    }

    /**
     * Creates an object out of this data bundle.
     * 
     * @param param The string describing the transformation
     * @return an object represented by parameters
     */
    public Object initialize(final String param) {
        // The delimiter string is a set of characters, so each '$' separates pieces; the first
        // piece is the header and the second is the body passed to create.
        StringTokenizer tok = new StringTokenizer(param, "$$");
        StringTokenizer head = new StringTokenizer(tok.nextToken(), ";");
        try {
            this.name = head.nextToken();
            this.location = new Double[3];
            this.rotation = new Double[3][3];
            this.transformation = new Double[4][4];
            // Sixteen colon-separated numbers fill the 4x4 matrix row by row; fewer numbers throw
            // NoSuchElementException, which is handled below.
            StringTokenizer tdm = new StringTokenizer(head.nextToken(), ":");
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    this.transformation[i][j] = Double.valueOf(tdm.nextToken());
                }
            }
            // Location is the first three entries of the last column and rotation is the
            // upper-left 3x3 block, so '1:0:0:5:0:1:0:6:0:0:1:7:0:0:0:1' gives location 5, 6, 7
            // and an identity rotation.
            for (int i = 0; i < 3; i++) {
                this.location[i] = this.transformation[i][3];
            }
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    this.rotation[i][j] = this.transformation[i][j];
                }
            }
            this.level = head.nextToken();
            this.color = head.nextToken();
            return create(tok.nextToken());
        } catch (NoSuchElementException e) {
            logger.error("Problem in tokenizing string: {}", param, e);
        }
        // This is reached only after a missing token, and any fields set before that point keep
        // their new values.
        return "NULL";
    }

    public abstract Object create(String param);

}
