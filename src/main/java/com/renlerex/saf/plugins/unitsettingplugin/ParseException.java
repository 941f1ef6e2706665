package com.renlerex.saf.plugins.unitsettingplugin;

/**
 * This exception is thrown when parse errors are encountered.
 */
public class ParseException extends Exception
{
    /**
     * The end of line string for this machine.
     */
    protected String eol = System.getProperty("line.separator", "\n");

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new object of this type with the fields "currentToken", "expectedTokenSequences",
     * and "tokenImage" set, and with a message built from them.
     */
    public ParseException(Token currentTokenVal,
                          int[][] expectedTokenSequencesVal,
                          String[] tokenImageVal)
    {
        // The message is built from the arguments before the fields are set; buildMessage is
        // static and reads nothing else.
        super(buildMessage(currentTokenVal, expectedTokenSequencesVal, tokenImageVal));

        this.currentToken = currentTokenVal;
        this.expectedTokenSequences = expectedTokenSequencesVal;
        this.tokenImage = tokenImageVal;
    }

    /**
     * Constructing the exception in this manner makes the exception behave in the normal way -
     * i.e., as documented in the class "Throwable". The fields "currentToken",
     * "expectedTokenSequences", and "tokenImage" do not contain relevant information.
     */
    public ParseException()
    {
        // The token fields stay null.
        super();
    }

    /**
     * Constructor with message.
     */
    public ParseException(String message)
    {
        super(message);
    }

    /**
     * This is the last token that has been consumed successfully. If this object has been created
     * due to a parse error, the token following this token will (therefore) be the first error
     * token.
     */
    public Token currentToken;

    /**
     * Each entry in this array is an array of integers. Each array of integers represents a
     * sequence of tokens (by their ordinal values) that is expected at this point of the parse.
     */
    public int[][] expectedTokenSequences;

    /**
     * This is a reference to the "tokenImage" array of the parser within which the parse error
     * occurred.
     */
    public String[] tokenImage;

    /**
     * It uses "currentToken" and "expectedTokenSequences" to generate a parse error message and
     * returns it.
     */
    private static String buildMessage(Token currentToken,
                                       int[][] expectedTokenSequences,
                                       String[] tokenImage)
    {
        String eol = System.getProperty("line.separator", "\n");
        StringBuilder expected = new StringBuilder();
        // maxSize becomes the length of the longest expected sequence and caps how many tokens
        // after currentToken are quoted.
        int maxSize = 0;
        for (int i = 0; i < expectedTokenSequences.length; i++)
        {
            if (maxSize < expectedTokenSequences[i].length)
            {
                maxSize = expectedTokenSequences[i].length;
            }
            for (int j = 0; j < expectedTokenSequences[i].length; j++)
            {
                expected.append(tokenImage[expectedTokenSequences[i][j]]).append(' ');
            }
            // Every sequence must be non-empty, or this index is -1. A sequence not ending in
            // token kind 0 gets "..." appended.
            if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0)
            {
                expected.append("...");
            }
            // Each expected sequence goes on its own line, indented by four spaces.
            expected.append(eol).append("    ");
        }
        String retval = "Encountered \"";
        // Quoting starts at the first unconsumed token, so currentToken and its next link must be
        // non-null; the chain must reach maxSize tokens or hit kind 0, which stops the loop.
        Token tok = currentToken.next;
        for (int i = 0; i < maxSize; i++)
        {
            if (i != 0)
            {
                retval += " ";
            }
            if (tok.kind == 0)
            {
                retval += tokenImage[0];
                break;
            }
            retval += " " + tokenImage[tok.kind];
            retval += " \"";
            retval += escapeString(tok.image);
            retval += " \"";
            tok = tok.next;
        }
        // The reported position is that of the first unconsumed token.
        retval += "\" at line " + currentToken.next.beginLine + ", column "
            + currentToken.next.beginColumn;
        retval += "." + eol;
        // Singular wording only when exactly one sequence was expected.
        if (expectedTokenSequences.length == 1)
        {
            retval += "Was expecting:" + eol + "    ";
        }
        else
        {
            retval += "Was expecting one of:" + eol + "    ";
        }
        retval += expected.toString();
        return retval;
    }

    /**
     * Used to convert raw characters to their escaped version when these raw version cannot be used
     * as part of an ASCII string literal.
     */
    static String escapeString(String str)
    {
        StringBuilder retval = new StringBuilder();
        char ch;
        for (int i = 0; i < str.length(); i++)
        {
            switch (str.charAt(i))
            {
                // NUL characters are dropped rather than escaped.
                case 0:
                    continue;
                case '\b':
                    retval.append("\\b");
                    continue;
                case '\t':
                    retval.append("\\t");
                    continue;
                case '\n':
                    retval.append("\\n");
                    continue;
                case '\f':
                    retval.append("\\f");
                    continue;
                case '\r':
                    retval.append("\\r");
                    continue;
                case '\"':
                    retval.append("\\\"");
                    continue;
                case '\'':
                    retval.append("\\\'");
                    continue;
                case '\\':
                    retval.append("\\\\");
                    continue;
                default:
                    // Characters outside printable ASCII 0x20 to 0x7e become a four-digit hex
                    // escape: 0xe9 gives "0000e9", whose last four characters "00e9" follow a
                    // backslash-u prefix.
                    if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e)
                    {
                        String s = "0000" + Integer.toString(ch, 16);
                        retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                    }
                    else
                    {
                        retval.append(ch);
                    }
                    continue;
            }
        }
        return retval.toString();
    }

}
