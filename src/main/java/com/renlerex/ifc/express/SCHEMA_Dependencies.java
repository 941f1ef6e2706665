/*
 * Maps a schema name to the names of a relationship class, an ID attribute, its type and two
 * accessor methods, and answers "N/A" for any other schema. It also reads and writes derive data
 * under "APe" and reads ".met" files from "temp", both relative to the working directory. Most
 * readers return whatever they collected before an error, so callers get a possibly empty buffer
 * rather than an exception.
 */
package com.renlerex.ifc.express;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class SCHEMA_Dependencies {

    /**
     * Matching ignores case, so "ifc151" yields "IFCRELCONTAINS". Only TC_PRODUCT_MODEL gets the
     * TC_ prefixed class name, and a null schemaName throws NullPointerException.
     */
    public String getNameOfRelClass (String schemaName) {

        if (schemaName.equalsIgnoreCase ("TC_PRODUCT_MODEL"))
            return "TC_IFCRELCONTAINS";

        if (schemaName.equalsIgnoreCase ("IFC150FINAL")
                || schemaName.equalsIgnoreCase ("IFC151")
                || schemaName.equalsIgnoreCase ("IFC151ADDENDUM1"))
            return "IFCRELCONTAINS";

        return "N/A";
    }
    
    /**
     * All four known schemas share the same ID attribute name, unlike the class names, which
     * differ by prefix.
     */
    public String getNameOfIDAttribute (String schemaName) {

        if (schemaName.equalsIgnoreCase ("TC_PRODUCT_MODEL")
                || schemaName.equalsIgnoreCase ("IFC150FINAL")
                || schemaName.equalsIgnoreCase ("IFC151")
                || schemaName.equalsIgnoreCase ("IFC151ADDENDUM1"))
            return "ProjectId";

        return "N/A";
    }

    public String getNameOfMethod_getRelatingObject (String schemaName) {

        if (schemaName.equalsIgnoreCase ("TC_PRODUCT_MODEL")
                || schemaName.equalsIgnoreCase ("IFC150FINAL")
                || schemaName.equalsIgnoreCase ("IFC151")
                || schemaName.equalsIgnoreCase ("IFC151ADDENDUM1")) 
            return "getRelatingObject";

        return "N/A";
    }
    
    public String getNameOfMethod_getRelatedObjects (String schemaName) {
        if (schemaName.equalsIgnoreCase ("TC_PRODUCT_MODEL")
                || schemaName.equalsIgnoreCase ("IFC150FINAL")
                || schemaName.equalsIgnoreCase ("IFC151")
                || schemaName.equalsIgnoreCase ("IFC151ADDENDUM1")) 
            return "getRelatedObjects";

        return "N/A";
    }

    /**
     * Uses the same prefix split as getNameOfRelClass: the TC_ name for TC_PRODUCT_MODEL and the
     * unprefixed name for the three IFC schemas.
     */
    public String getTypeIDAttribute (String schemaName) {
        
        if (schemaName.equalsIgnoreCase ("TC_PRODUCT_MODEL"))
            return "TC_IFCPROJECTUNIQUEID";

        if (schemaName.equalsIgnoreCase ("IFC150FINAL") ||
                schemaName.equalsIgnoreCase ("IFC151") ||
                schemaName.equalsIgnoreCase ("IFC151ADDENDUM1"))
            return "IFCPROJECTUNIQUEID";

        return "N/A";
    }
    
    
    /**
     * Reads the derive file; read errors are ignored.
     *
     * @return StringBuffer
     */
    StringBuffer readDeriveFile () {
        StringBuffer sbAux = new StringBuffer ();
        String line = new String (); 
        File directory = null;
        String dirStr = new String ("APe");
        try {
            directory = new File (dirStr);
            // Reads only when "APe" is a regular file; otherwise the buffer comes back empty.
            if (directory.isFile ()) {
                try (FileReader fr = new FileReader (directory);
                        BufferedReader br = new BufferedReader (fr)) {
                    while (br.ready ()) {
                        line = br.readLine ();
                        // Lines are joined with no separator, so line breaks are lost, unlike the
                        // other two readers.
                        sbAux.append (line);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return sbAux;
    }

    /**
     * Concatenates all ".met" files of the temp directory; reading stops at the first error.
     *
     * @return StringBuffer
     */
    StringBuffer readMetFiles () {
        StringBuffer sbAux = new StringBuffer ();
        String line = new String (); 
        File file = null;
        File directory = null;
        String dirStr = new String ("temp");
        try {
            directory = new File (dirStr);
            if (directory.isDirectory ()) {
                // File.list gives no guaranteed order, so the order in which files are
                // concatenated is unspecified.
                for (int i = 0; i < directory.list ().length; i++) {
                    file = new File (dirStr, directory.list ()[i]);
                    // Requires ".met" somewhere after the first character, not only at the end:
                    // "a.met" and "a.metx" match, but ".met" alone does not.
                    if (file.getName ().lastIndexOf (".met") > 0 ) {
                        try (FileReader fr = new FileReader (file);
                                BufferedReader br = new BufferedReader (fr)) {
                            while (br.ready ()) {
                                line = br.readLine ();
                                sbAux.append (line + "\n");
                            }
                        }
                        // Adds a blank line after each file so that adjacent file contents stay
                        // apart.
                        sbAux.append ("\n");
                    }
                }
            }
        } catch (Exception ex) {
        }
        return sbAux;
    }

    /**
     * 
     * @return StringBuffer
     */
    StringBuffer readDeriveAttributes () {
        // Unlike readDeriveFile, this keeps a newline after each line, does not check isFile
        // first, and prints any error to standard output.
        StringBuffer sbAux = new StringBuffer ();
        String line = new String (); 
        File file = null;
        String dirStr = new String ("APe");
        try {
            file = new File (dirStr);
            try (FileReader fr = new FileReader (file);
                    BufferedReader br = new BufferedReader (fr)) {
                while (br.ready ()) {
                    line = br.readLine ();
                    sbAux.append (line + "\n");
                }
            }

        } catch (Exception ex) {
            System.out.println ("SCHEMA_Dependencies.readDeriveAttributes: " + ex);
        }
        return sbAux;
    }

    void writeDeriveAttributes (String origin, String schema, StringBuffer stdDerFile) {
        File fGong = null;
        String dirStr = new String ("APe");
        // Upper-cases the schema, so "ifc151" is written to APe/IFC151.der; FileWriter replaces
        // any existing file.
        String schemaFile = schema.toUpperCase() + ".der";
        try {
            (new File (dirStr)).mkdirs ();
            fGong = new File (dirStr, schemaFile);
            try (FileWriter fwGong = new FileWriter (fGong)) {
                // The origin line comes first, followed by the buffer content unchanged.
                fwGong.write ("  // origin " + origin + "\n");
                fwGong.write (stdDerFile.toString());
            }

        } catch (Exception ex) {
            System.out.println ("SCHEMA_Dependencies.writeDeriveAttributes: " + ex);
        }
    }

    /**
     * True only when "APe" exists as a regular file.
     */
    boolean hasDeriveFile () { 
        File directory = null;
        String dirStr = new String ("APe");
        try {
            directory = new File (dirStr);
            if (!directory.isFile () ) return false;
        } catch (Exception ex) {
            System.out.println ("SCHEMA_Dependencies.hasDeriveFile: " + ex);
            return false;
        }

        return true;
    }
    
    /**
     * 
     * @param comment
     * @param schema_app
     * @param entityName
     * @param attribute
     * @return 0 if valid, 1 if the derive comment does not match, 2 for block comments
     */
    int validateDeriveComment (String comment, String schema_app, String entityName, String attribute) {
        // For schema_app "S", entityName "E" and attribute "A" the expected text is "S : EA";
        // entity and attribute are joined with no separator.
        String cmptString = schema_app + " : " + entityName + attribute;
        // An empty comment counts as valid.
        if (comment.equals ("")) return 0;
        if (comment.indexOf ("/*") != -1) return 2;
        // The offset 11 skips the 9 characters of "// DERIVE" plus two more. The text up to the
        // next newline must equal cmptString exactly, and without that newline substring throws.
        if ((comment.indexOf ("// DERIVE") != -1) && comment.substring (comment.indexOf ("// DERIVE") + 11, comment.indexOf("\n",comment.indexOf ("// DERIVE"))).equals (cmptString))
                return 0;
        else return 1; // use this when a derive comment is available but its contents are erroneous
    }
}
