package com.renlerex.ifc.express;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class EXPRESS_Schema implements Serializable, Cloneable
{
    private static final long serialVersionUID = 2509948105882114910L;
    /**
    *  <code>schemaOK</code> indicates whether or not the schema is correctly
    *  read.  If this remains false, the schema is inconsistent and cannot be
    *  used. Otherwise, it's ready to go.
    */
    private boolean schemaOK = false;

    /**
    *   <code>entities</code> is a vector of EXPRESS_Entity objects, ie. an
    *   internal representation of the EXPRESS_Entities contained in
    *   Schema.  The EXPRESS_Entity objects are put into entities when the
    *   schema file is being read and in a later parsing phase used when building
    *   the arrangedExpressEntities vector containing information regarding
    *   inheritance etc..
    */
    private EXPRESS_Entity_Vector entities = new EXPRESS_Entity_Vector();

    /**
    *   <code>schema</code> is the "real" schema. In fact, it is a complex data
    *   type containing all required information, such as expressTypes and
    *   arrangedExpressEntities.
    */
    private Schema schema;

    /**
     * Constructs a new EXPRESS_Schema object.
     */
    public EXPRESS_Schema() {

        schema = new Schema();
    }

    /**
     * Constructs a new EXPRESS_Schema object from a Schema object
     *
     * @param schema The Schema object.
     */
    public EXPRESS_Schema(Schema schema) {

        // The given Schema is used as is, so changes made through this object show in it.
        this.schema = schema;
    }

    /**
     * Constructs a new EXPRESS_Schema object from a schema file passed as
     * string.
     *
     * @param schemaString The schema file as string.
     */
    public EXPRESS_Schema(String schemaString) {

        // Creates the Schema before its setter is called.
        this();

        schema.setOriginalSchemaString(schemaString);

        // Empty text counts as a valid, empty schema. Otherwise readEXPRESS_SchemaFile returns
        // true whenever it finishes, and exceptions pass out of the constructor.
        if (!schema.getOriginalSchemaString().equals("")) {
            schemaOK = readEXPRESS_SchemaFile (schema.getOriginalSchemaString());
        } else {
            schemaOK = true;
        }
    }

    /**
    * Utility function for determining whether schemaOK is true or not =>
    * <code>schemaOK</code> tells, whether or not this is OK and can be used
    * after calling a constructor of EXPRESS_Schema.
    */
    public boolean isSchemaOK() {

        return schemaOK;
    }

    /**
     * Utility function for getting the Schema object. <code>schema</code> is the
     * "real" schema. In fact, it is a complex data type containing all required
     * information, such as expressTypes and arrangedExpressEntities.
     *
     * @return The Schema object.
     */
    public Schema getSchema() {

        return schema;
    }

    /**
     * Used in normalizeSchemaText(). Removes comments from the schema.
     * A comment whose end is not found runs to the end of the input.
     */
    private static String removeDelimitedSections(String input, String startString,
            String endString) {

        StringBuilder output = new StringBuilder();

        int beginStart = 0;
        int startIdx = 0;
        int endIdx = 0;

        // Without any start marker, the input is returned unchanged.
        if (input.indexOf(startString) != -1) {
            while (input.indexOf(startString, beginStart) != -1) {
                startIdx = input.indexOf(startString, beginStart);
                // Long text before a comment is copied in chunks of 3000 characters
                while (startIdx - beginStart > 3000) {
                    output.append(input.substring(beginStart, beginStart + 3000));
                    beginStart += 3000;
                }
                // Reached when the scan position lies past the next start marker. The returned
                // string is then an error message, not schema text.
                if (startIdx < beginStart) {
                    StringBuilder errorMessage = new StringBuilder();
                    errorMessage.append("Error: end of comment not found. Comment starts: ");
                    errorMessage.append(
                            input.substring(beginStart, beginStart + 50));
                    return errorMessage.toString();
                }
                output.append(input.substring(beginStart, startIdx));
                endIdx = input.indexOf(endString, startIdx);
                if (endIdx == -1) {
                    endIdx = input.length() - endString.length();
                }
                // Scanning resumes after the end marker, so the marker is removed along with the
                // comment. Example: "A(*x*)B" becomes "AB".
                beginStart = endIdx + endString.length();
            }
            output.append(input.substring(beginStart));
        } else {
            output.append(input);
        }

        return output.toString();
    }

    /**
     *  <code>normalizeSchemaText</code> reads the EXPRESS shema file and edits it
     *  so, that it is plain text and formed in a way that makes the processing
     *  of the schema file easier.
     *
     * @param text The input EXPRESS schema file.
     * @return A EXPRESS schema file with line breaks and control characters
     * replaced by blanks and without comments.
     */
    private String normalizeSchemaText(String text) {

        // Block comments are removed first, so "--" inside a block comment is not taken as a line
        // comment. A line comment is removed together with its newline.
        String text2 = removeDelimitedSections(text, "(*", "*)");
        System.out.println(text2);
        text2 = removeDelimitedSections(text2, "--", "\n");

        // Runs of backspace, newline, tab, form feed and carriage return collapse into one blank.
        // Example: "A\r\n\tB" becomes "A B". Spaces are kept as they are.
        StringTokenizer writeText = new StringTokenizer(text2, "\b\n\t\f\r");
        String normalizedText = "";
        while (writeText.hasMoreElements()) {
            normalizedText = normalizedText + writeText.nextToken() + " ";
        }
        return normalizedText.trim();
    }

    /**
     * Builds the schema from an EXPRESS file.
     *
     * @param schemaFileStr The content of EXPRESS file.
     * @return true when the schema has been read.
     */
    public boolean readEXPRESS_SchemaFile (String schemaFileStr) {

        String schemaText = normalizeSchemaText(schemaFileStr);

        // ###############
        // 1. Define all types, entities and all attributes
        // ###############
        EXPRESS_Entity currentEntity;

        String line = "";
        EXPRESS_Entity ent3 = null;
        EXPRESS_Attribute attr3 = null;
        EXPRESS_Rule rule3 = null;
        EXPRESS_Type type3 = null;

        // Splitting on these punctuation marks leaves keywords as single tokens. Pass 1 only
        // records names.
        StringTokenizer stString = new StringTokenizer(schemaText, " ,();:");
        EXPRESS_Type_Vector tempExpTypes = schema.getExpressTypes();

        String[] typeStr = {"NUMBER", "INTEGER", "REAL", "LOGICAL", "BOOLEAN", "BINARY", "STRING"};
        int i = 0;

        // Built-in types are registered before parsing, so checkType finds them in pass 2. Their
        // type "SIMPLE" keeps them out of the written file and out of HTML links.
        for (i = 0; i < typeStr.length; i++) {
            type3 = new EXPRESS_Type(typeStr[i]);
            tempExpTypes.addElement(type3);
            type3.setType("SIMPLE");
        }

        while (stString.hasMoreElements()) {
            line = stString.nextToken();

            // Check SCHEMA name
            if (line.equals("SCHEMA")) {
                // Next token is schema name
                line = stString.nextToken();
                schema.setName(line);
            }

            // The token after the name is the "=" sign and is skipped. The next one (ENUMERATION,
            // SELECT, LIST, a type name...) becomes the type. For aggregates it is later replaced
            // by the element type.
            if (line.equals("TYPE")) {
                // Construct a new type
                String tempKey = stString.nextToken();
                type3 = new EXPRESS_Type(tempKey);
                tempExpTypes.addElement(type3);
                stString.nextToken();
                line = stString.nextToken();
                type3.setType(line);
            }

            // Every entity is registered in pass 1, before any body is read, so pass 2 can resolve
            // references to entities declared later in the file.
            if (line.equals("ENTITY")) {
                // Construct a new entity and add it to the entities
                // EXPRESS_Entity_Vector
                String name = stString.nextToken();
                ent3 = new EXPRESS_Entity(name, true); // defined=true
                entities.addElement(ent3);
            }
        } // End while

        // Pass 2 works on whole statements, one per ";".
        stString = new StringTokenizer(schemaText, ";");

        // ###############
        // 2. Read the entities and types and their rules
        // ###############

        boolean inverse = false;
        boolean unique = false;
        boolean where = false;
        boolean derive = false;
        boolean optional = false;
        boolean self = false;

        String lastRuleType = "";

        EXPRESS_Entity superType = null;
        EXPRESS_Entity selfEntity = null;
        EXPRESS_NamedDataType current = null;

        while (stString.hasMoreTokens()) {
            line = stString.nextToken();

            // Read and store information about current entity,and it's attributes
            StringTokenizer strTokenizer = new StringTokenizer(line, " =,:");

            String key;
            if (strTokenizer.hasMoreTokens()) {
                key = strTokenizer.nextToken();
            } else {
                key = "";
            }

            // SEARCH THE TYPE DEFINITIONS
            if (key.equals("TYPE")) {
                // The delimiters now include "=" and parentheses. "TYPE X = ENUMERATION OF (A,B)"
                // yields TYPE, X, ENUMERATION, OF, A, B, which is why two tokens are skipped
                // before the items.
                strTokenizer = new StringTokenizer(line, " =,:()");
                strTokenizer.nextToken();
                String typeName = strTokenizer.nextToken();
                type3 = tempExpTypes.checkType(typeName);

                String typeString = type3.getType();

                String tmpType = "";
                String tmpTokenStr;
                EXPRESS_Type tmpType2 = null;

                if (typeString.equals("ENUMERATION")) {
                    strTokenizer.nextToken();
                    strTokenizer.nextToken();
                    while (strTokenizer.hasMoreTokens()) {
                        tmpType = strTokenizer.nextToken();
                        type3.addItem(new EXPRESS_Enumeration(tmpType));
                    }
                } else if (typeString.equals("SELECT")) {
                    strTokenizer.nextToken();
                    while (strTokenizer.hasMoreTokens()) {
                        tmpType = strTokenizer.nextToken();
                        tmpType2 = tempExpTypes.checkType(tmpType);
                        if (tmpType2 == null) {
                            type3.addItem(entities.getEntity(tmpType));
                        } else {
                            type3.addItem(tmpType2);
                        }
                    }
                } else {
                    tmpTokenStr = strTokenizer.nextToken();
                    if (entities.checkEntity(tmpTokenStr) != null) {
                        type3.addItem(entities.checkEntity(tmpTokenStr));
                    } else if (tempExpTypes.checkType(tmpTokenStr) != null) {
                        type3.addItem(tempExpTypes.checkType(tmpTokenStr));
                        // A type over another defined type is marked "TYPE": it wraps that type.
                        if (!"SIMPLE".equals(tempExpTypes.checkType(tmpTokenStr).getType())) {
                            type3.setType("TYPE");
                        }
                    } else if (tmpTokenStr.equals("LIST") || tmpTokenStr.equals("SET") ||
                            tmpTokenStr.equals("BAG") || tmpTokenStr.equals("ARRAY")) {
                        // "LIST [1:?] OF Y" yields "LIST", "[1", "?]", "OF", "Y". The brackets
                        // stay attached to the bounds and are cut off here, so the bounds must be
                        // written without spaces inside the brackets.
                        type3.setIsAggregate(tmpTokenStr);
                        String tempStr = strTokenizer.nextToken();
                        type3.setBotLimit(tempStr.substring(1));
                        tempStr = strTokenizer.nextToken();
                        type3.setTopLimit(tempStr.substring(0, tempStr.length() - 1));
                        tempStr = strTokenizer.nextToken();
                        tempStr = strTokenizer.nextToken();
                        if (tempExpTypes.checkType(tempStr) == null) {
                            type3.addItem(entities.getEntity(tempStr));
                            type3.setType(tempStr);
                        } else {
                            type3.addItem(tempExpTypes.checkType(tempStr));
                            type3.setType(tempStr);
                        }
                    }
                }

                // Skip the remaining tokens of the type definition.
                while (strTokenizer.hasMoreTokens()) {
                    tmpTokenStr = strTokenizer.nextToken();
                }

                // Set "current"
                current = type3;
                // **********************************
                // **** END: SEARCH TYPE ****
                // **********************************
            // Or SEARCH THE ENTITY DEFINITIONS
            } else if (key.equals("ENTITY")) {
                strTokenizer = new StringTokenizer(line, " =,:()");
                strTokenizer.nextToken();
                String entityName = strTokenizer.nextToken();
                ent3 = entities.getEntity(entityName);

                boolean writeSuper = false;
                boolean writeSub = false;

                // Names after SUPERTYPE OF are this entity's subtypes and go to the sub list;
                // names after SUBTYPE OF go to the super list. The token following SUPERTYPE is
                // taken as "OF" and dropped unless it is SUBTYPE. ABSTRACT stops collecting, and
                // ONEOF is ignored.
                while (strTokenizer.hasMoreTokens()) {
                    String strToken = strTokenizer.nextToken();
                    if (strToken.equals("SUPERTYPE")) {
                        writeSuper = true;
                        writeSub = false;
                        strToken = strTokenizer.nextToken();
                        if (strToken.equals("SUBTYPE")) {
                            writeSuper = false;
                            writeSub = true;
                            strToken = strTokenizer.nextToken();
                        }
                        continue;
                    } else if (strToken.equals("SUBTYPE")) {
                        writeSuper = false;
                        writeSub = true;
                        strToken = strTokenizer.nextToken();
                        continue;
                    } else if (strToken.equals("ABSTRACT")) {
                        ent3.setIsAbstract(true);
                        writeSuper = false;
                        writeSub = false;
                        continue;
                    } else if (strToken.equals("ONEOF")) {
                        continue;
                    }
                    if (writeSuper) {
                        superType = entities.getEntity(strToken);
                        ent3.getSubEntity().addElement(superType);
                    } else if (writeSub) {
                        superType = entities.getEntity(strToken);
                        ent3.getSuperEntity().addElement(superType);
                    }
                }

                // Set "current"
                current = ent3;
                // **********************************
            // **** END: SEARCH ENTITY ****
            // **********************************
            // Or SEARCH THE CONSTANT & FUNCTION DEFINITIONS
            } else if (key.equals("CONSTANT")) {
                // Skips whole statements until one is exactly the END keyword after trimming. If
                // that keyword is missing, nextToken throws NoSuchElementException.
                while (!line.equals("END_CONSTANT")) {
                    line = stString.nextToken().trim();
                }
            } else if (key.equals("FUNCTION")) {
                while (!line.equals("END_FUNCTION")) {
                    line = stString.nextToken().trim();
                }
            } else if (key.equals("RULE")) {
                while (!line.equals("END_RULE")) {
                    line = stString.nextToken().trim();
                }
            } else if (key.equals("END_ENTITY") || key.equals("END_TYPE")) {

                // Resets the section flags so that INVERSE, DERIVE or WHERE of one declaration do
                // not carry into the next.
                inverse = false;
                unique = false;
                where = false;
                derive = false;
                optional = false;

            } else if (key.equals("SCHEMA") || key.equals("REFERENCE")) {
                // do nothing
                // *****************************
                // *** END: SEARCH FUNCTION ***
            } else if (key.equals("END_SCHEMA")) {
                // Statements after END_SCHEMA are read and ignored.
                while (stString.hasMoreTokens()) {
                    stString.nextToken();
                }
                // *****************************
            } else {
                // Brackets are delimiters here, so "[0:?]" yields "0" and "?". A section keyword
                // and the first item can share one statement, e.g. "INVERSE A : SET OF B FOR C".
                strTokenizer = new StringTokenizer(line, " :,[]\n\f\r");

                while (strTokenizer.hasMoreTokens()) {
                    String token = strTokenizer.nextToken();

                    if (token.equals("INVERSE")) {
                        inverse = true;
                        unique = false;
                        where = false;
                        derive = false;
                        optional = false;
                        continue;
                    } else if (token.equals("UNIQUE")) {
                        inverse = false;
                        unique = true;
                        where = false;
                        derive = false;
                        optional = false;
                        lastRuleType = "UNIQUE";
                        continue;
                    } else if (token.equals("WHERE")) {
                        inverse = false;
                        unique = false;
                        where = true;
                        derive = false;
                        optional = false;
                        lastRuleType = "WHERE";
                        continue;
                    } else if (token.equals("DERIVE")) {
                        inverse = false;
                        unique = false;
                        where = false;
                        derive = true;
                        optional = false;
                        continue;
                    } else if (token.equals("OPTIONAL")) {
                        inverse = false;
                        unique = false;
                        where = false;
                        derive = false;
                        optional = true;
                        continue;
                    }

                    // For UNIQUE and WHERE, the token is the rule label and the rule text is
                    // everything after the first ':' of the statement. Example: "WHERE WR1 : SELF
                    // > 0" gives name "WR1" and rule " SELF > 0". The remaining tokens are
                    // dropped.
                    if (unique) {
                        if (current == ent3) {
                            rule3 = new EXPRESS_Rule(token, lastRuleType);
                            rule3.setRule(line.substring(line.indexOf(':') + 1));
                            ent3.getRules().addElement(rule3);
                        } else {
                            EXPRESS_Type_Rule typeRule = new EXPRESS_Type_Rule(token, lastRuleType);
                            typeRule.setRule(line.substring(line.indexOf(':') + 1));
                            type3.getRules().addElement(typeRule);
                        }
                        while (strTokenizer.hasMoreTokens()) {
                            strTokenizer.nextToken();
                        }
                        continue;
                    } else if (where) {
                        if (current == ent3) {
                            rule3 = new EXPRESS_Rule(token, lastRuleType);
                            rule3.setRule(line.substring(line.indexOf(':') + 1));
                            ent3.getRules().addElement(rule3);
                        } else {
                            EXPRESS_Type_Rule typeRule = new EXPRESS_Type_Rule(token, lastRuleType);
                            typeRule.setRule(line.substring(line.indexOf(':') + 1));
                            type3.getRules().addElement(typeRule);
                        }
                        while (strTokenizer.hasMoreTokens()) {
                            strTokenizer.nextToken();
                        }
                        continue;

                    //Otherwise...
                    } else {
                        if (token.startsWith("SELF")) {
                            //SELF\Entity.attribute: the token becomes the attribute name
                            self = true;
                            // "SELF\E.a" splits into SELF, E and a. The attribute is named a, and
                            // E is remembered until the attribute is built.
                            StringTokenizer strTok = new StringTokenizer(token, "\\.");
                            strTok.nextToken(); //SELF
                            String tmpTok = strTok.nextToken();
                            selfEntity = entities.getEntity(tmpTok);
                            token = strTok.nextToken();
                        }

                        //Set the term "line" to be used in creating the attribute
                        String tempLine = line;
                        // When parse returns an attribute, only the section modifiers are applied
                        // to it, and the break skips the rest of the statement.
                        AttributeParser attrPar = new AttributeParser(line + ";");
                        //Read and store information about current entity,and it's attributes
                        EXPRESS_Attribute status = attrPar.parse(entities, ent3);

                        String aggrToken;

                        //If the attribute parser handled the line, only the modifiers
                        //are set and the rest of the line is skipped.
                        if (status != null) {
                            //Set status and modifiers of the retrieved attribute
                            if (optional) {
                                status.setOptional();
                            }
                            if (derive) {
                                status.setDerive();
                            }
                            if (inverse) {
                                status.setInverse();
                            }
                            break;
                        } else {
                            //Check if the attribute has previously been defined
                            //If so: get the existing attribute
                            //Otherwise: create a new attribute and append it to the attribute vector
                            //of ent3
                            attr3 = findOrAddAttribute(token, ent3);
                            // Token order in the fallback: name [OPTIONAL] [aggregate [lo hi] OF
                            // [UNIQUE|OPTIONAL]] type [FOR inverse]. Example: "N : OPTIONAL SET
                            // [1:?] OF UNIQUE L".
                            aggrToken = strTokenizer.nextToken();
                            if (aggrToken.equals("OPTIONAL")) {
                                optional = true;
                                aggrToken = strTokenizer.nextToken();
                            }
                            if (aggrToken.equals("BAG") || aggrToken.equals("SET") ||
                                    aggrToken.equals("LIST") || aggrToken.equals("ARRAY")) {
                                attr3.setAggregateType(aggrToken);
                                String botLimit = strTokenizer.nextToken();
                                // An aggregate written without bounds ("SET OF X") gets bounds 0
                                // and "?".
                                if (botLimit.equals("OF")) {
                                    attr3.setBotLimit("0");
                                    attr3.setTopLimit("?");
                                } else {
                                    attr3.setBotLimit(botLimit);
                                    attr3.setTopLimit(strTokenizer.nextToken());
                                    strTokenizer.nextToken(); // the 'OF' string
                                }
                                aggrToken = strTokenizer.nextToken();
                                if (aggrToken.equals("UNIQUE") || aggrToken.equals("OPTIONAL")) {
                                    attr3.setAggregateParameter(aggrToken);
                                    aggrToken = strTokenizer.nextToken();
                                }
                            }
                            // Any name that is not a known type is taken as an entity. For
                            // INVERSE, the two tokens after the type are "FOR" and the attribute
                            // name in that entity.
                            if (tempExpTypes.checkType(aggrToken) == null) {
                                attr3.setType(entities.getEntity(aggrToken));
                                if (inverse) {
                                    aggrToken = strTokenizer.nextToken(); //FOR
                                    aggrToken = strTokenizer.nextToken(); //Inverse attr.
                                    attr3.setInverseAttribute(
                                            ((EXPRESS_Entity) attr3.getType())
                                            .getAttributes().getAttribute(aggrToken));
                                    attr3.setInverse();
                                }
                            } else {
                                attr3.setType(tempExpTypes.checkType(aggrToken));
                            }
                            if (self) {
                                attr3.setSelf();
                                attr3.setOverloadedEntity(selfEntity);
                                // Marks the supertype's attribute as redefined and resets the SELF
                                // state, so it applies to this attribute only.
                                selfEntity.getAttributes().getAttribute(attr3.getName()).setRedefined();
                                self = false;
                                attr3.setInherited(false);
                            }
                            // OPTIONAL applies to one attribute and is reset here, while DERIVE
                            // and INVERSE stay on for the rest of the section until another
                            // keyword or END_ENTITY/END_TYPE.
                            if (optional) {
                                attr3.setOptional();
                                optional = false;
                            }
                            if (derive) {
                                attr3.setDerive();
                                // The remaining tokens are consumed so that the outer loop ends
                                // with this statement.
                                line ="";
                                while (strTokenizer.hasMoreTokens()) {
                                    line += strTokenizer.nextToken();
                                }
                                // The rule text starts one character before the first '=' in the
                                // statement, so it begins with ":=". Example: "Dim : IfcDim :=
                                // Foo()" stores " := Foo()", which the writer appends after the
                                // type name.
                                attr3.setDeriveRule(" "+ (tempLine.substring(tempLine.indexOf('=') - 1)));
                            }
                        }
                    }
                }
            }
        }

        // To get rid of unused references
        current = null;
        type3 = null;
        new EXPRESS_Attribute();
        rule3 = null;
        new EXPRESS_Rule();
        currentEntity = null;

        // ###############
        // 3. Order the entities according to inheritance (Supertypes first and
        // then Subtypes)
        // ###############
        // arranged=ordered vector of entities, entities=unordered vector of entities

        // Make a clone of the entities (to save original)
        EXPRESS_Entity_Vector tempEntities = (EXPRESS_Entity_Vector) entities.clone();
        EXPRESS_Entity_Vector arranged = new EXPRESS_Entity_Vector();

        // Remove all simple or undefined entities
        for (i = 0; i < tempEntities.size(); i++) {
            currentEntity = tempEntities.elementAt(i);
            if ((currentEntity.isSimple()) || (currentEntity.isDefined() == false)) {
                tempEntities.removeElement(currentEntity);
                // Steps back so the element shifted into slot i is checked as well.
                i--;
            }
        }

        // The elements should now be sorted alphabetically
        // with the Collator of the default locale.
        Collator collator2 = Collator.getInstance();
        CollationKey[] sorted2 = new CollationKey[tempEntities.size()];
        for (i = 0; i < tempEntities.size(); i++) {
            sorted2[i] = collator2.getCollationKey((tempEntities.elementAt(i)).getName());
        }

        // For every i, compares against all j and swaps when key i is smaller. This leaves the
        // keys in ascending order after n*n comparisons.
        for (i = 0; i < tempEntities.size(); i++) {
            for (int j = 0; j < tempEntities.size(); j++) {
                if ((sorted2[i].compareTo(sorted2[j])) < 0) {
                    // swap sorted2[i] and sorted2[j]
                    CollationKey tmp = sorted2[i];
                    sorted2[i] = sorted2[j];
                    sorted2[j] = tmp;
                }
            }
        }

        // Add the remaining entities in sorted order to unordered
        EXPRESS_Entity_Vector unordered = new EXPRESS_Entity_Vector();
        for (i = 0; i < tempEntities.size(); i++) {
            unordered.addElement(entities.getEntity((sorted2[i]).getSourceString()));
        }

        ent3 = null;

        // Move entities to arranged, beginning with entities
        // without supertypes and followed by their subtypes

        while (unordered.size() > 0) {
            for (i = 0; i < unordered.size(); i++) {
                // Step 1: Check entities one by one, starting from the first
                // element for entities without supertypes.
                // If an entity without supertype is found, add it to arranged.
                ent3 = unordered.elementAt(i);
                if (ent3.getSuperEntity().isEmpty()
                        || !ent3.getSuperEntity().firstElement().isDefined()) {
                    // This entity has no supertype defined in this schema and could be added
                    // to the list as new element
                    unordered.removeElement(ent3); // otherwise infinite loop
                    schema.getArrangedExpressEntities().addElement(ent3);
                    arranged.addElement(ent3);
                    // Leave the for-loop
                    i = unordered.size() + 1;
                }
            }
            for (i = 0; i < unordered.size(); i++) {
                // Step 2: Check entities one by one, starting from the first for
                // entities which have supertypes.
                // If an entity with supertype is found, add it to arranged.
                ent3 = unordered.elementAt(i);
                while ((ent3.getSuperEntity().isEmpty()) && (i < unordered.size() - 1)) {
                    i++;
                    ent3 = unordered.elementAt(i);
                }
                if (ent3.getSuperEntity().isEmpty()) {
                    // This entity doesn't have any supertypes; it is handled in step 1
                    // Break out of the for -loop
                    i = unordered.size() + 1;
                } else if (arranged.lastElement() == ent3.getSuperEntity().firstElement()) {
                    // If the first supertype of unordered.elementAt(i) is stored in arranged.lastElement()
                    // then unordered.elementAt(i) could be added to the list
                    // But first, inherited attributes are added
                    attr3 = null;
                    superType = arranged.lastElement();

                    if (superType.getSubEntity().checkEntity(ent3.getName()) == null) {
                        superType.getSubEntity().addElement(ent3);
                    }
                    EXPRESS_Attribute_Vector allSuperAttributes = superType.getAttributes();
                    // Supertype attributes are walked from last to first and each is inserted at
                    // index 0, so they end up ahead of the entity's own attributes and in
                    // supertype order. Example: supertype [a, b] and own [c] give [b, c], then [a,
                    // b, c]. The supertype was arranged earlier, so its list already holds its own
                    // inherited attributes, and the whole chain is flattened.
                    for (int sa = allSuperAttributes.size() - 1; sa > -1; sa--) {
                        EXPRESS_Attribute superAttribute = allSuperAttributes.elementAt(sa);
                        attr3 = (EXPRESS_Attribute) superAttribute.clone();
                        attr3.setInherited(true);
                        if (superAttribute.isInherited()) {
                            attr3.setInheritedFrom(superAttribute.getInheritedFrom());
                        } else {
                            attr3.setInheritedFrom(superType);
                        }
                        // Three cases. A missing name gets the inherited clone. A SELF
                        // redefinition keeps the entity's own attribute but moves it to the
                        // inherited position. Any other attribute of the same name is replaced by
                        // the inherited clone.
                        if (ent3.getAttributes().checkAttribute(attr3.getName()) == null) {
                            ent3.getAttributes().insertElementAt(attr3, 0);
                        } else if (ent3.getAttributes().checkAttribute(attr3.getName()).isSelf()) {
                            attr3 = ent3.getAttributes().checkAttribute(attr3.getName());
                            ent3.getAttributes().removeElementAt(
                                    ent3.getAttributes().indexOf(
                                    ent3.getAttributes().getAttribute(attr3.getName())));
                            ent3.getAttributes().insertElementAt(attr3, 0);
                        } else {
                            ent3.getAttributes().removeElementAt(
                                    ent3.getAttributes().indexOf(
                                    ent3.getAttributes().getAttribute(attr3.getName())));
                            ent3.getAttributes().insertElementAt(attr3, 0);
                        }
                    }

                    EXPRESS_Rule ruleTmp = null;
                    EXPRESS_Rule_Vector tempRules = superType.getRules();
                    for (int r = 0; r < tempRules.size(); r++) {
                        // Rules are appended after the entity's own rules, and their origin is
                        // always set to the direct supertype, even for a rule the supertype itself
                        // inherited. Attributes, by contrast, keep their first origin.
                        ruleTmp = (EXPRESS_Rule) ((EXPRESS_Rule) tempRules.elementAt(r)).clone();
                        ruleTmp.setInherited(true);
                        ruleTmp.setInheritedFrom(superType);
                        ent3.getRules().addElement(ruleTmp);
                    }
                    unordered.removeElement(ent3);
                    schema.getArrangedExpressEntities().addElement(ent3);
                    arranged.addElement(ent3);
                    // Restart from the beginning of the list in the for-loop
                    i = -1;
                // This is a special case where arranged is not empty, but the final
                // entity in unordered has a supertype that is not in the arranged entities.
                // We can then remove recently added subtypes until the supertype is found.
                } else if (i == unordered.size() - 1) {
                    arranged.removeElement(arranged.lastElement());
                    if (arranged.size() > 0) {
                        i = -1;
                    } else {
                        i = unordered.size();
                    }
                }
                // The case where this entity is not satisfied with any of the above
                // conditions is done in the for-loop
            }
        }

        // Here comes something that is never valid EXPRESS:
        // all inverse declarations are moved to the end of the
        // attributes of each entity.
        Vector inverseLines = new Vector();
        Vector noninverseLines = new Vector();

        // Moves inverse attributes after all others, keeping the relative order within each group.
        // Both vectors are cleared for reuse with the next entity.
        for (i = 0; i < entities.size(); i++) {
            currentEntity = entities.elementAt(i);

            for (int a1 = 0; a1 < currentEntity.getAttributes().size(); a1++) {
                EXPRESS_Attribute attr4 = currentEntity.getAttributes().elementAt(a1);

                if (attr4.isInverse()) {
                    // An inverse target looked up in pass 2 can belong to an entity read later.
                    // Targets not yet defined are looked up again by name, now that every entity
                    // has been read.
                    if (!attr4.getInverseAttribute().isDefined()) {
                        attr4.setInverseAttribute(
                                ((EXPRESS_Entity) attr4.getType())
                                .getAttributes().getAttribute((attr4.getInverseAttribute()).getName()));
                    }
                    inverseLines.addElement(attr4);

                } else {
                    noninverseLines.addElement(attr4);
                }
            }
            currentEntity.getAttributes().removeAllElements();
            for (int b = 0; b < noninverseLines.size(); b++) {
                currentEntity.getAttributes().addElement(
                        (EXPRESS_Attribute) noninverseLines.elementAt(b));
            }
            for (int b = 0; b < inverseLines.size(); b++) {
                currentEntity.getAttributes().addElement(
                        (EXPRESS_Attribute) inverseLines.elementAt(b));
            }
            inverseLines.removeAllElements();
            noninverseLines.removeAllElements();
        }

        return true; //To tell that we are ok.
    }

    /**
     * Checks whether an attribute has been defined previously in an entity.
     *
     * @param name The attribute name.
     * @param entity The entity.
     * @return EXPRESS attribute
     */
    private EXPRESS_Attribute findOrAddAttribute(String name, EXPRESS_Entity entity) {
        EXPRESS_Attribute attribute;
        if (entity.getAttributes().checkAttribute(name) != null) {
            attribute = entity.getAttributes().getAttribute(name);
            attribute.setDefined(true);
        } else { //Create a new attribute and append it to the list of attributes
                 //belonging to entity
            attribute = new EXPRESS_Attribute(name, true);
            entity.getAttributes().addElement(attribute);
        }
        return attribute;
    }

    /**
     * Writes out the schema information in EXPRESS format (plain or HTML)
     *
     * @param path output file
     * @param HTML Html output?
     * @throws java.io.IOException if the file cannot be written
     */
    public void writeExpressFile(String path, boolean HTML) throws IOException {

        // The String that is to be written out to the output file
        StringBuilder exprToHTML = new StringBuilder();

        EXPRESS_Type currentType;
        EXPRESS_Type_Rule currentTypeRule;

        // Temporary entity and attribute used to the output string
        EXPRESS_Entity tmpEntity;
        EXPRESS_Attribute tmpAttr2;

        int i = 0;
        int a = 0;

        java.io.File outFile = null;
        FileWriter out = null;

        /********************* Start by constructing the HTML header ******/
        if (HTML) {
            /********************* First write the HTML header **********/
            exprToHTML.append("<HTML>\n");
            exprToHTML.append("<HEAD>\n");
            exprToHTML.append("<TITLE>EXPRESS HTML Converter</TITLE>\n");
            exprToHTML.append("</HEAD>\n");
            exprToHTML.append("<BODY> \n");
            exprToHTML.append("<PRE>\n");
            exprToHTML.append("SCHEMA <A NAME=\"" + schema.getName() + "\">" 
                    + schema.getName() + "</A>;\n\n");
        } else {
            exprToHTML.append("SCHEMA " + schema.getName().toUpperCase() + ";\n\n");
        }

        exprToHTML.append("-- Automatically generated by Examplesoft " + (new java.util.Date()).toString() + "\n\n");
        EXPRESS_Type_Vector tempTypes = schema.getExpressTypes();
        for (i = 0; i < tempTypes.size(); i++) {
            currentType = tempTypes.elementAt(i);
            if (!currentType.getType().equals("SIMPLE")) {
                exprToHTML.append("TYPE " + wrapAnchor(HTML, currentType.getName()) + " = ");
                if (currentType.getType().equals("ENUMERATION")) {
                    exprToHTML.append(currentType.getType() + " OF (\n");
                } else if (currentType.getType().equals("SELECT")) {
                    exprToHTML.append(currentType.getType() + " (\n");
                } else {
                    exprToHTML.append("");
                }

                for (a = 0; a < currentType.getItems().size(); a++) {

                    if (currentType.getType().equals("ENUMERATION")) {
                        exprToHTML.append(
                                "  " + ((EXPRESS_NamedDataType) currentType.getItems().
                                elementAt(a)).getName());
                    } else if (currentType.getType().equals("SELECT")) {
                        exprToHTML.append(
                                "  " + wrapLink(HTML, ((EXPRESS_NamedDataType) currentType.
                                getItems().elementAt(a)).getName()));
                    } else if (currentType.getIsAggregate()) {
                        exprToHTML.append(currentType.getAggregateType() + " [");
                        exprToHTML.append(currentType.getBotLimit() + ":");
                        exprToHTML.append(
                                currentType.getTopLimit() + "] OF " + currentType.getType());
                    } else {
                        exprToHTML.append(
                                (((EXPRESS_NamedDataType) currentType.getItems().elementAt(a))).getName());
                    }
                    if (currentType.getItems().size() > 1 && a != currentType.getItems().size() - 1) {
                        exprToHTML.append(",\n");
                    }
                }
                if (currentType.getType().equals("ENUMERATION") || 
                        currentType.getType().equals("SELECT")) {
                    exprToHTML.append(" );\n");
                } else {
                    exprToHTML.append(";\n");
                }

                // A WHERE or UNIQUE heading is written only when the rule kind changes, so
                // consecutive rules of one kind share a heading. Inherited rules are written
                // inside a block comment.
                boolean expectWhere = true;
                boolean expectUnique = true;
                for (int r = 0; r < currentType.getRules().size(); r++) {
                    currentTypeRule = (EXPRESS_Type_Rule) currentType.getRules().elementAt(r);
                    if (currentTypeRule.isInherited()) {
                        exprToHTML.append("  (*" + currentTypeRule.getType() + "  "
                                + currentTypeRule.getName() + ": "
                                + currentTypeRule.getRule() + ";*)\n");
                    } else {
                        if (expectWhere && currentTypeRule.getType().equals("WHERE")) {
                            expectWhere = false;
                            expectUnique = true;
                            exprToHTML.append("  " + currentTypeRule.getType() + "\n");
                        } else if (expectUnique && currentTypeRule.getType().equals("UNIQUE")) {
                            expectWhere = true;
                            expectUnique = false;
                            exprToHTML.append("  " + currentTypeRule.getType() + "\n");
                        }
                        exprToHTML.append("    " + currentTypeRule.getName() + ": "
                                + currentTypeRule.getRule() + ";\n");
                    }
                }
                exprToHTML.append("END_TYPE;\n\n");
            }
        }

        currentType = null;
        // Write the entities in the arranged (inheritance) order.
        entities = schema.getArrangedExpressEntities();

        for (i = 0; i < entities.size(); i++) {
            tmpEntity = entities.elementAt(i);

            // An undefined entity is written inside a block comment, which is closed after
            // END_ENTITY.
            if (tmpEntity.isDefined() == false) {
                //The whole entity is "commented" out (by (* )
                //since it is not defined in this EXPRESS schema
                exprToHTML.append("(*");
            }

            exprToHTML.append("ENTITY " + wrapAnchor(HTML, tmpEntity.getName()) + "\n");

            //OutPut Entity name, subtypes and supertypes (if any)
            if (tmpEntity.getSubEntity().size() > 0) {
                if (tmpEntity.isAbstract()) {
                    exprToHTML.append("  ABSTRACT ");
                } else {
                    exprToHTML.append("  ");
                }
                // One subtype gives "SUPERTYPE OF (A)". Several give "SUPERTYPE OF (ONEOF(" with
                // one name per line, closed by two parentheses.
                for (a = 0; a < tmpEntity.getSubEntity().size(); a++) {
                    EXPRESS_Entity sub = tmpEntity.getSubEntity().elementAt(a);
                    if (tmpEntity.getSubEntity().size() > 1) {
                        if (a == 0) {
                            exprToHTML.append("SUPERTYPE OF (ONEOF(\n");
                        }
                        exprToHTML.append("    ");
                    } else if (a == 0) {
                        exprToHTML.append("SUPERTYPE OF (");
                    }
                    exprToHTML.append(wrapLink(HTML, sub.getName()));
                    if (!sub.isDefined()) {
                        exprToHTML.append(" (** NOT DEFINED IN THIS SCHEMA **) ");
                    }
                    if (tmpEntity.getSubEntity().size() > 1) {
                        if (a == tmpEntity.getSubEntity().size() - 1) {
                            exprToHTML.append(")");
                        } else {
                            exprToHTML.append(",\n");
                        }
                    }
                }
                exprToHTML.append(")");
                if (tmpEntity.getSuperEntity().size() > 0) {
                    //the SUBTYPE clause follows on the next line
                    exprToHTML.append("\n");
                }
            }
            for (a = 0; a < tmpEntity.getSuperEntity().size(); a++) {
                EXPRESS_Entity sup = tmpEntity.getSuperEntity().elementAt(a);
                if (a == 0) {
                    exprToHTML.append("  SUBTYPE OF (");
                }
                exprToHTML.append(wrapLink(HTML, sup.getName()));
                if (a == tmpEntity.getSuperEntity().size() - 1) {
                    exprToHTML.append(")");
                } else if (tmpEntity.getSuperEntity().size() > 1) {
                    exprToHTML.append(",\n");
                }
            }
            if (tmpEntity.getSuperEntity().size() > 0 ||
                    tmpEntity.getSubEntity().size() > 0) {
                exprToHTML.append(";\n");
            }

            for (a = 0; a < tmpEntity.getAttributes().size(); a++) {
                tmpAttr2 = tmpEntity.getAttributes().elementAt(a);

                // Explicit attributes come first. Inverse and derived ones follow in the second
                // loop, so their section headings appear only once.
                if (!tmpAttr2.isInverse() && !tmpAttr2.isDerive()) {
                    if (tmpAttr2.isInherited()) {
                        exprToHTML.append("  (*");
                    } else if (tmpAttr2.isSelf()) {
                        exprToHTML.append("    SELF\\"
                                + wrapLink(HTML, tmpAttr2.getOverloadedEntity().getName()) + ".");
                    } else {
                        exprToHTML.append("    ");
                    }
                    exprToHTML.append(tmpAttr2.getName() + " : ");
                    if (tmpAttr2.isOptional()) {
                        exprToHTML.append("OPTIONAL ");
                    }
                    if (!tmpAttr2.getAggregateType().equals("")) {
                        String aTmp = tmpAttr2.getAggregateParameter();
                        exprToHTML.append(tmpAttr2.getAggregateType() + " ["
                                + tmpAttr2.getBotLimit() + ":"
                                + tmpAttr2.getTopLimit() + "] OF "
                                + wrapLink(HTML, aTmp) + " ");
                    }
                    if (tmpAttr2.isDefined()) {
                        exprToHTML.append(wrapLink(HTML, tmpAttr2.getType().getName()));
                    } else {
                        exprToHTML.append(" (** NOT DEFINED IN THIS SCHEMA **) ");
                    }
                    if (tmpAttr2.isInherited()) {
                        exprToHTML.append(";  # Inherited from "
                                + tmpAttr2.getInheritedFrom().getName() + " #  *)\n");
                    } else {
                        exprToHTML.append(";\n");
                    }
                }
            }

            // Section headings are written once per entity and only for own attributes. Inherited
            // ones carry the keyword inside their comment instead.
            boolean inverseTitle = true;
            boolean deriveTitle = true;
            for (int a1 = 0; a1 < tmpEntity.getAttributes().size(); a1++) {
                tmpAttr2 = tmpEntity.getAttributes().elementAt(a1);
                if (tmpAttr2.isInverse() || tmpAttr2.isDerive()) {
                    if (tmpAttr2.isInherited()) {
                        exprToHTML.append("  (*");
                        if (tmpAttr2.isInverse()) {
                            exprToHTML.append("INVERSE ");
                        }
                        if (tmpAttr2.isDerive()) {
                            exprToHTML.append("DERIVE ");
                        }
                    } else {
                        if (tmpAttr2.isInverse() && inverseTitle) {
                            exprToHTML.append("  INVERSE\n");
                            inverseTitle = false;
                        }
                        if (tmpAttr2.isDerive() && deriveTitle) {
                            exprToHTML.append("  DERIVE\n");
                            deriveTitle = false;
                        }
                        if (tmpAttr2.isSelf()) {
                            exprToHTML.append("    SELF\\" +
                                    wrapLink(HTML, tmpAttr2.getOverloadedEntity().getName()) + ".");
                        } else {
                            exprToHTML.append("    ");
                        }
                    }

                    exprToHTML.append(tmpAttr2.getName() + " : ");
                    if (tmpAttr2.isOptional()) {
                        exprToHTML.append("OPTIONAL ");
                    }
                    if (!tmpAttr2.getAggregateType().equals("")) {
                        String aTmp = tmpAttr2.getAggregateParameter();
                        exprToHTML.append(tmpAttr2.getAggregateType() + " ["
                                + tmpAttr2.getBotLimit() + ":"
                                + tmpAttr2.getTopLimit() + "] OF "
                                + wrapLink(HTML, aTmp) + " ");
                    }
                    if (tmpAttr2.isDefined()) {
                        exprToHTML.append(wrapLink(HTML, tmpAttr2.getType().getName()));
                    } else {
                        exprToHTML.append(" (** NOT DEFINED IN THIS SCHEMA **) ");
                    }
                    if (tmpAttr2.isInverse()) {
                        exprToHTML.append(" FOR ");
                        exprToHTML.append((tmpAttr2.getInverseAttribute()).getName());
                        if (tmpAttr2.getInverseAttribute().isDefined() == false) {
                            exprToHTML.append(" (** NOT DEFINED IN THIS SCHEMA **) ");
                        }
                    }
                    if (tmpAttr2.isDerive()) {
                        exprToHTML.append(tmpAttr2.getDeriveRule());
                    }
                    if (tmpAttr2.isInherited()) {
                        exprToHTML.append(";  # Inherited from "
                                + tmpAttr2.getInheritedFrom().getName() + " #  *)\n");
                    } else {
                        exprToHTML.append(";\n");
                    }
                }
            }

            boolean expectWhere = true;
            boolean expectUnique = true;
            for (int r = 0; r < tmpEntity.getRules().size(); r++) {
                EXPRESS_Rule rule = (EXPRESS_Rule) tmpEntity.getRules().elementAt(r);
                if (rule.isInherited()) {
                    exprToHTML.append("  (*" + rule.getType() + "  " + rule.getName() + ": "
                            + rule.getRule());
                    exprToHTML.append(";  # Inherited from " +
                            rule.getInheritedFrom().getName() + " #  *)\n");
                } else {
                    if (expectWhere && rule.getType().equals("WHERE")) {
                        expectWhere = false;
                        expectUnique = true;
                        exprToHTML.append("  " + rule.getType() + "\n");
                    } else if (expectUnique && rule.getType().equals("UNIQUE")) {
                        expectWhere = true;
                        expectUnique = false;
                        exprToHTML.append("  " + rule.getType() + "\n");
                    }
                    exprToHTML.append("    " + rule.getName() + ": " + rule.getRule() + ";\n");
                }
            }

            if (tmpEntity.isDefined() == false) { //Write out END_ENTITY at the right place
                exprToHTML.append("END_ENTITY;*)\n\n"); //end the comment with "*)" at the end
            } else {
                exprToHTML.append("END_ENTITY;\n\n");
            }
        } //End the output ("for" loop)

        exprToHTML.append("\nEND_SCHEMA;\n");

        /********************* End by constructing the HTML footer ******/
        if (HTML) {
            // write the HTML footer
            exprToHTML.append("</PRE>\n");
            exprToHTML.append("</BODY>\n");
            exprToHTML.append("</HTML>\n");
        }

        /********************** Write out the parsed schema file **********/
        try {
            // Replaces any existing file and writes with the platform default encoding.
            outFile = new java.io.File(path);
            out = new java.io.FileWriter(outFile);
            out.write(exprToHTML.toString());
            out.close();
        } catch (IOException e) {
            throw e;
        } catch (Exception exc) {
            throw exc;
        }
    }

    String wrapAnchor(boolean HTML, String originalString) {
        if (HTML) {
            return "<A NAME=\"" + originalString + "\">" + originalString + "</A>";
        } else {
            return originalString;
        }
    }

    /**
     * Built-in simple types get no link because no TYPE anchor is ever written for them.
     */
    String wrapLink(boolean HTML, String originalString) {
        if (HTML) {
            EXPRESS_Type tmpType = schema.getExpressTypes().checkType(originalString);
            if (tmpType != null && tmpType.getType().equals("SIMPLE")) {
                return originalString;
            } else {
                return "<A HREF=\"#" + originalString + "\">" + originalString + "</A>";
            }
        } else {
            return originalString;
        }
    }
}
