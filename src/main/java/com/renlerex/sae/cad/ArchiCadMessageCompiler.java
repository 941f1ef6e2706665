/*
 * Parses a stream of ArchiCad messages with a recursive-descent parser whose state is entirely
 * static, and hands each parsed operation and its argument array to a dispatcher. message() reads
 * one message and calls params(), which calls param(). param() branches on the next token kind
 * into scalars, points, 12-number transformations or nested lists. Messages carrying a request id
 * are dispatched at once, and the reply goes back over the socket server. Other messages are
 * queued on the dispatch queue. Exactly one constructor may run, and later streams must be
 * attached through ReInit.
 */
package com.renlerex.sae.cad;

import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.util.SocketServer;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
@SuppressFBWarnings(value = "ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
public class ArchiCadMessageCompiler implements ArchiCadMessageCompilerConstants
{

  /**
   * When false, synchronous replies are still computed by the dispatcher but are not sent to the
   * socket server.
   */
  static boolean socketEnabled = true;

  /**
   * Stays null until setDispatcher runs, so queued (non-request) messages need setDispatcher to
   * have been called first.
   */
  private static DispatchQueue dispatchQueue = null;

  /**
   * Default dispatcher only prints the operation and its arguments and answers "RETURN";
   * setDispatcher replaces it.
   */
  private static ArchiCadMessageDispatcher dispatcher = new ArchiCadMessageDispatcher()
  {
    @Override
    public String dispatch(String operation, Object[] parameters)
    {
      System.out.println(operation + ',' + Arrays.asList(parameters).toString());
      return "RETURN";
    }
  };

  /**
   * Rebuilds the queue around the new dispatcher, so queued and direct dispatches share the same
   * target.
   */
  static void setDispatcher(ArchiCadMessageDispatcher dispatcher)
  {
    ArchiCadMessageCompiler.dispatcher = dispatcher;
    dispatchQueue = new DispatchQueue(ArchiCadMessageCompiler.dispatcher);
  }

  /**
   * Shared by every params() call and cleared at its start, so the array it returns is the only
   * lasting copy of a message's arguments.
   */
  private static Vector paramBuffer = new Vector(50);

  /**
   * Starts as a 4x4 identity matrix; transformation() overwrites only the first 12 entries, so the
   * last four always stay 0,0,0,1.
   */
  private static double[] identityMatrix = {1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0};

  private static final Logger logger = LoggerFactory.getLogger(ArchiCadMessageCompiler.class);

  private static boolean initialized = false;

  public static ArchiCadMessageCompilerTokenManager token_source;

  static SimpleCharStream charStream;

  /**
   * token is the last consumed token, and the lookahead chain hangs off token.next; jj_nt is the
   * token most recently peeked by peekKind.
   */
  public static Token token, jj_nt;

  /**
   * Cached kind of the next token, or -1 when it has not been peeked since the last consume.
   */
  private static int nextKind;

  /**
   * Counts consumed tokens; a choice flag equal to this value marks a decision that failed at the
   * current position.
   */
  private static int generation;

  /**
   * One slot per decision point, indexed in parallel with choiceMasks.
   */
  private static final int[] choiceFlags = new int[9];

  private static int[] choiceMasks;

  private static List<int[]> expectedEntries;

  private static int[] expectedEntry;

  private static int expectedKind;

  static
  {
    initChoiceMasks();
    expectedEntries = new ArrayList<int[]>();
    expectedKind = -1;
  }

  public static final Boolean logical() throws ParseException
  {
    consumeToken(8);
    // Only the image "T" yields TRUE; any other image of this kind yields FALSE.
    return "T".equals(token.image) ? Boolean.TRUE : Boolean.FALSE;
  }

  public static final int integer() throws ParseException
  {
    consumeToken(11);
    return Integer.parseInt(token.image);
  }

  public static final double floating() throws ParseException
  {
    consumeToken(13);
    return Double.parseDouble(token.image);
  }

  public static final long longInt() throws ParseException
  {
    consumeToken(12);
    return Long.parseLong(token.image);
  }

  public static final double number() throws ParseException
  {
    double result = 0.0;
    // Accepts kind 11 (parsed as int, then widened) or kind 13; any other kind records decision 0
    // and fails.
    switch (nextKind == -1 ? peekKind() : nextKind)
    {
      case 11:
        result = integer();
        break;
      case 13:
        result = floating();
        break;
      default:
        choiceFlags[0] = generation;
        consumeToken(-1);
        throw new ParseException();
    }
    return result;
  }

  public static final Point point() throws ParseException
  {
    double x = 0.0, y = 0.0, z = 0.0;

    // Expects kind 6, then kind 15, three numbers separated by kind 16, and finally kind 17.
    consumeToken(6);
    consumeToken(15);
    x = number();
    consumeToken(16);
    y = number();
    consumeToken(16);
    z = number();
    consumeToken(17);

    return new Point(x, y, z);
  }

  public static final TransformationMatrix transformation() throws ParseException
  {

    consumeToken(7);
    consumeToken(15);
    // Twelve numbers fill indices 0 to 11 in order; the shared array is mutated on every call.
    identityMatrix[0] = number();
    consumeToken(16);
    identityMatrix[1] = number();
    consumeToken(16);
    identityMatrix[2] = number();
    consumeToken(16);
    identityMatrix[3] = number();
    consumeToken(16);
    identityMatrix[4] = number();
    consumeToken(16);
    identityMatrix[5] = number();
    consumeToken(16);
    identityMatrix[6] = number();
    consumeToken(16);
    identityMatrix[7] = number();
    consumeToken(16);
    identityMatrix[8] = number();
    consumeToken(16);
    identityMatrix[9] = number();
    consumeToken(16);
    identityMatrix[10] = number();
    consumeToken(16);
    identityMatrix[11] = number();
    consumeToken(17);

    return new TransformationMatrix(identityMatrix);
  }

  public static final Vector list() throws ParseException
  {
    Object param = null;
    Vector paramList = new Vector(20);

    consumeToken(18);
    // An empty list is accepted: when the first token cannot start a parameter, decision 3 is
    // flagged and only the closing kind 19 is required.
    switch (nextKind == -1 ? peekKind() : nextKind)
    {
      case 8:
      case 11:
      case 13:
      case 12:
      case 6:
      case 7:
      case 14:
      case 18:
        param = param();
        paramList.add(param);
        while (true)
        {
          // A separator that is not followed by a parameter is skipped, so repeated or trailing
          // separators are accepted without adding anything.
          switch (nextKind == -1 ? peekKind() : nextKind)
          {
            case 16:
              consumeToken(16);
              switch (nextKind == -1 ? peekKind() : nextKind)
              {
                case 8:
                case 11:
                case 13:
                case 12:
                case 6:
                case 7:
                case 14:
                case 18:
                  param = param();
                  paramList.add(param);
                  break;
                default:
                  choiceFlags[2] = generation;
              }
              break;
            default:
              choiceFlags[1] = generation;
              consumeToken(19);
              return paramList;
          }
        }
      default:
        choiceFlags[3] = generation;
    }
    consumeToken(19);
    return paramList;
  }

  public static final Object param() throws ParseException
  {
    int _int = 0;
    long _long = 0;
    double _double = 0.0;
    String _string = null;
    Boolean l = null;
    Object list = null;
    Point p = null;
    TransformationMatrix t = null;

    // Kind 14 returns the token image itself as the string; kind 18 recurses into list(), so lists
    // may nest.
    switch (nextKind == -1 ? peekKind() : nextKind)
    {
      case 8:
        return logical();
      case 11:
        _int = integer();
        return new Integer(_int);
      case 13:
        _double = floating();
        return new Double(_double);
      case 12:
        _long = longInt();
        return new Long(_long);
      case 6:
        return point();
      case 7:
        return transformation();
      case 14:
        consumeToken(14);
        _string = token.image;
        return _string;
      case 18:
        return list();
      default:
        choiceFlags[4] = generation;
        consumeToken(-1);
        throw new ParseException();
    }
  }

  public static final Object[] params() throws ParseException
  {
    Object param = null;

    paramBuffer.clear();
    // If no parameter starts here, param stays null and is still added, so an empty argument list
    // yields a one-element array holding null.
    switch (nextKind == -1 ? peekKind() : nextKind)
    {
      case 8:
      case 11:
      case 13:
      case 12:
      case 6:
      case 7:
      case 14:
      case 18:
        param = param();
        break;
      default:
        choiceFlags[5] = generation;
    }
    paramBuffer.add(param);
    while (true)
    {
      switch (nextKind == -1 ? peekKind() : nextKind)
      {
        case 16:
          consumeToken(16);
          switch (nextKind == -1 ? peekKind() : nextKind)
          {
            case 8:
            case 11:
            case 13:
            case 12:
            case 6:
            case 7:
            case 14:
            case 18:
              param = param();
              paramBuffer.add(param);
              break;
            default:
              choiceFlags[7] = generation;
          }
          break;
        default:
          choiceFlags[6] = generation;
          // Converts to a fresh array before returning, because the next params() call clears the
          // shared buffer.
          return paramBuffer.toArray(new Object[paramBuffer.size()]);
      }
    }
  }

  public static final boolean message() throws ParseException
  {
    String signal = null;
    int requestId = 0;
    Object[] params = null;
    boolean returnVal = false;
    boolean sync = true;

    // Kind 0 sets sync to false with no signal or parameters. Kind 9 carries a request id in kind
    // 15/17 delimiters before the signal. Kind 10 has the same shape without an id.
    switch (nextKind == -1 ? peekKind() : nextKind)
    {
      case 0:
        consumeToken(0);
        sync = false;
        break;
      case 9:
        consumeToken(9);
        consumeToken(15);
        requestId = integer();
        returnVal = true;
        consumeToken(17);
        consumeToken(21);
        consumeToken(20);
        signal = token.image;
        consumeToken(21);
        params = params();
        consumeToken(22);
        break;
      case 10:
        consumeToken(10);
        consumeToken(21);
        consumeToken(20);
        signal = token.image;
        consumeToken(21);
        params = params();
        consumeToken(22);
        break;
      default:
        choiceFlags[8] = generation;
        consumeToken(-1);
        throw new ParseException();
    }

    // Only kind-9 messages take the direct path. Kind 10 and kind 0 messages both go to the queue,
    // the latter with null signal and params.
    if (returnVal && sync)
    {
      String response = dispatcher.dispatch(signal, params);
      if(socketEnabled)
      {
        try
        {
          SocketServer.send(requestId, response);
        }
        catch (IOException e)
        {
          // A send failure is only printed, so message() still returns normally.
          e.printStackTrace();
        }
      }
    }
    else
    {
      dispatchQueue.addTask(signal, params);
    }

    // The caller can loop while this returns true; it turns false only after the kind-0 branch.
    return sync;
  }

  private static void initChoiceMasks()
  {
    // Each mask sets bit k when token kind k is a valid choice. For example 0x2800 sets bits 11
    // and 13, the number kinds. 0x479c0 sets bits 6, 7, 8, 11, 12, 13, 14 and 18, which can start
    // a parameter. 0x601 sets bits 0, 9 and 10, which can start a message.
    choiceMasks = new int[]{0x2800, 0x10000, 0x479c0, 0x479c0, 0x479c0, 0x479c0, 0x10000, 0x479c0, 0x601};
  }

  public ArchiCadMessageCompiler(InputStream stream)
  {
    this(stream, null);
  }

  public ArchiCadMessageCompiler(InputStream stream, String encoding)
  {
    try
    {
      // The parser state is static, so a second construction is refused; the failure is thrown
      // unchecked through rethrow.
      if (initialized)
      {
        logger.error("ERROR: Second call to constructor of static parser.  ");
        logger.error("       You must either use ReInit() or set the JavaCC option STATIC to false");
        logger.error("       during parser generation.");
        throw new InstantiationException();
      }
      initialized = true;
      charStream = new SimpleCharStream(stream, encoding, 1, 1);
      token_source = new ArchiCadMessageCompilerTokenManager(charStream);
      token = new Token();
      nextKind = -1;
      generation = 0;
      for (int i = 0; i < 9; i++)
        choiceFlags[i] = -1;
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  /**
   * Needs an earlier constructor call, because it reuses the existing charStream and token_source.
   */
  public static void ReInit(InputStream stream)
  {
    try
    {
      ReInit(stream, null);
    }
    catch (UnsupportedEncodingException e)
    {
      // An encoding failure is logged and swallowed, leaving the previous stream state in place.
      logger.error("ArchiCad message compiler could not be reinitialized", e);
    }
  }

  public static void ReInit(InputStream stream, String encoding) throws UnsupportedEncodingException
  {
    charStream.ReInit(stream, encoding, 1, 1);
    token_source.ReInit(charStream);
    token = new Token();
    nextKind = -1;
    generation = 0;
    for (int i = 0; i < 9; i++)
      choiceFlags[i] = -1;
  }

  public ArchiCadMessageCompiler(Reader reader)
  {
    try
    {
      if (initialized)
      {
        logger.error("ERROR: Second call to constructor of static parser. ");
        logger.error("       You must either use ReInit() or set the JavaCC option STATIC to false");
        logger.error("       during parser generation.");
        throw new InstantiationException();
      }
      initialized = true;
      charStream = new SimpleCharStream(reader, 1, 1);
      token_source = new ArchiCadMessageCompilerTokenManager(charStream);
      token = new Token();
      nextKind = -1;
      generation = 0;
      for (int i = 0; i < 9; i++)
        choiceFlags[i] = -1;
    }
    catch (Throwable e)
    {
      throw rethrow(e);
    }
  }

  public static void ReInit(Reader reader)
  {
    charStream.ReInit(reader, 1, 1);
    token_source.ReInit(charStream);
    token = new Token();
    nextKind = -1;
    generation = 0;
    for (int i = 0; i < 9; i++)
      choiceFlags[i] = -1;
  }

  public ArchiCadMessageCompiler(ArchiCadMessageCompilerTokenManager tokenManager)
  {
    // This variant reports on standard output and throws Error directly instead of logging.
    if (initialized)
    {
      System.out.println("ERROR: Second call to constructor of static parser. ");
      System.out.println("       You must either use ReInit() or set the JavaCC option STATIC to false");
      System.out.println("       during parser generation.");
      throw new Error();
    }
    initialized = true;
    token_source = tokenManager;
    token = new Token();
    nextKind = -1;
    generation = 0;
    for (int i = 0; i < 9; i++)
      choiceFlags[i] = -1;
  }

  public void ReInit(ArchiCadMessageCompilerTokenManager tokenManager)
  {
    token_source = tokenManager;
    token = new Token();
    nextKind = -1;
    generation = 0;
    for (int i = 0; i < 9; i++)
      choiceFlags[i] = -1;
  }

  /**
   * On a match the generation advances. On a mismatch the current token is restored, so the failed
   * token can be read again, and the wanted kind is recorded for the error report.
   */
  private static Token consumeToken(int kind) throws ParseException
  {
    Token oldToken;
    if ((oldToken = token).next != null)
      token = token.next;
    else
      token = token.next = token_source.getNextToken();
    nextKind = -1;
    if (token.kind == kind)
    {
      generation++;
      return token;
    }
    token = oldToken;
    expectedKind = kind;
    throw generateParseException();
  }

  /**
   * Advances unconditionally without checking the kind, still bumping the generation so stale
   * choice flags stop matching.
   */
  public static final Token getNextToken()
  {
    if (token.next != null)
      token = token.next;
    else
      token = token.next = token_source.getNextToken();
    nextKind = -1;
    generation++;
    return token;
  }

  /**
   * Index 0 returns the current token; larger indices read ahead lazily, pulling tokens from
   * token_source and linking them without consuming them.
   */
  public static final Token getToken(int index)
  {
    Token t = token;
    for (int i = 0; i < index; i++)
    {
      if (t.next != null)
        t = t.next;
      else
        t = t.next = token_source.getNextToken();
    }
    return t;
  }

  private static int peekKind()
  {
    // The peeked token is linked as token.next, so a later consumeToken reuses it rather than
    // reading the stream again.
    if ((jj_nt = token.next) == null)
      return (nextKind = (token.next = token_source.getNextToken()).kind);
    else
      return (nextKind = jj_nt.kind);
  }

  @SuppressWarnings("serial")
  public static ParseException generateParseException()
  {
    expectedEntries.clear();
    // Kinds range over 0 to 22. The expected set joins the one kind a failed consumeToken wanted
    // with every choice mask whose decision failed at the current generation.
    boolean[] tokenSet = new boolean[23];
    if (expectedKind >= 0)
    {
      tokenSet[expectedKind] = true;
      expectedKind = -1;
    }
    for (int i = 0; i < 9; i++)
    {
      if (choiceFlags[i] == generation)
      {
        for (int j = 0; j < 32; j++)
        {
          if ((choiceMasks[i] & (1 << j)) != 0)
          {
            tokenSet[j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 23; i++)
    {
      if (tokenSet[i])
      {
        expectedEntry = new int[1];
        expectedEntry[0] = i;
        expectedEntries.add(expectedEntry);
      }
    }
    int[][] exptokseq = new int[expectedEntries.size()][];
    for (int i = 0; i < expectedEntries.size(); i++)
    {
      exptokseq[i] = expectedEntries.get(i);
    }
    return new ParseException(token, exptokseq, tokenImage);
  }

  public static final void enable_tracing()
  {
  }

  public static final void disable_tracing()
  {
  }

  /**
   * Casts the throwable to an inferred unchecked type so checked exceptions escape without a
   * throws clause; the RuntimeException return type only lets callers write "throw rethrow(e)".
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T
  {
    throw (T) th;
  }

}
