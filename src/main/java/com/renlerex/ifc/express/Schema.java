/*
 * Holds a parsed EXPRESS schema model (its name, entities keyed by name, the ordered entity list
 * and the defined types) and turns it into Java source files or a serialized .sch snapshot.
 * writeJavaFile first maps each SELECT member to the select types that list it, then writes one
 * interface per SELECT and one class per type and per defined entity, filling text templates from
 * a resource bundle through MessageFormat. writeSchema and readSchema serialize and restore the
 * name, the entity map and the types, in that order. main ties the steps together: it parses a
 * schema file, generates sources, then writes the snapshot.
 */
package com.renlerex.ifc.express;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.invoke.MethodHandles;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements EXPRESS schema functionality and contains the schema model
 */
public class Schema implements java.io.Serializable, Cloneable {

    // name of the schema
    private String schemaName;

    /**
     * Stays "N/A" unless setOriginalSchemaString is called, and it is not part of the serialized
     * snapshot.
     */
    private String originalSchemaString = "N/A";

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private static final long serialVersionUID = 2063232600846500888L;

    /**
     * Supplies the template texts looked up by key in formatTemplate and appendComment; a missing
     * key throws MissingResourceException when that fragment is generated.
     */
    private static ResourceBundle templates = ResourceBundle.getBundle("com.renlerex.ifc.express.Schema");

    public Schema() {
        schemaName = null;
    }

