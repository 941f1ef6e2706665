package com.renlerex.saf.plugins.ifcplugin;

import com.renlerex.ifc.newparser.ConcurrentStepFactory;

/**
 * Interface for concurrent STEP file parsers.
 *
 */
interface ConcurrentStepListener
{
    /**
     * Called when parsing of a STEP file entity begins.
     * 
     * @param id the entity ID
     * @return next step after this method
     */
    ConcurrentStepFactory.NextStep onEntityBegin(int id);
    
    /**
     * Called when parsing of a STEP file entity ends and the entity is known to have possible
     * entity references.
     * 
     * @param id the entity ID
     */
    void onEntityDone(int id);
    
    /**
     * Called when parsing of a STEP file entity ends.
     * 
     * @param id the entity ID
     */
    void onEntityEnd(int id);
    
    /**
     * Called when a STEP attribute is encountered.
     * 
     * @param depth attribute nest level
     * @param name attribute name or null if unknown
     */
    void onEntityAttribute(int depth, String name);

    /**
     * Called when an entity reference is encountered.
     * 
     * @param referenceId the reference ID
     */
    void onEntityReference(int referenceId);

    /**
     * Called when a STEP attribute is followed by a null value.
     * 
     * @param depth attribute nest level
     */
    void onNullAttribute(int depth);

    /**
     * Called when an integer STEP attribute is encountered.
     * 
     * @param depth attribute nest level
     * @param value attribute value
     * @param type attribute type or null if unknown
     */
    void onIntegerAttribute(int depth, long value, String type);

    /**
     * Called when real number STEP attribute is encountered.
     * 
     * @param depth attribute nest level
     * @param value attribute value
     * @param type attribute type or null if unknown
     */
    void onRealAttribute(int depth, double value, String type);

    /**
     * Called when a string STEP attribute is encountered.
     *  
     * @param depth attribute nest level
     * @param value attribute value as String
     * @param type attribute type or null if unknown
     */
    void onStringAttribute(int depth, String value, String type);

    /**
     * Called when a binary STEP attribute is encountered.
     * 
     * @param depth attribute nest level
     * @param value attribute value as BinaryLiteral
     * @param type attribute type or null if unknown
     */
    void onBinaryAttribute(int depth, ConcurrentStepFactory.BinaryLiteral value, String type);

    /**
     * Called when an ENUM attribute is encountered.
     * 
     * @param depth attribute nest level
     * @param value attribute value
     * @param type attribute type or null if unknown
     */
    void onEnumAttribute(int depth, String value, String type);

    /**
     * Called for each integer value of a STEP array.
     * 
     * @param depth attribute nest level
     * @param value the integer value
     * @param type attribute type or null if unknown
     */
    void onIntegerValue(int depth, long value, String type);

    /**
     * Called when an entity keyword token is encountered.
     * 
     * @param keyword entity keyword
     */
    void onKeyword(String keyword);
    
    /**
     * Called when end of STEP file is encountered.
     */
    void onEnd();
    
    /**
     * @return the next parsing step, CONTINUE by default
     */
    default ConcurrentStepFactory.NextStep continueParsing()
    {
        // Implementations override this to end or redirect parsing. Without an override, the
        // parser is always told to continue.
        return ConcurrentStepFactory.NextStep.CONTINUE;
    }
}
