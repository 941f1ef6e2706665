/*
 * Checks the EXPRESS schema reader on a tiny schema, both as a program in a child JVM and as a
 * parser in the test's own process. The program run writes the schema text to a .exp file and
 * starts Schema's main with that file, the output folder and a package name. It then inspects the
 * .sch file and the generated wall class. The in-process test parses text whose supertype is
 * declared nowhere.
 */
package com.renlerex.ifc.express;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SchemaTest {

    @Test
    void programWritesClassesAndSchemaFile(@TempDir Path folder) throws Exception {
        Path exp = folder.resolve("TINY.exp");
        // IfcRoot is abstract with an optional Name, and IfcWall is its only subtype, adding
        // Height.
        Files.writeString(exp, """
            SCHEMA TINY;
            TYPE IfcLabel = STRING;
            END_TYPE;
            ENTITY IfcRoot
             ABSTRACT SUPERTYPE OF (IfcWall);
              Name : OPTIONAL IfcLabel;
            END_ENTITY;
            ENTITY IfcWall
             SUBTYPE OF (IfcRoot);
              Height : REAL;
            END_ENTITY;
            END_SCHEMA;
            """);

        // As a program, in the output folder: it writes the derived attributes it finds there.
        Process schema = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
            System.getProperty("java.class.path"), Schema.class.getName(), exp.toString(), folder.toString(),
            "com.example.tiny").directory(folder.toFile()).redirectErrorStream(true)
            .redirectOutput(folder.resolve("schema.log").toFile()).start();
        // The child uses the test's own java executable and classpath. Its output goes to
        // schema.log so that a full pipe cannot stall it, and exit code 0 is required.
        assertEquals(0, schema.waitFor());

        assertTrue(Files.size(folder.resolve("TINY.sch")) > 0);
        // Classes go to a subfolder named after the package's last part, with upper-cased names,
        // so IFCWALL extends IFCROOT and takes a REAL height.
        String wall = Files.readString(folder.resolve("tiny").resolve("IFCWALL.java"));
        assertTrue(wall.contains("package com.example.tiny;"), wall);
        assertTrue(wall.contains("public class IFCWALL extends IFCROOT"), wall);
        assertTrue(wall.contains("setHeight(REAL"), wall);
    }

    @Test
    void subtypeOfAnEntityFromAnotherSchemaIsRead() {
        // IfcRoot is not declared here, as when it comes from another schema.
        Schema schema = new EXPRESS_Schema("""
            SCHEMA TINY;
            ENTITY IfcWall
             SUBTYPE OF (IfcRoot);
              Height : REAL;
            END_ENTITY;
            END_SCHEMA;
            """).getSchema();
        // Even with IfcRoot unknown, IfcWall is read and comes first among the arranged entities.
        assertEquals("IfcWall", schema.getArrangedExpressEntities().firstElement().getName());
    }
}
