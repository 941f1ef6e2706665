/*
 * Parses one slice of a STEP text stream, either the header section or the data-section instances
 * given to one thread, and reports each entity, parameter, aggregate and literal to a
 * ConcurrentStepFactory as begin/add/end calls tagged with the thread index. Input goes through
 * IgnoreNewLinesInputStream, which drops CR and LF bytes, and then a LookAheadInputStream that
 * allows peeking ahead; readChar is the one place that consumes input and advances bytePosition.
 * String literals are built at once as raw bytes and as chars, and currentText picks one of them.
 * Any failure becomes a StepParseException carrying thread index, byte position, current entity id
 * and the buffered lookahead text. parseHeader handles the header, and parseInstances handles the
 * data, with flags saying whether DATA and the closing sections are expected.
 */
package com.renlerex.ifc.newparser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.eclipse.collections.api.list.primitive.MutableByteList;
import org.eclipse.collections.api.map.ImmutableMap;
import org.eclipse.collections.impl.factory.primitive.ByteLists;
import org.eclipse.collections.impl.factory.primitive.CharLists;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StepParserInstance
{
    /** Maximum number of characters to look ahead. */
    public static final int LOOKAHEAD = 16;

    private static final Logger LOG = LoggerFactory.getLogger(StepParserInstance.class);

    private final ConcurrentStepFactory factory;
    private final LookAheadInputStream input;
    /**
     * Byte count of this slice, sent as both progress and total when parsing finishes.
     */
    private final long totalBytes;

    /**
     * Holds the digits of one integer literal; its length of 20 is the limit parseIntegerLiteral
     * enforces.
     */
    private final char[] digitBuffer = new char[20];
    private final StringBuilder realBuffer = new StringBuilder(256);
    private final StringBuilder nameBuffer = new StringBuilder(256);
    /**
     * Chars of the current string literal, filled beside byteBuffer.
     */
    private final StringBuilder textBuffer = new StringBuilder(32_768);
    /**
     * Not final because ensureByteCapacity swaps in a buffer of twice the size when this one is
     * full.
     */
    private ByteBuffer byteBuffer = ByteBuffer.allocate(65_536);
    private final StringBuilder enumBuffer = new StringBuilder(256);

    /**
     * Null for UTF-8, US-ASCII or no charset, in which case currentText returns textBuffer without
     * decoding.
     */
    private final CharsetDecoder decoder;

    private final Iso8859Mapper iso8859Mapper = new Iso8859Mapper();
    /**
     * Set by the \P directive; 0 or 1 means ISO-8859-1, and 2 to 16 are looked up through
     * iso8859Mapper.
     */
    private int iso8859Page = 0;

    private ImmutableMap<String, String> commonStrings;
    /**
     * Stays -1 when there are no common strings, so the length test in parseStringLiteral fails
     * for every string, since no length is below 0.
     */
    private long maxCommonStringLength = -1;

    /**
     * Progress is reported each time bytePosition passes the next multiple of this value.
     */
    private long notificationInterval = 100_000;
    private final List<Consumer<StepParser.ThreadProgress>> listeners = new ArrayList<>();

    private int threadIndex = 0;

    private final long startBytePosition;
    /**
     * -1 until the first instance id is read; used in error messages and log lines.
     */
    private long entityId = -1;
    /**
     * Absolute position in the file, starting at startByte and counting the newline bytes the
     * input filter drops.
     */
    private long bytePosition;

    /**
     * Set by \X2\ and \X4\ escapes, which put code values rather than charset bytes into
     * byteBuffer, so the literal is taken from textBuffer instead.
     */
    private boolean hasRawEscapes = false;

    /**
     * What the string literals held besides the characters STEP allows, worst last.
     */
    public enum StepStringCharacterValidation
    {
        /**
         * Declaration order is the severity order, because foundCharacters compares ordinals;
         * reordering changes which value is kept.
         */
        VALID,
        INVALID_STEP_VALID_UTF8,
        INVALID_UTF8
    }

    /**
     * Starts at VALID and only rises, so after a parse it holds the worst case seen in any
     * literal.
     */
    private StepStringCharacterValidation stepStringCharacterValidation = StepStringCharacterValidation.VALID;

    public StepParserInstance(ConcurrentStepFactory factory, InputStream input,
                              CommonStepStrings commonStrings, Charset charset,
                              long startByte, long totalBytes)
    {
        this.factory = factory;
        this.totalBytes = totalBytes;
        this.startBytePosition = startByte;
        this.bytePosition = startByte;
        // Newlines are removed before the lookahead, so no parsing method ever sees CR or LF.
        this.input = new LookAheadInputStream(LOOKAHEAD, new IgnoreNewLinesInputStream(input));
        // UTF-8 and ASCII text is used as read, without a decoder
        if (charset != null && !isUtf8Compatible(charset))
        {
            this.decoder = charset.newDecoder();
        }
        else
        {
            this.decoder = null;
        }

        // An empty map is treated like none, leaving commonStrings null and the maximum length at
        // -1.
        if (commonStrings != null && !commonStrings.getCommonStringLiterals().isEmpty())
        {
            this.commonStrings = commonStrings.getCommonStringLiterals();
            this.maxCommonStringLength = commonStrings.getMaximumCommonStringsLength();
        }
    }

    private static boolean isUtf8Compatible(Charset charset)
    {
        // Null is treated as compatible.
        return charset == null ||
               charset.equals(StandardCharsets.UTF_8) ||
               charset.equals(StandardCharsets.US_ASCII);
    }

    public void setThreadIndex(int i)
    {
        this.threadIndex = i;
    }

    public void addListener(Consumer<StepParser.ThreadProgress> listener)
    {
        this.listeners.add(listener);
    }

    public void setNotificationInterval(long bytes)
    {
        this.notificationInterval = bytes;
    }

    public long getBytePosition()
    {
        return this.bytePosition;
    }

    public StepStringCharacterValidation getStepStringCharacterValidation()
    {
        return this.stepStringCharacterValidation;
    }

    private void foundCharacters(StepStringCharacterValidation validation)
    {
        // Keeps the more severe value; for example VALID, then INVALID_UTF8, then
        // INVALID_STEP_VALID_UTF8 leaves INVALID_UTF8.
        if (validation.compareTo(this.stepStringCharacterValidation) > 0)
        {
            this.stepStringCharacterValidation = validation;
        }
    }

    /**
     * Expects the ISO marker, HEADER, then header entities until the next char is 'E' (the start
     * of ENDSEC), and returns whatever the factory decides once the header is done. The do-while
     * parses at least one header entity.
     */
    public ConcurrentStepFactory.NextStep parseHeader() throws StepParseException
    {
        try
        {
            skipWhitespaceAndComments();
            expectSequence(StepParserStrings.ISO_SPECIFICATION);
            skipWhitespaceAndComments();
            expectChar(';');
            skipWhitespaceAndComments();
            expectSequence(StepParserStrings.HEADER);
            skipWhitespaceAndComments();
            expectChar(';');
            // Parse all header entities
            do
            {
                skipWhitespaceAndComments();
                parseHeaderEntity();
                skipWhitespaceAndComments();
            }
            while (!peekIs('E'));
            // End section
            expectSequence(StepParserStrings.ENDSEC);
            skipWhitespaceAndComments();
            expectChar(';');
            skipWhitespaceAndComments();
            return this.factory.headerParsed();
        }
        catch (StepParseException ex)
        {
            // Rethrown as is so that an already located error is not wrapped a second time.
            throw ex;
        }
        catch (Throwable ex)
        {
            // Any other failure, such as an IOException, a NumberFormatException from a real
            // literal or a factory error, gets the current position and lookahead text attached.
            throw new StepParseException(this.threadIndex, this.bytePosition, this.entityId, lookAheadText(), ex);
        }
    }

    /**
     * Parses instances until the end of bytes assigned to this parser and notifies the listeners when done.
     *
     * @param withDataSection  Whether the DATA section header is expected before the instances.
     * @param withEndSections  Whether the closing ENDSEC and END-ISO sections are expected after the instances.
     */
    public void parseInstances(boolean withDataSection, boolean withEndSections) throws StepParseException
    {
        try
        {
            // Counts reports so far. A slice that starts at byte 250000 with the interval 100000
            // reports after each of the first three instances, for thresholds 0, 100000 and
            // 200000, and then once per 100000 bytes.
            long notifications = 0L;
            parseDataSection(withDataSection);
            skipWhitespaceAndComments();
            // Parse all instances
            while (peekIs('#') && !isEndOfStream())
            {
                skipWhitespaceAndComments();
                ConcurrentStepFactory.NextStep nextStep = parseInstance();
                // HALT ends the slice at once: the factory is told it is done, and the end-of-data
                // checks are skipped.
                if (nextStep == ConcurrentStepFactory.NextStep.HALT)
                {
                    // The factory asked to stop parsing
                    this.factory.done();
                    notifyListenersOfDone();
                    return;
                }
                skipWhitespaceAndComments();

                if (getBytePosition() > this.notificationInterval * notifications)
                {
                    notifications++;
                    reportProgress();
                }
            }
            expectEndOfData(withEndSections);
            notifyListenersOfDone();
        }
        catch (StepParseException ex)
        {
            throw ex;
        }
        catch (Throwable ex)
        {
            throw new StepParseException(this.threadIndex, this.bytePosition, this.entityId, lookAheadText(), ex);
        }
    }

    /**
     * With end sections, ENDSEC and then END-ISO are each checked only if bytes remain, so a slice
     * that ends right after its instances passes; anything after END-ISO is an error. Without end
     * sections, any byte left over is an error.
     */
    private void expectEndOfData(boolean withEndSections)
    {
        if (withEndSections)
        {
            if (!isEndOfStream())
            {
                expectSequence(StepParserStrings.ENDSEC);
                skipWhitespaceAndComments();
                expectChar(';');
                skipWhitespaceAndComments();
            }
            if (!isEndOfStream())
            {
                expectSequence(StepParserStrings.END_ISO_SPECIFICATION);
                skipWhitespaceAndComments();
                expectChar(';');
                skipWhitespaceAndComments();
            }
            if (!isEndOfStream())
            {
                throwParseError("Expected EOF.");
            }
        }
        else if (!isEndOfStream())
        {
            throwParseError("Found tailing bytes that do not belong to an instance in parsing thread " + this.threadIndex);
        }
    }

    private void parseDataSection(boolean withDataSection)
    {
        if (withDataSection)
        {
            skipWhitespaceAndComments();
            expectSequence(StepParserStrings.DATA);
            skipWhitespaceAndComments();
            expectChar(';');
        }
    }

    public void notifyListenersOfDone()
    {
        // Reports the full byte count as progress so listeners see the slice as complete, whatever
        // bytePosition is.
        this.listeners.forEach(conumer -> conumer.accept(new StepParser.ThreadProgress(this.threadIndex, this.totalBytes, this.totalBytes)));
    }

    private void reportProgress()
    {
        // Progress is measured from the start of this slice, not from the start of the file.
        this.listeners.forEach(conumer -> conumer.accept(new StepParser.ThreadProgress(this.threadIndex, this.bytePosition - startBytePosition, this.totalBytes)));
    }

    private void parseHeaderEntity()
    {
        // Header entities have no id, so only the name and parameters reach the factory.
        this.factory.beginHeaderEntity(parseSimpleName());
        skipWhitespaceAndComments();
        parseParameterList();
        skipWhitespaceAndComments();
        expectChar(';');
        this.factory.endHeaderEntity();
    }

    private ConcurrentStepFactory.NextStep parseInstance()
    {
        long id = parseEntityId();
        // Stored before the rest of the instance is parsed, so every error inside it carries this
        // id.
        this.entityId = id;
        skipWhitespaceAndComments();
        expectChar('=');
        skipWhitespaceAndComments();
        // The factory gets beginInstance before any parameter and endInstance after the closing
        // ';', so parameter calls always fall between the two.
        this.factory.beginInstance(this.threadIndex, id, parseSimpleName());
        skipWhitespaceAndComments();
        parseParameterList();
        skipWhitespaceAndComments();
        expectChar(';');
        return this.factory.endInstance(this.threadIndex);
    }

    private void parseParameterList()
    {
        // The loop keeps going while the next char is not ')' and a comma was consumed; expectChar
        // throws on anything else. "(1 2)" fails on reading '2' as the comma, and "(1,)" fails
        // because parseParameter meets ')'.
        expectChar('(');
        skipWhitespaceAndComments();
        // Handle empty lists
        if (!peekIs(')'))
        {
            do
            {
                skipWhitespaceAndComments();
                // Null type name as unspecified
                parseParameter(null);
                skipWhitespaceAndComments();
            }
            while (!peekIs(')') && expectChar(','));
        }
        expectChar(')');
    }

    /**
     * Chooses a parser from the next char. unknownType is the type name of an enclosing typed
     * parameter, or null when there is none.
     */
    private void parseParameter(String unknownType)
    {
        // A leading digit or sign marks a number; entity references start with '#' and are handled
        // below.
        if (isDigit() || peekIs('-') || peekIs('+'))
        {
            parseNumberParameter(unknownType);
        }
        else if (isLetter() || peekIs('_') || peekIs('!'))
        {
            parseTypedParameter(unknownType);
        }
        else
        {
            char type = peekChar();
            switch (type)
            {
                case '$':
                    parseNullParameter();
                    break;
                case '*':
                    parseCalculatedParameter();
                    break;
                case '#':
                    parseEntityReference(unknownType);
                    break;
                case '(':
                    parseAggregate(unknownType);
                    break;
                case '"':
                    parseBinaryParameter(unknownType);
                    break;
                case '\'':
                    parseStringParameter(unknownType);
                    break;
                case '.':
                    // '.' followed by a digit is a real such as ".5"; otherwise it starts an
                    // enumeration such as ".T.".
                    char next = lookAheadChar(1);
                    if (next >= '0' && next <= '9')
                    {
                        parseNumberParameter(unknownType);
                    }
                    else
                    {
                        parseEnumerationParameter(unknownType);
                    }
                    break;
                default:
                    throwParseError("Expected parameter, Got '" + type + "'");
                    break;
            }
        }
    }

    private void parseCalculatedParameter()
    {
        // Consumes the '*'.
        readChar();
        this.factory.addCalculatedParameter(this.threadIndex);
    }

    private void parseAggregate(String type)
    {
        // Nested parameters reach the factory between beginAggregate and endAggregate, tagged with
        // the enclosing type name.
        this.factory.beginAggregate(this.threadIndex, type);
        parseParameterList();
        this.factory.endAggregate(this.threadIndex);
    }

    private void parseEntityReference(String attributeType)
    {
        this.factory.addEntityReference(this.threadIndex, parseEntityId(), attributeType);
    }

    private void parseBinaryParameter(String attributeType)
    {
        this.factory.addBinaryLiteral(this.threadIndex, parseBinaryLiteral(), attributeType);
    }

    private void parseStringParameter(String attributeType)
    {
        this.factory.addStringLiteral(this.threadIndex, parseStringLiteral(), attributeType);
    }

    private void parseEnumerationParameter(String attributeType)
    {
        this.factory.addEnumerationValueParameter(this.threadIndex, parseEnumerationName(), attributeType);
    }

    private void parseNullParameter()
    {
        readChar();
        this.factory.addNullParameter(this.threadIndex);
    }

    private void parseTypedParameter(final String attributeType)
    {
        // NAN is replaced by 0.0 without reading any parentheses after it.
        String name = parseSimpleName();
        if ("NAN".equals(name))
        {
            LOG.warn("Found NaN in STEP file in instance with id #{}. Replacing with 0.0.", this.entityId);
            this.factory.addNumberLiteral(this.threadIndex, 0.0, attributeType);
            return;
        }
        skipWhitespaceAndComments();
        expectChar('(');
        skipWhitespaceAndComments();
        // Include the type in the parameter to allow parsing the parameter type
        parseParameter(attributeType == null ? name : attributeType);
        skipWhitespaceAndComments();
        expectChar(')');
    }

    private void parseNumberParameter(String attributeType)
    {
        final double d = parseRealLiteral();
        this.factory.addNumberLiteral(this.threadIndex, d, attributeType);
    }

    private void appendByte(byte c)
    {
        // Grows first, because put on a full ByteBuffer throws.
        ensureByteCapacity();
        byteBuffer.put(c);
    }

    /**
     * A full buffer has position equal to capacity. Setting position to 0, with the limit still at
     * capacity, copies every byte; for example 65536 bytes move into a buffer of 131072 whose
     * position ends at 65536, ready for the next put.
     */
    private void ensureByteCapacity()
    {
        if (byteBuffer.position() == byteBuffer.capacity())
        {
            ByteBuffer newBuffer = ByteBuffer.allocate(2 * byteBuffer.capacity());
            // Copy the old buffer from its start
            byteBuffer.position(0);
            newBuffer.put(byteBuffer);
            byteBuffer = newBuffer;
        }
    }

    private void resetDecodeState()
    {
        // Runs at the start of each literal, so bytes, text and the escape flag from the previous
        // literal do not leak into the next.
        this.hasRawEscapes = false;
        this.byteBuffer.clear();
        this.textBuffer.setLength(0);
    }

    private void appendChar(char c)
    {
        // The byte buffer keeps only the low 8 bits of c, while the text buffer keeps the whole
        // char; currentText decides which one becomes the result.
        appendByte((byte) c);
        this.textBuffer.append(c);
    }

    private String decodeBytes()
    {
        CharBuffer outBuffer;
        // Expect a string in the given charset but try to recover with UTF-8
        int byteCount = byteBuffer.position();
        try
        {
            byteBuffer.limit(byteCount);
            byteBuffer.position(0);
            outBuffer = decoder.decode(byteBuffer);
        }
        catch (Exception e)
        {
            logWarning("Could not decode STEP string using the provided decoder " + decoder.charset().toString() + ", attempting with UTF-8.");
            // Reset again because the failed decode may have moved the position.
            byteBuffer.limit(byteCount);
            byteBuffer.position(0);
            // This method is no-throw
            outBuffer = StandardCharsets.UTF_8.decode(byteBuffer);
        }
        return outBuffer.toString();
    }

    private String currentText()
    {
        // Without a decoder, or after raw \X2\ or \X4\ escapes, the chars collected in textBuffer
        // are the result; otherwise the raw bytes are decoded with the file's charset.
        if (this.hasRawEscapes || this.decoder == null)
        {
            return this.textBuffer.toString();
        }

        return decodeBytes();
    }

    /**
     * Writes the low encodingLength bytes of charCode to the byte buffer, most significant first,
     * and codePoint to the text buffer. For example charCode 0xC3A9 with length 2 writes bytes C3
     * and A9, while codePoint 0xE9 appends "é".
     */
    private void appendCodePoint(int codePoint, int charCode, int encodingLength)
    {
        switch (encodingLength)
        {
            case 1:
                appendByte((byte) ((charCode & 0x0000_00FF)));
                break;
            case 2:
                appendByte((byte) ((charCode & 0x0000_FF00) >> 8));
                appendByte((byte) ((charCode & 0x0000_00FF)));
                break;
            case 3:
                appendByte((byte) ((charCode & 0x00FF_0000) >> 16));
                appendByte((byte) ((charCode & 0x0000_FF00) >> 8));
                appendByte((byte) ((charCode & 0x0000_00FF)));
                break;
            case 4:
                appendByte((byte) ((charCode & 0xFF00_0000) >> 24));
                appendByte((byte) ((charCode & 0x00FF_0000) >> 16));
                appendByte((byte) ((charCode & 0x0000_FF00) >> 8));
                appendByte((byte) ((charCode & 0x0000_00FF)));
                break;
            default:
                throw new IllegalArgumentException("Unexpected encoding length: " + encodingLength);
        }
        this.textBuffer.append(Character.toString(codePoint));
    }

    /**
     * STEP writes an apostrophe inside a literal as two apostrophes. For 'it''s' the inner loop
     * reads "it", then reads one quote, sees a second one, appends it and sets inEscape; the outer
     * loop then reads "s", and the closing quote followed by ';' ends the literal as "it's". An
     * empty literal '' gives "".
     */
    private String parseStringLiteral()
    {
        this.resetDecodeState();
        expectChar('\'');
        boolean inEscape = false;
        do
        {
            while (!peekIs('\''))
            {
                // Checked here because peekIs never matches at end of stream, so this loop would
                // otherwise not stop.
                if (isEndOfStream())
                {
                    throwParseError("Unterminated string literal.");
                }
                // An exception from one character, including a parse error thrown inside a control
                // directive, is logged and turned into '?'; the input read before the failure
                // stays consumed, and parsing of the literal goes on.
                try
                {
                    parseStringCharacter();
                }
                catch (Exception e)
                {
                    LOG.error("Error parsing string literal character at entity {}, replacing with ?", this.entityId);
                    appendChar('?');
                }
            }
            // Advance. can be beginning or end
            while (peekIs('\''))
            {
                readChar();
                if (peekIs('\''))
                {
                    // Append escaped apostrophe
                    appendChar(readChar());
                    inEscape = true;
                }
                else
                {
                    inEscape = false;
                }
            }
        }
        while (inEscape);
        String currentText = currentText();
        // Returns the shared instance from the common-string map when the text is one of its keys,
        // so repeated literals share one String.
        if (currentText.length() <= this.maxCommonStringLength && this.commonStrings != null)
        {
            String commonString = this.commonStrings.get(currentText);
            if (commonString != null)
            {
                return commonString;
            }
        }
        return currentText;
    }

    private void parseStringCharacter()
    {
        char c = peekChar();
        if (c == '\\')
        {
            parseControlDirective();
        }
        else if (c < 128)
        {
            appendChar(readChar());
        }
        else
        {
            parseMultiByteChar();
        }
    }

    /**
     * Reads a UTF-8 sequence from single-byte chars. Only the byte after the lead byte is checked
     * to be in 128 to 191. For C3 A9 the code is ((0xC3 & 0x1F) << 6) | (0xA9 & 0x3F) = 0xC0 |
     * 0x29 = 0xE9, and the raw charCode is 0xC3A9.
     */
    private void parseMultiByteChar()
    {
        char c = readChar();
        char c2 = peekChar();
        int byte0 = (c & 0xFF);
        int byte1 = (c2 & 0xFF);
        // A high byte not followed by a continuation byte, for example E9 followed by ASCII, is
        // kept as a single char and marked as invalid UTF-8.
        if (byte1 < 128 || byte1 > 191)
        {
            foundCharacters(StepStringCharacterValidation.INVALID_UTF8);
            appendChar(c);
        }
        else if (byte0 >= 192 && byte0 <= 223)
        {
            // Valid UTF-8 but outside the characters STEP allows in literals, hence the middle
            // severity.
            foundCharacters(StepStringCharacterValidation.INVALID_STEP_VALID_UTF8);
            int byte2 = (readChar() & 0xFF);
            int code = ((byte0 & 0b11111) << 6) | (byte2 & 0b111111);
            int charCode = (byte0 << 8) | byte2;
            appendCodePoint(code, charCode, 2);
        }
        else if (byte0 >= 224 && byte0 <= 239)
        {
            foundCharacters(StepStringCharacterValidation.INVALID_STEP_VALID_UTF8);
            int byte2 = (readChar() & 0xFF);
            int byte3 = (readChar() & 0xFF);
            int code = ((byte0 & 0b1111) << 12) | ((byte2 & 0b111111) << 6) | (byte3 & 0b111111);
            int charCode = (byte0 << 16) | (byte2 << 8) | byte3;
            appendCodePoint(code, charCode, 3);
        }
        else if (byte0 >= 240 && byte0 <= 247)
        {
            foundCharacters(StepStringCharacterValidation.INVALID_STEP_VALID_UTF8);
            int byte2 = (readChar() & 0xFF);
            int byte3 = (readChar() & 0xFF);
            int byte4 = (readChar() & 0xFF);
            int code = ((byte0 & 0b111) << 18) | ((byte2 & 0b111111) << 12) | ((byte3 & 0b111111) << 6) | (byte4 & 0b111111);
            int charCode = (byte0 << 24) | (byte2 << 16) | (byte3 << 8) | byte4;
            appendCodePoint(code, charCode, 4);
        }
        else
        {
            // A lead byte from 128 to 191 or from 248 to 255 cannot start a sequence, so it is
            // kept as it is.
            foundCharacters(StepStringCharacterValidation.INVALID_UTF8);
            appendChar(c);
        }
    }

    private void parseControlDirective()
    {
        expectChar('\\');
        // Only these four letters pass; any other letter throws here, inside the try of
        // parseStringLiteral.
        char control = expectAnyOf('\\', 'X', 'S', 'P');

        switch (control)
        {
            case '\\':
                appendChar('\\');
                break;

            case 'S':
                parseIsoControl();
                break;

            case 'P':
                parseIsoPageDirective();
                break;

            case 'X':
                parseHexControl();
                break;

            default:
                LOG.error("Invalid STEP control directive at entity {}", this.entityId);
        }
    }

    /**
     * \S\c stands for c + 128; for example \S\D gives 68 + 128 = 196, which in ISO-8859-1 is "Ä".
     * Pages above 1 use the mapper, and a negative result falls back to the ISO-8859-1 value.
     */
    private void parseIsoControl()
    {
        expectChar('\\');
        char c = readChar();
        int cp = +((int) c) + 128;
        if (iso8859Page > 1)
        {
            int unicode = this.iso8859Mapper.getChar(this.iso8859Page, cp);
            if (unicode < 0)
            {
                // Not a valid character in this page so use ISO-8859-1 as default
                unicode = cp;
            }
            appendCodePoint(unicode, unicode, 1);
        }
        else
        {
            // ISO-8859-1 is subset of unicode
            appendCodePoint(cp, cp, 1);
        }
    }

    /**
     * \PA\ gives page 1 and \PB\ gives page 2; page 1 and anything outside 2 to 16 reset to 0,
     * which parseIsoControl treats the same as page 1. The closing backslash is optional.
     */
    private void parseIsoPageDirective()
    {
        int page = (1 + readChar() - 'A');
        if (peekChar() == '\\')
        {
            readChar();
        }
        if (page > 1 && page <= 16)
        {
            iso8859Page = page;
        }
        else
        {
            // ISO-8859-1 as default
            iso8859Page = 0;
        }
    }

    /**
     * \X\hh adds the single byte hh. \X2\ adds groups of four hex digits and \X4\ groups of eight,
     * up to the closing sequence; for example \X2\00E9\X0\ gives 0xE9. An extra backslash after
     * \X\ is skipped.
     */
    private void parseHexControl()
    {
        char lenPrefix = expectAnyOf('\\', '2', '4');
        switch (lenPrefix)
        {
            case '\\':
                if (peekChar() == '\\')
                {
                    readChar();
                }
                int chopped = readHexByte();
                appendCodePoint(chopped, chopped, 1);
                break;

            case '2':
                expectChar('\\');
                while (isHexDigit())
                {
                    chopped = readHex16();
                    appendCodePoint(chopped, chopped, 2);
                }
                expectSequence(StepParserStrings.X0);
                // Escape sequences, don't attempt to decode
                this.hasRawEscapes = true;
                break;

            case '4':
                expectChar('\\');
                while (isHexDigit())
                {
                    chopped = readHex32();
                    appendCodePoint(chopped, chopped, 4);
                }
                expectSequence(StepParserStrings.X0);
                // Escape sequences, don't attempt to decode
                this.hasRawEscapes = true;
                break;

            default:
                LOG.error("Invalid STEP control directive at entity {}", this.entityId);
        }
    }

    /**
     * The first digit after the quote is the number of unused bits in the first hex digit. Hex
     * digits are packed two per byte; an odd count pads the low nibble with 0 and adds 4 to the
     * unused bits. "0ABCD" gives bytes AB CD and 16 bits, and "3F" gives F0 with 8 - 7 = 1 bit.
     */
    private ConcurrentStepFactory.BinaryLiteral parseBinaryLiteral()
    {
        expectChar('"');
        // Subtracting 48 turns the chars '0' to '3' into 0 to 3.
        int highBits = expectAnyOf('0', '1', '2', '3') - 48;
        // The literal ends here when no hex digits follow the leading digit.
        if (peekIs('"'))
        {
            expectChar('"');
            return new ConcurrentStepFactory.BinaryLiteral(
                    highBits == 0 ? ByteLists.immutable.empty() : ByteLists.immutable.of((byte) 0),
                    highBits);
        }
        MutableByteList list = ByteLists.mutable.withInitialCapacity(131_072);
        boolean flushHalfBuffer = false;
        byte b = 0;
        while (!peekIs('"'))
        {
            if (!isHexDigit())
            {
                throwParseError("Expected hexadecimal digits in a binary literal. Found " + peekChar());
            }
            if (flushHalfBuffer)
            {
                list.add((byte) (((b << 4) | hexDigitValue(readChar()))));
                flushHalfBuffer = false;
            }
            else
            {
                b = hexDigitValue(readChar());
                flushHalfBuffer = true;
            }
        }
        if (flushHalfBuffer)
        {
            list.add((byte) (b << 4));
            highBits += 4;
        }
        expectChar('"');
        return new ConcurrentStepFactory.BinaryLiteral(ByteLists.immutable.withAll(list), list.size() * 8 - highBits);
    }

    /**
     * A leading '!' is kept as the first char; the name ends at the first char that is not a
     * letter, digit or underscore. nameBuffer is reused between calls.
     */
    private String parseSimpleName()
    {
        if (!isLetter() && !peekIs('_') && !peekIs('!'))
        {
            throwParseError("Expected an alphanumerical character or underscore.");
        }
        this.nameBuffer.setLength(0);
        if (peekIs('!'))
        {
            this.nameBuffer.append(readChar());
        }
        while (isLetter() || isDigit() || peekIs('_'))
        {
            this.nameBuffer.append(readChar());
        }
        return this.nameBuffer.toString();
    }

    private long parseEntityId()
    {
        expectChar('#');
        return parseIntegerLiteral();
    }

    private void skipWhitespaceAndComments()
    {
        skipWhitespace();

        // Comments start with '/'; several in a row, with whitespace between them, are all
        // skipped.
        while (peekIs('/'))
        {
            skipBlockComment();
            skipWhitespace();
        }
    }

    @SneakyThrows
    private void skipBlockComment()
    {
        expectChar('/');
        expectChar('*');
        do
        {
            while (!peekIs('*') && !isEndOfStream())
            {
                readChar();
            }
            readChar();
        }
        while (!peekIs('/') && !isEndOfStream());

        if (isEndOfStream())
        {
            throw new UnfinishedBlockCommentException(this.threadIndex, this.bytePosition, this.entityId,
                    "Found a block comment that was not closed. This may be caused by a block comment in the DATA section being split between to parsing threads.");
        }
        readChar();
    }

    /**
     * Both chars are read even when the first is not a hex digit, so the error message shows the
     * two of them.
     */
    private int readHexByte()
    {
        boolean isValid = isHexDigit();
        char hexDigit1 = readChar();
        isValid = isValid && isHexDigit();
        char hexDigit2 = readChar();
        if (isValid)
        {
            return ((hexDigitValue(hexDigit1) << 4) | hexDigitValue(hexDigit2)) & 0xFF;
        }
        throwParseError("Expected an hex byte, got '" + hexDigit1 + hexDigit2 + "' instead.");
        return 0;
    }

    private int readHex16()
    {
        // Java evaluates the operands left to right, so the first byte read becomes the high byte;
        // "00E9" gives 0x00E9.
        return (readHexByte() << 8 & 0xFFFF) |
               (readHexByte() & 0x00FF);
    }

    private int readHex32()
    {
        // Big-endian like readHex16; the four bytes are read in order from most to least
        // significant.
        return (readHexByte() << 24 & 0xFFFF_FFFF) |
               (readHexByte() << 16 & 0x00FF_FFFF) |
               (readHexByte() << 8 & 0x0000_FFFF) |
               (readHexByte() & 0x0000_00FF);
    }

    /**
     * Reads .NAME.; the first char must be an uppercase letter, followed by uppercase letters,
     * digits or underscores. A lowercase letter ends the name early and then fails the closing '.'
     * check.
     */
    private String parseEnumerationName()
    {
        this.enumBuffer.setLength(0);
        expectChar('.');
        if (!isUpperLatinLetter())
        {
            throwParseError("The first character of the name of an enumeration value must be an uppercase latin letter.");
        }

        this.enumBuffer.append(readChar());
        while (isUpperLatinLetter() || peekIs('_') || isDigit())
        {
            this.enumBuffer.append(readChar());
        }
        expectChar('.');
        return this.enumBuffer.toString();
    }

    private double parseRealLiteral()
    {
        this.realBuffer.setLength(0);

        boolean invalidNumber = false;

        // Only gathers the chars; Double.parseDouble decides validity, and its
        // NumberFormatException reaches the outer catch of parseHeader or parseInstances.
        while (isDigit() || peekAnyOf('.', '-', '+', 'E', 'e', '#', 'I', 'N', 'F', 'D'))
        {
            if (peekIs('#'))
            {
                // A '#' anywhere in the run, as in "1.#INF", makes the whole value 0.0 with a
                // warning.
                invalidNumber = true;
            }
            this.realBuffer.append(readChar());
        }
        if (invalidNumber)
        {
            LOG.warn("Invalid real literal found: '{}' in instance with id #{}. Replacing it with 0.0.", this.realBuffer, this.entityId);
            return 0;
        }
        return Double.parseDouble(this.realBuffer.toString());
    }

    /**
     * Collects up to 20 digits, then sums them from the last digit back, with mult carrying both
     * sign and place. For "-42": 2 * -1 = -2, then 4 * -10 = -40, which gives -42.
     */
    private long parseIntegerLiteral()
    {
        long mult = 1;
        int i = 0;

        if (peekIs('-'))
        {
            mult = -1;
            readChar();
        }
        else if (peekIs('+'))
        {
            // No-op
            readChar();
        }

        if (!isDigit())
        {
            throwParseError("Expected integer number.");
        }

        while (isDigit() && i < 20)
        {
            this.digitBuffer[i++] = readChar();
        }

        // A 21st digit is an error rather than being left for the next token.
        if (i == 20 && isDigit())
        {
            throwParseError("Integer is too long. Maximum length is set to 20");
        }

        i--;
        long sum = 0;
        for (; i >= 0; --i)
        {
            sum += (digitBuffer[i] - '0') * mult;
            mult *= 10;
        }

        return sum;
    }

    /**
     * Always consumes one char, whether or not it matches.
     */
    private char expectAnyOf(char... expected)
    {
        char result = readChar();
        for (char x : expected)
        {
            if (x == result)
            {
                return result;
            }
        }
        throwParseError("Expected any of ('" + CharLists.immutable.of(expected).makeString(", ") + "' got '" + result + "' instead.");
        return 0;
    }

    /**
     * Reads one char per expected char and fails at the first mismatch, leaving the rest unread.
     */
    private void expectSequence(char[] chars)
    {
        char c;
        for (char x: chars)
        {
            c = readChar();
            if (c != x)
            {
                throwParseError("Expected '" + CharLists.immutable.of(chars).makeString("") + "', found " + c);
            }
        }
    }

    /**
     * Returns true so it can be used in the loop condition of parseParameterList.
     */
    private boolean expectChar(char c)
    {
        char result = readChar();
        if (result != c)
        {
            throwParseError("Expected '" + c + "' got '" + result + "' instead.");
            return false;
        }
        return true;
    }

    private boolean isWhitespace()
    {
        char c = peekChar();
        // CR and LF never reach this point because the input filter drops them.
        return c == ' ' || c == '\t' || c == 12/*\f*/;
    }

    private boolean isLetter()
    {
        char c = peekChar();
        // Capital and lowercase letters, many characters in between
        return c >= 65 && c <= 122;
    }

    private boolean isUpperLatinLetter()
    {
        char c = peekChar();
        return c >= 'A' && c <= 'Z';
    }

    private boolean isHexDigit()
    {
        char c = peekChar();
        // Either in decimal range or hexadecimal
        return (c >= '0' && c <= '9') ||
               (c >= 'A' && c <= 'F') ||
               (c >= 'a' && c <= 'f');
    }

    private boolean isDigit()
    {
        char c = peekChar();
        return c >= '0' && c <= '9';
    }

    private boolean peekIs(char c)
    {
        return peekChar() == c;
    }

    private boolean peekAnyOf(char... expected)
    {
        char result = peekChar();
        for (char x : expected)
        {
            if (x == result)
            {
                return true;
            }
        }
        return false;
    }

    private void skipWhitespace()
    {
        while (isWhitespace())
        {
            readChar();
        }
    }

    private void logWarning(String message)
    {
        LOG.warn(message);
    }

    //
    // ERROR HANDLING
    //

    @SneakyThrows
    private void throwParseError(String message)
    {
        throw new StepParseException(this.threadIndex, this.bytePosition, this.entityId, lookAheadText(), message);
    }

    // The characters currently buffered ahead of the read position, for error messages.
    private String lookAheadText()
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.input.getCurrentLookAhead(); i++)
        {
            sb.append(lookAheadChar(i));
        }
        return sb.toString();
    }

    /**
     * Relies on the lookahead stream returning a negative peek at end of input.
     */
    private boolean isEndOfStream()
    {
        return this.input.peek() < 0;
    }

    private char peekChar()
    {
        int c;
        if ((c = this.input.peek()) >= 0)
        {
            return (char) c;
        }
        // Returns 0 at end of stream, so every comparison with a real char fails there.
        return 0;
    }

    /**
     * Advances bytePosition by one plus the ignored-byte count the input reports for the last
     * read, so dropped newlines still count; at end of stream it raises "Unexpected EOF".
     */
    private char readChar()
    {
        int c;
        if ((c = this.input.read()) >= 0)
        {
            this.bytePosition += 1L;
            this.bytePosition += this.input.getLastReadIgnoredByteCount();
            return (char) c;
        }
        throwParseError("Unexpected EOF");
        return 0;
    }

    private char lookAheadChar(int offset)
    {
        int c;
        if ((c = this.input.lookAhead(offset)) >= 0)
        {
            return (char) c;
        }
        return 0;
    }

    /**
     * Assumes the char has already passed isHexDigit: 'c' gives 12, '7' gives 7 and 'B' gives 11.
     */
    private static byte hexDigitValue(char c)
    {
        return (byte) (c >= 'a' ? 10 + (c - 'a') :
                       c <= '9' ? c - '0' :
                       10 + (c - 'A'));
    }

    /**
     * Drops every CR and LF byte, so tokens and literals broken across lines are seen as one run;
     * a line break inside a string literal is lost.
     */
    public static class IgnoreNewLinesInputStream extends FilteredInputStream
    {
        private final InputStream delegate;
        private long lastIgnoredByteCount;

        public IgnoreNewLinesInputStream(InputStream delegate)
        {
            this.lastIgnoredByteCount = 0;
            this.delegate = delegate;
        }

        @Override
        public int read() throws IOException
        {
            // The count covers only this read: for "\r\nA" the call returns 'A' and the count is
            // 2. At the end of the stream it returns -1, with the newlines skipped before it
            // counted.
            this.lastIgnoredByteCount = 0;
            int read = this.delegate.read();
            while (read == '\n' || read == '\r')
            {
                read = this.delegate.read();
                this.lastIgnoredByteCount++;
            }
            return read;
        }

        @Override
        public long getLastReadIgnoredByteCount()
        {
            return lastIgnoredByteCount;
        }
    }
}