    public Schema(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getName() {
        return schemaName;
    }

    public void setName(String schemaName) {
        this.schemaName = schemaName;
    }

    public void setOriginalSchemaString(String original) {
        originalSchemaString = original;
    }

    public EXPRESS_Entity_Vector getArrangedExpressEntities() {
        return arrangedEntities;
    }

    public HashMap<String, EXPRESS_Entity> getEntityNames() {
        return entityNames;
    }

    /**
     * Looks up the key exactly as given; entities put in by writeSchema are keyed by their
     * uppercased name.
     */
    public EXPRESS_Entity getEntityWithName(String name) {
        return entityNames.get(name);
    }

    public EXPRESS_Type_Vector getExpressTypes() {
        return eTypes;
    }

    public String getOriginalSchemaString() {
        return originalSchemaString;
    }

    /**
     * The leading slash resolves the name from the classpath root, and a missing resource is
     * reported as an IOException rather than passed on as a null stream.
     */
    public void readSchema(final String file) throws java.io.IOException,
            ClassNotFoundException {
        try (InputStream in = getClass()
                .getResourceAsStream("/" + file)) {
            if (in == null) {
                throw new java.io.IOException("Schema " + file + " is not available");
            }
            readSchemaData(in);
        }
    }

    private void readSchemaData(InputStream in) throws java.io.IOException,
            ClassNotFoundException {
        // read and restore schema, entityArr and eTypes objects
        try (ObjectInputStream s = new ObjectInputStream(in);) {
            // Reads must follow the order in which writeSchema writes: name, entity map, types.
            // arrangedEntities is not touched, so getArrangedExpressEntities still returns
            // whatever it held before the read.
            this.schemaName = (String) s.readObject();
            // no need to restore arrangedEntities
            this.entityNames = (HashMap<String, EXPRESS_Entity>) s.readObject();
            this.eTypes = (EXPRESS_Type_Vector) s.readObject();
        }
    }

    public void writeSchema(String file) {
        // Clear rules
        // We will not write rules into these files
        for (EXPRESS_Entity ent : arrangedEntities) {
            // Clears each arranged entity's rules in place, so the live model loses them too;
            // writeJavaFile must run before this if rules should appear in generated classes. Each
            // entity is also stored under its uppercased name, replacing any entry with that key.
            ent.getRules().clear();
            entityNames.put(ent.name.toUpperCase(), ent);
        }

        // Write errors are only logged, so a caller cannot tell from the return whether the file
        // was written.
        try (OutputStream fos = new FileOutputStream(file);
                OutputStream buffered = new BufferedOutputStream(fos);
                ObjectOutputStream s = new ObjectOutputStream(buffered);) {
            s.writeObject(schemaName);
            // we write entityNames vector instead of arrangedEntities
            s.writeObject(entityNames);
            s.writeObject(eTypes);
            s.flush();
        } catch (IOException ex) {
            logger.error("Error writing schema to file {}", file, ex);
        }
    }

    /**
     * Generates Java source files for the types and entities of the schema
     */
    public void writeJavaFile(String outputPackage, String basePackage) {

        /*
         * Prepare output folder
         */
        String folder;

        // A null outputPackage writes under the working directory; otherwise the path is used as
        // given and must already exist, since mkdir below creates only the last level.
        if (outputPackage == null)
            folder = new String(".");
        else {
            folder = outputPackage + File.separator;
        }

        File _folder = new File(folder);

        /*
         * Save the references in the vector
         */
        EXPRESS_Entity_Vector ev = arrangedEntities;

        SCHEMA_Dependencies dependencies = new SCHEMA_Dependencies();
        /*
         * Create a folder for all the generated files
         */
        File schemaFolder = new File(_folder, getName().toLowerCase());
        // The mkdir result is ignored, so an existing schema folder is reused; if it cannot be
        // created, each later file write fails inside its own catch block.
        schemaFolder.mkdir();
        folder = schemaFolder.getPath() + File.separator;
        // Collect the select types each type belongs to
        collectSelectFunctions();
        // Runs after collectSelectFunctions because a SELECT that is itself a member of another
        // SELECT gets its extends clause from that map, and the class headers written below read
        // the same map.
        writeSelectInterfaces(folder, basePackage);
        /*
         * Loop through the types
         */
        for (int i = 0; i < eTypes.size(); i++) {
            final EXPRESS_Type type = eTypes.elementAt(i);
            final String strType = type.getType();
            // Built-in kinds get a dedicated wrapper class, and SELECT types are skipped because
            // they were written as interfaces above. Any other kind goes to writeNamedTypeClass,
            // whose superclass is that kind's uppercased name.
            if (strType.equals("STRING") || strType.equals("BINARY") || strType.equals("LOGICAL")
                    || strType.equals("BOOLEAN") || strType.equals("INTEGER") || strType.equals("NUMBER")
                    || strType.equals("REAL") || strType.equals("ENUMERATION")) {
                writeTypeClass(folder, basePackage, type);
            } else if (strType.equals("SIMPLE") || strType.equals("SELECT")) {
                // No class is written here for SIMPLE and SELECT types
            } else {
                String name = type.getName();
                writeNamedTypeClass(folder, basePackage, type, name, name.toUpperCase());
            }
        }
        /*
         * Loop through all the entities
         */
        for (final EXPRESS_Entity expressEntity : (EXPRESS_Entity_Vector) ev.clone()) {
            // Loops over a clone of arrangedEntities; each defined, non-simple entity has its
            // source built into this buffer and written to NAME.java, NAME being the uppercased
            // entity name.
            final StringBuffer sb = new StringBuffer(2000);

            // Skip undefined and simple entities
            if (!(expressEntity.isDefined()) || expressEntity.isSimple()) {
                continue;
            }

            // Get the underlying Entity name in capital letters
            final String name = expressEntity.getName().toUpperCase();

            String superName = "SuperRoot";
            // A single Java superclass is required: a second supertype throws
            // IllegalStateException, which leaves writeJavaFile with the remaining entities
            // unwritten. With no supertype the class extends SuperRoot.
            if (expressEntity.getSuperEntity().size() == 1) {
                superName = expressEntity.getSuperEntity().get(0).getName().toUpperCase();
            } else if (expressEntity.getSuperEntity().size() > 1) {
                throw new IllegalStateException("More than one super classes!");
            }

            appendClassHeader(basePackage, name, superName, name.toUpperCase(), sb);

            /*
             * Get the attributes
             */
            for (int i = 0; i < expressEntity.getAttributes().size(); i++) {
                // Fields are declared only for attributes the entity owns or that the source
                // entity marks as redefined; an inherited attribute that is not redefined is
                // skipped here and in the getter and setter loop below.
                final EXPRESS_Attribute attr = expressEntity.getAttributes().elementAt(i);

                /*
                 * Skip the inherited attribute (if it was not redefined)
                 */
                if (attr.isInherited()) {
                    // Check for the redefinition
                    if (!attr.getInheritedFrom().getAttributes().checkAttribute(attr.getName())
                            .isRedefined()) {
                        continue;
                    }
                }

                /*
                 * Create a Java field name
                 */
                final String f = toFieldName(attr);
                final String classType = attr.getAttributeType();

                /*
                 * Derived attributes get no field
                 */
                if (!attr.isAggregate()) {
                    // Derived attributes get no field in either branch, and aggregate ones take
                    // the aggregate parameter string, such as java.util.List<IFCREAL>, as their
                    // type.
                    if (!attr.isDerive()) {
                        sb.append(formatTemplate("singletonAttribute", classType, f));
                    }
                } else {
                    if (!attr.isDerive()) {
                        String type;
                        // Both branches use the same aggregate parameter type and differ only in
                        // which template they fill.
                        if (!attr.isInverse()) {
                            type = attr.getAggregateParameter();
                            // Generate the vector
                            sb.append(formatTemplate("inverseVectorAttribute", type, f));
                        } else {
                            // Generate the vector
                            type = attr.getAggregateParameter();
                            sb.append(formatTemplate("vectorAttribute", type, f));
                        }
                    }
                }
            }

            // Include DERIVE entity attributes
            sb.append(dependencies.readDeriveFile());
            sb.append("\n\n");

            /*
             * Generate all the rules
             */
            for (int i = 0; i < expressEntity.getRules().size(); i++) {
                // Only the entity's own rules are emitted; each element is cast to EXPRESS_Rule,
                // and the template receives its type, name and text in that order.
                final EXPRESS_Rule r = (EXPRESS_Rule) expressEntity.getRules().elementAt(i);
                if (r.isInherited()) {
                    continue;
                }
                sb.append(formatTemplate("rule", r.getType(), r.getName(), r.getRule()));
            }

            /*
             * Write the constructors
             */
            sb.append(formatTemplate("noArgConstructor", name));

            // The argument list takes every non-inverse attribute except derived ones. It keeps a
            // derived attribute that is self-owned and whose namesake in the overloaded entity is
            // not derived; setAllAttributes below applies the same filter, so list positions
            // match.
            if (expressEntity.getAttributes().size() > 0) {
                StringBuilder args = new StringBuilder();
                for (final EXPRESS_Attribute attr : expressEntity.getAttributes()) {
                    if (attr.isInverse()) {
                        // Skip the inverse attributes
                        continue;
                    }
                    // skip DERIVE attr
                    if (attr.isDerive()) {
                        if (!attr.isSelf()) {
                            continue;
                        }
                        if (attr.getOverloadedEntity().getAttributes().checkAttribute(attr.getName())
                                .isDerive()) {
                            continue;
                        }
                    }
                    args.append(attributeDeclaration(attr)).append(", ");
                }

                // If every attribute was filtered out, no argument constructor is written.
                // Deleting the last two characters drops the trailing ", ": "IFCLABEL name,
                // IFCTEXT tag, " becomes "IFCLABEL name, IFCTEXT tag".
                if (args.length() > 0) {
                    // Cut out the last ","
                    args.delete(args.length() - 2, args.length());
                    sb.append(formatTemplate("constructorWithArgs", name, args));
                    /*
                     * Set the attributes in the constructor
                     */
                    for (int i = 0; i < expressEntity.getAttributes().size(); i++) {
                        final EXPRESS_Attribute attr = expressEntity.getAttributes().elementAt(i);
                        if (attr.isInverse()) {
                            // Skip the inverse attributes
                            continue;
                        }
                        if (attr.isDerive()) {
                            continue;
                        }
                        final String f = toFieldName(attr);
                        // The setter is named from getName() as written, and the "  }" appended
                        // after this loop is written only together with constructorWithArgs,
                        // closing that constructor.
                        sb.append("    this.set" + attr.getName() + "(" + f + ");\n");
                    }
                    sb.append("  }\n\n");
                }
            }
            String methodName = "  public void setAllAttributes(";
            boolean isZeroAttr = true;
            int paramCount = 0;
            if (expressEntity.getAttributes().size() > 0) {
                for (int ik = 0; ik < expressEntity.getAttributes().size(); ik++) {
                    EXPRESS_Attribute attr = expressEntity.getAttributes()
                            .elementAt(ik);
                    // skip inverses and and those derived dedicated to
                    // other entities
                    if (attr.isInverse()) {
                        continue;
                    }
                    if (attr.isDerive() && !(attr.isSelf()
                            && !attr.getOverloadedEntity().getAttributes()
                            .checkAttribute(attr.getName()).isDerive())) {
                        continue;
                    }
                    // The method header is appended on the first attribute that passes the filter,
                    // so an entity whose attributes are all inverse or excluded derived ones gets
                    // no setAllAttributes.
                    if (isZeroAttr) {
                        sb.append(methodName+"java.util.List attributes_)  {\n");
                        isZeroAttr = false;
                    }
                    String paramType;
                    if (attr.isAggregate()) {
                        paramType = attr.getAggregateParameter();
                    } else {
                        paramType = attr.getAttributeType();
                    }
                    // Inverse attributes were already skipped above, so only derived ones reach
                    // the first branch.
                    if (attr.isInverse() || attr.isDerive()) {
                        if (attr.isDerive()) {
                            sb.append("    //this is DERIVE attribute\n");
                        }
                    } else {
                        sb.append("    this.set" + attr.getNameTitleCase());
                        sb.append("((" + paramType + ")attributes_.get(" + paramCount + "));\n");
                    }
                    // paramCount also advances for derived attributes, which only leave a marker
                    // comment, so indices follow the constructor's parameter order. For A, inverse
                    // B, self-derived C and D, A reads index 0 and D reads index 2.
                    paramCount++;
                }
                if (!isZeroAttr) {
                    sb.append("  }\n\n");
                }
            }

            // create getAllAttributes method
            if (expressEntity.getAttributes().size() > 0) {
                // Unlike setAllAttributes, this lists every attribute in declaration order,
                // inverse and derived ones included, so its size can exceed what setAllAttributes
                // reads.
                sb.append("  public java.util.List getAllAttributes() {\n");
                sb.append("    java.util.ArrayList values = new java.util.ArrayList();\n\n");
                for (final EXPRESS_Attribute attr : expressEntity.getAttributes()) {
                    sb.append("    values.add(this.get" + attr.getNameTitleCase() + "());\n");
                }
                sb.append("    return values;\n");
                sb.append("  }\n\n");
            }

            /*
             * Generate the getter / setter for all the attributes
             */
            for (int i = 0; i < expressEntity.getAttributes().size(); i++) {
                final EXPRESS_Attribute attr = expressEntity.getAttributes()
                        .elementAt(i);
                // Create the field name
                final String fn = toFieldName(attr);

                // work out the type of the attribute for the function arguments
                String t = attr.isAggregate() ? attr.getAggregateParameter() : attr.getAttributeType();

                // get the title cased name of the attribute
                String tc = attr.getNameTitleCase();

                /*
                 * Inherited attributes are only written if they were redefined
                 */
                if (attr.isInherited()) {
                    // An inherited attribute that its source entity marks as redefined gets a
                    // setter (unless it is derived) and a getter returning the field, preceded by
                    // a note naming that entity; continue then skips the handling for owned
                    // attributes.
                    if (!attr.getInheritedFrom().getAttributes().checkAttribute(attr.getName())
                            .isRedefined()) {
                        continue;
                    }

                    if (!attr.isDerive()) {
                        sb.append("  public void set" + tc + "(" + t + " " + fn + "_ ) {\n");
                        sb.append("    " + fn + " = " + fn + "_;\n");
                        sb.append("  }\n\n");
                    }

                    // attrValues holds existing DERIVE file text, read only for derived attributes
                    // when such a file exists, and is passed to validateDeriveComment.
                    StringBuffer attrValues = new StringBuffer();
                    StringBuffer attrComment = new StringBuffer();
                    // pull the derive attributes from DERIVE file
                    if (attr.isDerive()) {
                        if (dependencies.hasDeriveFile()) {
                            attrValues.append(dependencies.readDeriveAttributes());
                        }
                    }
                    attrComment.append("  // This attribute is redefined in some other subclass of "
                            + attr.getInheritedFrom().getName() + "\n");
                    attrComment.append("  public " + t + " get" + tc + "() {\n");
                    if (attr.isDerive()) {
                        attrComment.append(formatTemplate("derivedAttributeBody", fn, t, attr.getDeriveRule()));
                    }
                    attrComment.append("    return " + fn + ";\n");
                    attrComment.append("  }\n\n");
                    //*Control block for the DERIVE attributes defined in DERIVE file
                    if (attr.isDerive()) {
                        // A result of 1 prepends the existing text as a block comment before
                        // saving the getter to the DERIVE file, 2 saves nothing, and any other
                        // value saves the getter alone; the getter is appended to the class in
                        // every case.
                        if (dependencies.validateDeriveComment(attrValues.toString(), fn, t, attr.getDeriveRule()) == 1) {
                            attrComment.insert(0, "  /*\n" + attrValues + "\n  */\n\n ");
                            dependencies.writeDeriveAttributes(getName(), fn, attrComment);
                        } else if (dependencies.validateDeriveComment(attrValues.toString(), fn, t, attr.getDeriveRule()) == 2) {
                        } else {
                            dependencies.writeDeriveAttributes(getName(), fn, attrComment);
                        }
                    }
                    sb.append(attrComment);
                    continue;
                }

                /*
                 * Create the setter unless the attribute is derived
                 */
                if (!attr.isDerive()) {
                    sb.append(formatTemplate("attributeSetter", tc, t, fn));
                }

                StringBuffer attrValues = new StringBuffer();
                StringBuffer attrComment = new StringBuffer();

                // pull the derive attributes from DERIVE file
                if (attr.isDerive()) {
                    if (dependencies.hasDeriveFile()) {
                        attrValues.append(dependencies.readDeriveAttributes());
                    }
                }

                // Self-owned or redefined attributes get a getter that returns null. For a
                // self-owned one the return type comes from the same-named attribute of the
                // overloaded entity (its aggregate parameter or plain type), not from this
                // attribute.
                if (attr.isSelf() || attr.isRedefined()) {
                    // Redefined attributes get a getter that returns null
                    if (attr.isSelf()) {
                        attrComment.append("  // This attribute is redefined from entity "
                                + attr.getOverloadedEntity().getName() + "\n");
                        final EXPRESS_Attribute attribute = attr.getOverloadedEntity().getAttributes()
                                .getAttribute(attr.getName());
                        final String overloadedType = attribute.isAggregate() ? attribute.getAggregateParameter()
                                : attribute.getAttributeType();
                        attrComment.append("  public " + overloadedType + " get" + tc + "() {\n");
                    } else {
                        attrComment.append("  // This attribute is redefined in subclass\n");
                        attrComment.append("  public " + t + " get" + tc + "() {\n");
                    }
                    if (attr.isDerive()) {
                        attrComment.append(formatTemplate("derivedAttributeBody", fn, t, attr.getDeriveRule()));
                    }
                    attrComment.append("    return null;\n");
                    attrComment.append("  }\n\n");
                } else {
                    String comment = "";
                    // Normal attribute
                    if (attr.isDerive()) {
                        comment = formatTemplate("derivedAttributeComment", fn, t, attr.getDeriveRule());
                    }

                    // Derived takes precedence over aggregate, so a derived aggregate uses
                    // derivedAttributeGetter; the comment argument stays empty for non-derived
                    // attributes.
                    String type = "attributeGetter";
                    if (attr.isDerive()) {
                        type = "derivedAttributeGetter";
                    } else if (attr.isAggregate()) {
                        type = "aggregateAttributeGetter";
                    }

                    attrComment.append(formatTemplate(type, tc, t, fn, comment));
                }

                // *Control block for the DERIVE attributes defined in DERIVE file
                if (attr.isDerive()) {
                    // Same three-way DERIVE file handling as for inherited redefined attributes
                    // above.
                    if (dependencies.validateDeriveComment(attrValues.toString(), fn, t, attr.getDeriveRule()) == 1) {
                        attrComment.insert(0, "  /*\n" + attrValues + "\n  */\n\n ");
                        dependencies.writeDeriveAttributes(getName(), fn, attrComment);
                    } else if (dependencies.validateDeriveComment(attrValues.toString(), fn, t, attr.getDeriveRule()) == 2) {
                    } else {
                        dependencies.writeDeriveAttributes(getName(), fn, attrComment);
                    }
                }

                sb.append(attrComment);
            }

            // Append the remaining dependency content
            sb.append(dependencies.readMetFiles());

            /*
             * Close the class definition
             */
            sb.append("}\n\n\n");

            try {
                // FileWriter uses the platform default charset and overwrites an existing file; an
                // IOException is ignored and generation moves on to the next entity.
                File f = new File(folder + name + ".java");
                FileWriter fw = new FileWriter(f);
                fw.write(sb.toString());
                fw.close();
            } catch (IOException ex) {
            }

        }

        StringBuffer sb = null;
    }

    // Type name, list of the select types containing it
    private final HashMap<String, Vector<String>> selectFunctions = new HashMap<>();

    /**
     * Inverts the SELECT definitions: each member's uppercased name maps to the names of the
     * select types listing it, in eTypes order, and items are cast to EXPRESS_NamedDataType. If
     * IfcA and IfcB both list IfcX, the entry for IFCX is [IfcA, IfcB]; entries are appended and
     * never removed.
     */
    private void collectSelectFunctions() {
        for (EXPRESS_Type type : eTypes) {
            String strType = type.getType();
            if (strType.equals("SELECT")) {
                for (EXPRESS_GenericEntity item : type.getItems()) {
                    EXPRESS_NamedDataType entity = (EXPRESS_NamedDataType) item;
                    final String subName = entity.getName().toUpperCase();
                    Vector<String> supertypeList = selectFunctions.get(subName);
                    if (supertypeList == null) {
                        supertypeList = new Vector<>();
                        selectFunctions.put(subName, supertypeList);
                    }
                    supertypeList.add(type.getName());
                }
            }
        }
    }

    /**
     * Produces a parameter declaration of the form "TYPE name", where aggregates use their
     * aggregate parameter as the type.
     */
    private String attributeDeclaration(EXPRESS_Attribute attr) {
        String type = attr.isAggregate() ? attr.getAggregateParameter() : attr.getAttributeType();
        return type + " " + toFieldName(attr);
    }

    /**
     * Lowercases only the first character, so Name becomes name and IFCThing becomes iFCThing; an
     * empty name throws StringIndexOutOfBoundsException.
     */
    private String toFieldName(EXPRESS_Attribute attr) {
        final String name = attr.getName();
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private void writeNamedTypeClass(String folder, String basePackage, EXPRESS_Type t,
            String name, String className) {
        // A TYPE kind extends SuperRoot instead of a class named TYPE. Aggregate kinds extend
        // java.util.ArrayList of the element class and use the aggregate constructor and setter
        // templates; others use the single-value ones with the kind as argument.
        final String superClass = javaTypeName(t);
        /*
         * Create an instance of the string buffer
         */
        StringBuffer sb = new StringBuffer(2000);

        /*
         * Write the class header; a TYPE parent becomes SuperRoot
         */
        appendClassHeader(basePackage, name, superClass.equals("TYPE") ? "SuperRoot" : superClass,
                className, sb);

        /*
         * Create constructors
         */
        sb.append("\n");
        sb.append(formatTemplate("noArgConstructor", className));
        if (t.getIsAggregate()) {
            sb.append(formatTemplate("aggregateConstructor", className));
        } else {
            sb.append(formatTemplate("singletonArgConstructors", className, superClass));
        }

        /*
         * Write down the getAllAttributes method
         */
        sb.append(formatTemplate("getAllAttributes", superClass));

        /*
         * Write the setAllAttributes method Distinguish if aggregate or not aggregate
         */
        if (t.getIsAggregate()) {
            sb.append(formatTemplate("setAllAggregateAttributes"));
        } else {
            sb.append(formatTemplate("setAllAttributes", superClass));
        }
        /*
         * Close the class definition
         */
        sb.append("}\n");

        /*
         * Write the file
         */
        try {
            File f = new File(folder + className + ".java");
            try (FileWriter fw = new FileWriter(f)) {
                fw.write(sb.toString());
            }
        } catch (IOException ex) {
        }
    }

    private void writeTypeClass(String folder, String basePackage, EXPRESS_Type t) {
        final String name = t.getName();
        // For aggregates superClass becomes java.util.ArrayList<...>, so none of the BOOLEAN,
        // LOGICAL or ENUMERATION checks match and the last branch writes no constructor, leaving
        // only the header.
        String superClass = javaTypeName(t);

        String className = name.toUpperCase();
        /*
         * Create an instance of the string buffer
         */
        StringBuffer sb = new StringBuffer(2000);

        /*
         * Write the class header
         */
        appendClassHeader(basePackage, name, superClass, className, sb);

        if (superClass.equals("BOOLEAN")) {
            sb.append(formatTemplate("booleanClassBody", className));
        } else if (superClass.equals("LOGICAL")) {
            sb.append(formatTemplate("logicalClassBody", className));
        } else if (superClass.equals("ENUMERATION")) {
            // Enumeration classes get a private constructor and one field per listed item, named
            // by the item's uppercased name; items are cast to EXPRESS_NamedDataType.
            sb.append(formatTemplate("privateConstructor", className));
            for (Object o : t.getItems()) {
                EXPRESS_NamedDataType dataType = (EXPRESS_NamedDataType) o;
                String fieldName = dataType.getName().toUpperCase();
                sb.append(formatTemplate("enumerationField", className, fieldName));
            }
        } else {
            // *Standard stuff for other classes
            if (!t.getIsAggregate()) {
                /*
                 * Create constructors Do not create them if this is aggregate thing
                 */
                sb.append(formatTemplate("primitiveClassConstructor", className));
                // Numeric types get an additional constructor
                if (superClass.equals("REAL") || superClass.equals("NUMBER")) {
                    sb.append(formatTemplate("primitiveClassNumericConstructor", className));
                }
            }
        }

        /*
         * Close the class definition
         */
        sb.append("\n" + "}\n");

        /*
         * Write the file
         */
        try {
            File f = new File(folder + className + ".java");
            try (FileWriter fw = new FileWriter(f)) {
                fw.write(sb.toString());
            }
        } catch (IOException ex) {
        }
    }

    private String javaTypeName(EXPRESS_Type type) {
        // Uppercases the kind and wraps it for aggregates: an aggregate of kind real gives
        // java.util.ArrayList<REAL>.
        String superClass = type.getType().toUpperCase();

        if (type.getIsAggregate()) {
            superClass = "java.util.ArrayList<" + superClass + ">";
        }
        return superClass;
    }

    // Writes class header to string buffer
    private void appendClassHeader(String packageName, String name, String parent,
            String className, StringBuffer sb) {
        // The bundle's comment text precedes every declaration; the implements clause is empty
        // unless the class is a member of some SELECT.
        appendComment(sb);
        String implementsSelect = selectSupertypeClause(className, "implements");
        sb.append(formatTemplate("classDefinition", packageName, name, className, parent, implementsSelect));
    }

    private String selectSupertypeClause(String className, String keyword) {
        // Returns the keyword plus the uppercased select names joined by ", ", such as "implements
        // IFCA, IFCB", or an empty string when the class belongs to no SELECT.
        Vector<String> interfaces = selectFunctions.get(className);
        if (interfaces != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(keyword).append(" ");
            Iterator<String> supertypeItr = interfaces.iterator();
            while (supertypeItr.hasNext()) {
                builder.append(supertypeItr.next().toString().toUpperCase());
                if (supertypeItr.hasNext()) {
                    builder.append(", ");
                }
            }
            return builder.toString();
        } else {
            return "";
        }
    }

    private String formatTemplate(String templateId, Object ... args) {
        // Arguments go through MessageFormat, so those templates must write a literal quote as two
        // quotes and use braces only as placeholders; templates fetched without arguments are
        // returned verbatim, quotes included.
        String template = templates.getString(templateId);
        if (args.length > 0) {
            template = MessageFormat.format(template, args);
        }
        return template;
    }

    private void writeSelectInterfaces(String folder, String basePackage) {

        for (int h = 0; h < eTypes.size(); h++) {
            EXPRESS_Type type_ = eTypes.elementAt(h);
            String type = type_.getType();
            Vector<String> supertypeList = null;
            // Each SELECT becomes an interface; a SELECT that is itself a member of another SELECT
            // extends that interface, and the kind string "SELECT" is passed as a template
            // argument.
            if (type.equals("SELECT")) {

                StringBuffer sb = new StringBuffer(2000);
                appendComment(sb);
                String name = type_.getName();
                String className = name.toUpperCase();

                String extendsSelect = selectSupertypeClause(className, "extends");
                sb.append(formatTemplate("interfaceDefinition", basePackage, name, className, type, extendsSelect));

                // Write the file
                try {
                    File f = new File(folder + className + ".java");
                    try (FileWriter fw = new FileWriter(f)) {
                        fw.write(sb.toString());
                    }
                } catch (IOException ex) {
                }
            }
        }

    }

    private void appendComment(StringBuffer sb) {
        sb.append(templates.getString("comment"));
    }

    public static void main(final String[] args) {
        // Expects the schema path, output folder and base package; fewer arguments throw
        // ArrayIndexOutOfBoundsException before the try below.
        String pathToSchema = args[0];
        String outputFolder = args[1];
        String basePackage = args[2];

        try {
            // Reads the schema as US-ASCII and hands the text to EXPRESS_Schema, which provides
            // the model.
            final String contents = readFileAsString(pathToSchema, StandardCharsets.US_ASCII);
            final Schema schema = new EXPRESS_Schema(contents).getSchema();
            // Sources are generated before the snapshot because writeSchema clears the entity
            // rules that class generation emits.
            schema.writeJavaFile(outputFolder, basePackage);

            String fileName = new File(pathToSchema).getName();
            // Only an .exp extension is replaced: IFC4.exp gives IFC4.sch, while IFC4.txt gives
            // IFC4.txt.sch. The snapshot goes into the output folder itself, not the schema
            // subfolder.
            if (fileName.endsWith(".exp")) {
                fileName = fileName.substring(0, fileName.lastIndexOf('.'));
            }
            schema.writeSchema(outputFolder + File.separatorChar + fileName + ".sch");
        } catch (IOException ex) {
            logger.error("Unable to write to {}", outputFolder, ex);
        } catch (Exception e) {
            // Any other exception, such as the IllegalStateException for an entity with two
            // supertypes, is logged with the schema path.
            logger.error("Something went wrong while trying to write schema {}", pathToSchema, e);
        }
    }

    /**
     * Loads the whole file into memory at once and decodes it with the given charset.
     */
    static String readFileAsString(String path, Charset encoding) throws IOException {
        byte[] encoded = Files.readAllBytes(Paths.get(path));
        return new String(encoded, encoding);
    }

    // // // // Private fields and structures // // // //

    private EXPRESS_Entity_Vector arrangedEntities = new EXPRESS_Entity_Vector();
    private EXPRESS_Type_Vector eTypes = new EXPRESS_Type_Vector();
    /**
     * HashMap rounds the 2003 capacity up to 2048 buckets, so with load factor 0.9 it first
     * resizes after about 1843 entries.
     */
    private HashMap<String, EXPRESS_Entity> entityNames = new HashMap<>(2003, 0.9f);
}
