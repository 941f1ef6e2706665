/*
 * Drives StepParser over STEP text held in memory or written to a temporary file. One factory only
 * reads the header; the other records what the parsers report. RecordingFactory keeps instance
 * numbers and string literals in synchronized lists, because several parsers can call it at once,
 * and keeps the character validation handed to done. The tests cover stopping after the header,
 * sharing a large file among parsers, and errors for a broken instance and for an unterminated
 * string.
 */
package com.renlerex.ifc.newparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.saf.plugins.ifcplugin.IfcHeaderStepFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StepParserTest {

    /**
     * A minimal IFC4 header ending in DATA;, to which each test appends its instances.
     */
    private static final String HEADER = "ISO-10303-21;\nHEADER;\nFILE_DESCRIPTION((''),'2;1');\n"
        + "FILE_NAME('a','',(''),(''),'','','');\nFILE_SCHEMA(('IFC4'));\nENDSEC;\nDATA;\n";

    /** Records instance numbers and string literals, as the parsers send them. */
    static class RecordingFactory extends IfcHeaderStepFactory {
        final List<Long> instances = Collections.synchronizedList(new ArrayList<>());
        final List<String> strings = Collections.synchronizedList(new ArrayList<>());
        /**
         * Set by done once parsing ends, and read by the test afterwards.
         */
        StepParserInstance.StepStringCharacterValidation validation;

        @Override
        public NextStep headerParsed() {
            // Returning CONTINUE makes the parser go on into the data section; the base factory in
            // headerOnlyParseStopsAfterHeader leaves its broken instance unread.
            super.headerParsed();
            return NextStep.CONTINUE;
        }

        @Override
        public void beginInstance(int parser, long reference, String name) {
            instances.add(reference);
        }

        @Override
        public NextStep endInstance(int parser) {
            return NextStep.CONTINUE;
        }

        @Override
        public void addStringLiteral(int parser, String literal, String typeName) {
            strings.add(literal);
        }

        @Override
        public void done(StepParserInstance.StepStringCharacterValidation validation) {
            this.validation = validation;
        }
    }

    @Test
    void headerOnlyParseStopsAfterHeader() throws Exception {
        IfcHeaderStepFactory factory = new IfcHeaderStepFactory();
        // The instance after the header is malformed, so SUCCESS shows the parser stopped before
        // it.
        byte[] file = (HEADER + "#1=IFCWALL(;\n").getBytes(StandardCharsets.US_ASCII);
        StepParser parser = new StepParser(new ByteArrayInputStream(file), factory, CommonStepStrings.forIfc(), 1024, 0L);
        assertEquals(StepParser.ParseResultStatus.SUCCESS, parser.parse().get().status());
        // Header instances keep file order (description, name, schema), so index 2 is FILE_SCHEMA,
        // and its first parameter is the list of schema names.
        assertEquals("FILE_SCHEMA", factory.getHeaderInstances().get(2).name());
        assertEquals(List.of("IFC4"), factory.getHeaderInstances().get(2).parameters().get(0));
    }

    @Test
    void severalParsersReadEveryInstanceOnce(@TempDir Path folder) throws Exception {
        StringBuilder data = new StringBuilder(HEADER);
        for (int i = 1; i <= 500; i++) {
            // Every literal holds a semicolon, so the parse must not end an instance at a
            // semicolon inside quotes.
            data.append('#').append(i).append("=IFCLABELLED('semi;colon ").append(i).append("',#1);\n");
        }
        // Instance 501 gives the same text twice, once through the \X2\ escape and once as a raw
        // non-ASCII character; the raw one makes the file invalid STEP but valid UTF-8.
        data.append("#501=IFCTEXT('caf\\X2\\00E9\\X0\\','caf\u00e9');\nENDSEC;\nEND-ISO-10303-21;\n");
        Path file = folder.resolve("many.ifc");
        Files.writeString(file, data, StandardCharsets.UTF_8);

        RecordingFactory factory = new RecordingFactory();
        StepParser.ParseResult result = new StepParser(file, factory, CommonStepStrings.forIfc(), 4096, 4).parse().get();

        assertEquals(StepParser.ParseResultStatus.SUCCESS, result.status(), () -> result.exceptions().toString());
        // 501 references, all distinct, so no instance was read twice or dropped between parsers.
        assertEquals(501, factory.instances.size());
        assertEquals(501, factory.instances.stream().distinct().count());
        assertTrue(factory.strings.containsAll(List.of("semi;colon 7", "caf\u00e9")));
        // Both forms decode to the same string, so it is recorded twice.
        assertEquals(2, Collections.frequency(factory.strings, "caf\u00e9"));
        assertEquals(StepParserInstance.StepStringCharacterValidation.INVALID_STEP_VALID_UTF8, factory.validation);
    }

    @Test
    void brokenInstanceIsAnError(@TempDir Path folder) throws Exception {
        Path file = folder.resolve("broken.ifc");
        // The last parameter after the comma is missing.
        Files.writeString(file, HEADER + "#1=IFCWALL('a',;\nENDSEC;\nEND-ISO-10303-21;\n");
        StepParser.ParseResult result =
            new StepParser(file, new RecordingFactory(), CommonStepStrings.forIfc(), 4096, 1).parse().get();
        assertEquals(StepParser.ParseResultStatus.ERROR, result.status());
        // The first exception's message names the instance.
        assertTrue(result.exceptions().get(0).getMessage().contains("instance #1"));
    }

    @Test
    void unterminatedStringAtTheEndIsAnError(@TempDir Path folder) throws Exception {
        Path file = folder.resolve("unterminated.ifc");
        // The file ends inside a string, with no closing quote and no ENDSEC. The 30-second wait
        // turns a parser that never finishes into a TimeoutException instead of a hang.
        Files.writeString(file, HEADER + "#1=IFCWALL('a");
        StepParser.ParseResult result = new StepParser(file, new RecordingFactory(), CommonStepStrings.forIfc(), 4096, 1)
            .parse().get(30, TimeUnit.SECONDS);
        assertEquals(StepParser.ParseResultStatus.ERROR, result.status());
    }
}
