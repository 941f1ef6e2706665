/*
 * Parses an ISO-10303-21 exchange file with a recursive-descent parser whose state is held
 * entirely in static fields, handing each header entry and data record to a StepFactory that
 * builds the objects. parseStepFile resets that state, builds or re-initialises the parser on the
 * stream, then runs exchange_file, which goes down through header_section, data_section,
 * parameter_list, parameter, list and entity_instance_name. References to instances not yet
 * defined are stored as PendingReference entries and filled in by resolveReferences once the whole
 * data section has been read. consume moves along the token chain, and on a mismatch
 * generateParseException joins the expected kind with the masks of every choice point stamped at
 * the current token count. All parses share these static fields, so calls must not overlap.
 */
package com.renlerex.ifc.compiler;

import com.renlerex.ifc.express.EXPRESS_Attribute_Vector;
import com.renlerex.ifc.express.EXPRESS_Entity;

import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class StepPFCompiler implements StepPFCompilerConstants {

  /**
   * Maps each header keyword to a copy of its parameters in file order; built fresh for every
   * parse and handed to the factory when the header ends.
   */
  private static LinkedHashMap headerEntities = null;
  /**
   * When true, omitted parameters become null; otherwise they become the shared omittedMarker
   * object.
   */
  static boolean omittedAsNull = false;
  /**
   * Decided by the factory from the header's default scheme; it switches list() between
   * factory-made typed lists and the object-based path, and it is passed to getAttributeType when
   * attribute types are looked up.
   */
  static boolean genericsInUse = false;
  // These are used to cache the input data encoding and character set decoder.
  static Charset charset = Charset.defaultCharset();
  /**
   * Created lazily from charset by getDecoder and dropped at the start of each parse, so a charset
   * set in between takes effect.
   */
  static CharsetDecoder decoder = null;
  /**
   * Rebuilt for every parse around a freshly made decoder.
   */
  static IfcStringDecoder stepDecoder = null;
  /**
   * Entity id to built object, filled as each data record completes; resolveReferences looks
   * targets up here.
   */
  private static HashMap<Integer, Object> entityInstances = null;
  private static final Character omittedMarker = new Character('*');
  /**
   * Id of the record being parsed; it owns pending references found directly in that record's
   * attribute list and is named in error reports.
   */
  private static Integer currentEntityId = null;
  /**
   * Forward references awaiting their targets; each holds either the owning entity id or the list
   * to patch, plus the slot index and the class the target must have.
   */
  private static ArrayList pendingReferences = null;
  /**
   * Reused buffers: attributeBuffer wraps a finished list for setAllAttributes, and
   * parameterBuffer collects one attribute list and is itself the return value of parameter_list.
   */
  private static final SafeList attributeBuffer = new SafeList(20);
  private static final SafeList parameterBuffer = new SafeList(20);
  private static StepPFCompiler parser = null;
  private static StepFactory factory = null;
  /**
   * Set only after the data section's closing token is consumed; parseStepFile uses it to treat a
   * later token error as a finished parse.
   */
  private static boolean dataSectionDone = false;
  /**
   * Section name shown in error messages.
   */
  private static String currentSection = "HEADER";
  // Boolean to signal that the parser has already been constructed
  private static boolean parserConstructed = false;
  /** Generated Token Manager. */
  public static StepPFCompilerTokenManager token_source;
  static SimpleCharStream charStream;
  /** Current token. */
  public static Token token;
  /** Next token. */
  public static Token nextToken;
  /**
   * Number of tokens matched so far; serves as the position stamp compared against
   * choiceErrorPositions.
   */
  private static int consumedTokens;
  /**
   * One slot per choice point, holding consumedTokens when that point last took its default
   * branch; -1 means not yet taken.
   */
  private static final int[] choiceErrorPositions = new int[16];
  /**
   * Per choice point, bit j marks token kind j as expected.
   */
  private static int[] expectedMaskLow;

  static {
    initLowMasks();
    initHighMasks();
  }

  /**
   * Per choice point, bit j marks token kind 32 + j as expected.
   */
  private static int[] expectedMaskHigh;

  /**
   * Builds the decoder from the current charset on first use and returns that same one until
   * decoder is set back to null.
   */
  static CharsetDecoder getDecoder() {
    if (decoder == null) {
      decoder = charset.newDecoder();
    }
    return decoder;
  }

  /**
   * Runs after the data section, when every defined instance is in entityInstances. Each pending
   * target is fetched by id; if it is not of the wanted class, the factory builds one of that type
   * from it, using a name cut from the class name. The result goes into the owning entity's
   * attribute at the stored index, or into the owning list at that index, replacing the null
   * placeholder added while parsing.
   */
  private static void resolveReferences() {
    for (PendingReference ref : (ArrayList<PendingReference>) pendingReferences) {
      Object ent = entityInstances.get(ref.entityId);

      if (!(ref.type.isInstance(ent))) {
        String name = ref.type.getName();
        String typeName = name.substring(name.lastIndexOf(46) + 1);
        ent = factory.createObject(ref.entityId, typeName, ent);
      }

      // An Integer owner is an entity id; a List owner is a collection parsed inside an attribute.
      if ((ref.owner instanceof Integer)) {
        Object dst = entityInstances.get(ref.owner);
        factory.setNthAttribute(dst, ref.index, ref.type, ent);
      } else {
        ((List) ref.owner).set(ref.index, ent);
      }
    }
    // Cleared so the same references are not applied again.
    pendingReferences.clear();
  }

  /**
   * Null is ignored and the previous charset kept; the change reaches the decoder at the next
   * parseStepFile, which discards the cached one.
   */
  public static void setCharset(Charset charset) {
    if (charset != null) {
      StepPFCompiler.charset = charset;
    }
  }

  /**
   * Parses one file from input, sending every header entry and data record to fact; omitAsNull
   * chooses null or omittedMarker for omitted values. On failure a localized summary naming the
   * section, entity and surrounding tokens is printed to standard error and the original throwable
   * is rethrown unwrapped. Whether it succeeds or fails, the factory receives the id-to-instance
   * map before all per-parse state is cleared.
   */
  public static final void parseStepFile(InputStream input, StepFactory fact, boolean omitAsNull) {
    long start = System.currentTimeMillis();
    try {
      omittedAsNull = omitAsNull;
      // Dropped so getDecoder builds a new decoder from the charset currently set.
      decoder = null;
      stepDecoder = new IfcStringDecoder(getDecoder());
      // resetState nulls factory and the maps, so it must run before they are assigned below.
      resetState();
      factory = fact;
      headerEntities = new LinkedHashMap(11);

      entityInstances = new HashMap(10001);
      pendingReferences = new ArrayList(1001);

      // The static parser's constructor may run only once; later parses re-initialise the existing
      // token source instead.
      if (!parserConstructed) {
        parser = new StepPFCompiler(input);
      } else {
        StepPFCompiler.ReInit(input);
      }

      exchange_file();  //might throw a ParseException

      finishParse(start);

    } catch (Throwable t) {
      // A token error raised after the data section closed still gets references resolved and
      // timing printed, but, like any other throwable, it is rethrown below.
      if ((t instanceof TokenMgrError) && (dataSectionDone)) {
        finishParse(start);
      } else if ((token != null) && (token.image != null)) {
        ResourceBundle rb = ResourceBundle.getBundle("com.renlerex.ifc.compiler.res.StepResources",
            Locale.getDefault());
        StringBuffer message = new StringBuffer();
        message.append("\n\n");
        message.append(rb.getString("GeneralStepResource.details") + ":\n");
        message.append(MessageFormat.format(rb.getString("GeneralStepResource.CurrentSection"),
            new Object[]{currentSection}));
        if (currentEntityId != null) {
          message.append("\n");
          message.append(MessageFormat.format(rb.getString("GeneralStepResource.CurrentEntity"),
              new Object[]{currentEntityId}));
        }
        message.append("\n");
        message.append(
            MessageFormat.format(rb.getString("GeneralStepResource.ErrorCausedAfter"),
                new Object[]{token.image}));
        message.append("\n");
        if (token.next != null) {
          message
              .append(rb.getString("GeneralStepResource.ErrorToken") + " " + token.next.image);
        }
        System.err.println(message);
      }
      throw t;
    } finally {
      // Must come before resetState, which nulls both factory and entityInstances.
      factory.setEntityNames(entityInstances);
      resetState();
    }
  }

  /**
   * Resolves forward references, then prints the elapsed milliseconds since start.
   */
  private static void finishParse(long start) {
    resolveReferences();

    long time = System.currentTimeMillis() - start;

    System.out.println(new StringBuilder().append("IFC file parsed in: ").append(time)
        .append("ms.").toString());
  }

  /**
   * Drops per-parse maps, buffers and tokens and tells SimpleCharStream it is done; charset,
   * decoder, genericsInUse, dataSectionDone and currentEntityId keep their values.
   */
  private static void resetState() {
    factory = null;
    entityInstances = null;
    pendingReferences = null;
    attributeBuffer.clear();
    SimpleCharStream.Done();
    nextToken = null;
    token = null;
    parameterBuffer.clear();
    headerEntities = null;
  }

  /**
   * Matches either of two token kinds; any other kind stamps choice point 0 and ends in a
   * ParseException listing that point's expected kinds.
   */
  public static final void sign() throws ParseException {
    switch (nextToken.kind) {
      case 41:
        consume(41);
        break;
      case 42:
        consume(42);
        break;
      default:
        // consume(-1) fails without incrementing consumedTokens, so this stamp still equals
        // consumedTokens when generateParseException runs, and mask 0 supplies the expected kinds.
        choiceErrorPositions[0] = consumedTokens;
        consume(-1); // This consumes the invalid token which will generate a proper parse
        // exception to be thrown
        throw new ParseException();
    }
  }

  public static final void integer() {
    consume(10);
  }

  /**
   * Accepts either of two token kinds; the caller reads the matched image from token afterwards.
   */
  public static final void real() throws ParseException {
    switch (nextToken.kind) {
      case 14:
        consume(14);
        break;
      case 15:
        consume(15);
        break;
      default:
        choiceErrorPositions[1] = consumedTokens;
        consume(-1); // This consumes the invalid token which will generate a proper parse
        // exception to be thrown
        throw new ParseException();
    }
  }

  /**
   * Returns the matched image unchanged; any decoding is left to the factory.
   */
  public static final String string() {
    consume(19);
    return token.image;
  }

  /**
   * Strips the first and last character of the image: an image of length 6 yields its 4 inner
   * characters.
   */
  public static final String enumeration() {
    String enumerationString = null;
    consume(34);
    return token.image.substring(1, token.image.length() - 1);
  }

  /**
   * Top-level rule: an opening keyword token, the header, the data section, then a closing token.
   */
  public static final void exchange_file() {
    currentSection = "KEYWORD ISO-10303-21";
    consume(43);
    header_section();
    data_section();
    consume(44);
  }

  /**
   * Requires three header entities, then any number of optional ones, and hands the collected map
   * to the factory, whose returned default scheme sets genericsInUse for the data section.
   * Exceptions from the factory other than ParseException are printed and parsing continues.
   */
  public static final void header_section() {
    {
      try {
        currentSection = "HEADER"; //$NON-NLS-1$
        consume(45);
        header_entity();
        header_entity();
        header_entity();
        switch (nextToken.kind) {
          case 12:
            header_entity_list();
            break;
          default:
            // Stamped so that a failure at the next consume also lists the kinds that could have
            // started another header entity.
            choiceErrorPositions[2] = consumedTokens;
        }
        consume(46);
        try {
          // lets the checked exception be caught below
          if (false) {
            throw (ParseException) null;
          }
          String defaultScheme = factory.setHeaderEntities(headerEntities);
          genericsInUse = factory.isGenericsInUse(defaultScheme);
        } catch (ParseException e) {
          throw e;
        } catch (Exception e) {
          e.printStackTrace();
        }
      } catch (Throwable thrown) {
        // Passes the original throwable on unwrapped, since this method declares no checked
        // exceptions.
        throw sneakyThrow(thrown);
      }
    }
  }

  /**
   * Reads header entities for as long as the lookahead can start one.
   */
  public static final void header_entity_list() {
    header_entity();
    while (true) {
      switch (nextToken.kind) {
        case 12:
          header_entity();
          break;
        default:
          choiceErrorPositions[3] = consumedTokens;
          return;
      }
    }
  }

  /**
   * Reads a keyword, an optional parameter list and two closing tokens, then stores the parameters
   * under the keyword; a repeated keyword replaces the earlier entry.
   */
  public static final void header_entity() {
    ArrayList params = null;
    String keyword = null;
    {
      consume(12);
      keyword = token.image;
      consume(47);
      switch (nextToken.kind) {
        case 10:
        case 12:
        case 14:
        case 15:
        case 19:
        case 34:
        case 37:
        case 39:
        case 47:
        case 51:
        case 52:
          params = parameter_list(null);
          break;
        default:
          choiceErrorPositions[4] = consumedTokens;
      }
      consume(48);
      consume(49);

      // Copied because parameterBuffer is cleared and refilled by the next parameter_list call.
      headerEntities.put(keyword, new ArrayList(params));
    }
  }

  /**
   * Parses comma-separated parameters into the shared parameterBuffer and returns it directly, so
   * callers must finish with it or copy it before the next call. When expectedType names an
   * EXPRESS entity the factory knows, each parameter gets the type of the attribute at its
   * position; otherwise no type is passed.
   */
  public static final ArrayList parameter_list(String expectedType) {
    parameterBuffer.clear();

    Object param = null;
    EXPRESS_Entity expressType = null;

    if (expectedType != null) {
      expressType = factory.getExpressEntity(expectedType);
    }

    EXPRESS_Attribute_Vector attrs = null;

    if (expressType != null) {
      attrs = expressType.getAttributes();
    }

    int location = 0;
    // location++ passes the current index and then advances it: the first parameter gets 0, the
    // one after the first comma gets 1, and so on; that index is what a forward reference stores.
    param = parameter(attrs != null ? attrs.getNthAttribute(location).getAttributeType(genericsInUse) : null, location++, null);
    parameterBuffer.add(param);
    {
      while (true) {
        switch (nextToken.kind) {
          case 50:
            consume(50);
            param = parameter(attrs != null ? attrs.getNthAttribute(location).getAttributeType(genericsInUse) : null, location++, null);
            parameterBuffer.add(param);
            break;
          default:
            choiceErrorPositions[5] = consumedTokens;
            return parameterBuffer;
        }
      }
    }
  }

  /**
   * Chooses by lookahead among the untyped, typed and omitted forms; location and owner go only to
   * the untyped form, where entity references need them.
   */
  public static final Object parameter(String expectedType, int location, List owner) {
    {
      Object param = null;
      try {

        switch (nextToken.kind) {
          case 10:
          case 14:
          case 15:
          case 19:
          case 34:
          case 37:
          case 39:
          case 47:
          case 51:
            param = untyped_parameter(expectedType, location, owner);
            break;
          case 12:
            param = typed_parameter(expectedType);
            break;
          case 52:
            param = omitted_parameter();
            break;
          default:
            choiceErrorPositions[6] = consumedTokens;
            consume(-1); // This consumes the invalid token which will generate a proper parse exception to be thrown
            throw new ParseException();
        }
        return param;
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    }
  }

  /**
   * Reads keyword, parameter, closing token; the inner parameter is typed by the keyword image
   * instead of expectedType and gets location 0 and no owner list.
   */
  public static final Object typed_parameter(String expectedType) {
    Object param = null;
    {
      consume(12);
      String typeName = token.image;
      consume(47);
      param = parameter(typeName, 0, null);
      consume(48);
    }
    return param;
  }

  /**
   * Builds primitives through the factory, using INTEGER, REAL or STRING as the type name when
   * none is expected. Enumeration failures are printed and give null, one branch consumes its
   * token and gives null, and nested lists recurse through list.
   */
  public static final Object untyped_parameter(String expectedType, int location, List owner) throws ParseException {
    {
      String type = null;
      Object param = null;
      {
        switch (nextToken.kind) {
          case 10:
            integer();
            param = factory.createPrimitive((expectedType != null ? expectedType : "INTEGER"), token.image);
            break;
          case 14:
          case 15:
            real();
            param = factory.createPrimitive((expectedType != null ? expectedType : "REAL"), token.image);
            break;
          case 19:
            String str = string();
            param = factory.createPrimitive((expectedType != null ? expectedType : "STRING"), str);
            break;
          case 34:
            String enumValue = enumeration();
            try {
              param = factory.getEnumeration(expectedType, enumValue);
            } catch (Exception e) {
              e.printStackTrace();
              param = null;
            }
            break;
          case 37:
            param = entity_instance_name(expectedType, location, owner);
            break;
          case 39:
            consume(39);
            String value = token.image;
            // Keeps the image without its first and last characters and passes it with
            // expectedType, which may be null here.
            value = value.substring(1, value.length() - 1);
            param = factory.createPrimitive(expectedType, value);
            break;
          case 47:
            type = expectedType;
            param = list(type);
            break;
          case 51:
            consume(51);
            break;
          default:
            choiceErrorPositions[7] = consumedTokens;
            consume(-1); // This consumes the invalid token which will generate a proper parse exception to be thrown
            throw new ParseException();
        }
      }
      return param;
    }
  }

  /**
   * Returns the instance already built for the parsed id. For an id not yet defined it records a
   * PendingReference, owned by the list when one is given and otherwise by the current entity, and
   * returns null as a placeholder that resolveReferences later replaces.
   */
  public static final Object entity_instance_name(String expectedType, int location, List owner) {
    Object param = null;
    consume(37);
    Integer nameInteger = new Integer(Integer.parseInt(token.image));

    param = entityInstances.get(nameInteger);

    // Looked up even when the target exists, since a pending reference needs the class to check or
    // convert its target during resolution.
    Class type = factory.getStepClass(expectedType);

    if (param == null) {
      if (owner != null) {
        pendingReferences.add(new PendingReference(owner, location, type, nameInteger));
      } else {
        pendingReferences.add(new PendingReference(currentEntityId, location, type, nameInteger));
      }
      param = null;
      return param;
    }

    return param;
  }

  public static final Object omitted_parameter() {
    consume(52);
    // The same marker object is returned every time, so callers can compare by identity.
    return omittedAsNull ? null : omittedMarker;
  }

  /**
   * Builds the collection for a bracketed list. With generics the factory creates the list from
   * the type name, and elements get no type when the list's simple class name equals that name.
   * Otherwise the factory creates an object for the type; if it is a List it is filled and
   * elements are typed by the prefix of the type name before its last character with code 95, and
   * if not, a plain Vector is filled. Elements use increasing locations with the list as owner, so
   * forward references patch the right slot.
   */
  public static final Object list(String expectedType) {
    {
      List list = null;
      Object collection = null;

      String elementType = null;
      int location = 0;
      //if generics is in use we create a list of proper type based on the type string
      if (genericsInUse) {
        list = factory.createList(expectedType);
        collection = list;

        if ((list != null)
            && ((expectedType != null) && (expectedType.equals(list.getClass().getSimpleName())))) {
          elementType = null;
        } else {
          elementType = expectedType;
        }
      } else {
        //in old mode we check the type from step representation
        collection = (expectedType != null ? factory.createObject((Integer) null, expectedType, (Object) null) : null);
        boolean isEntity = false;
        if (collection instanceof List) {
          isEntity = true;
        }

        list = (isEntity ? (List) collection : new Vector());

        if (isEntity) {
          elementType = (expectedType != null ? expectedType.substring(0, expectedType
              .lastIndexOf(95))
              : null);
        }
      }

      Object param = null;

      {
        consume(47);
        {
          elements:
          switch (nextToken.kind) {
            case 10:
            case 12:
            case 14:
            case 15:
            case 19:
            case 34:
            case 37:
            case 39:
            case 47:
            case 51:
            case 52:
              param = parameter(elementType, location++, list);
              // Null placeholders from unresolved references are added as well, keeping each
              // element's index equal to its location for resolveReferences.
              list.add(param);
              while (true) {
                switch (nextToken.kind) {
                  case 50:
                    consume(50);
                    param = parameter(elementType, location++, list);
                    list.add(param);
                    break;
                  default:
                    choiceErrorPositions[8] = consumedTokens;
                    // Leaves the whole labelled switch, skipping the default branch's stamp.
                    break elements;
                }
              }
            default:
              choiceErrorPositions[9] = consumedTokens;
          }
        }

        consume(48);
        // A non-null collection receives the filled list as its single attribute through
        // attributeBuffer.
        if (collection != null) {
          synchronized (attributeBuffer) {
            attributeBuffer.clear();
            attributeBuffer.add(list);
            factory.setAllAttributes(collection, attributeBuffer);
          }
        }
        if (collection == null) {
          return list;
        } else {
          return collection;
        }
      }
    }
  }

  public static final void data_section() {
    {
      // Cleared first so a token error inside this section is not taken for a finished parse.
      dataSectionDone = false;
      currentSection = "DATA";
      consume(53);
      entity_instance_list();
      consume(46);
      dataSectionDone = true;
    }
  }

  public static final void entity_instance_list() {
    entity_instance();
    while (true) {
      switch (nextToken.kind) {
        case 37:
          entity_instance();
          break;
        default:
          choiceErrorPositions[10] = consumedTokens;
          return;
      }
    }
  }

  /**
   * Parses one id, optional scope, record and terminator. currentEntityId is set before the
   * record's attributes are parsed, so forward references inside it name this entity as their
   * owner. Only a non-null instance is registered with the factory and the id map.
   */
  public static final void entity_instance() {
    currentEntityId = null;
    Object instance = null;

    consume(37);
    currentEntityId = new Integer(Integer.parseInt(token.image));
    consume(54);
    switch (nextToken.kind) {
      case 55:
        scope();
        break;
      default:
        choiceErrorPositions[11] = consumedTokens;
    }

    instance = simple_record();
    consume(49);

    if ((currentEntityId != null) && (instance != null)) {
      factory.addInstance(instance);
      entityInstances.put(currentEntityId, instance);
    }
  }

  /**
   * Parses nested entity instances, which are registered like top-level ones, then a closing token
   * and an optional export list.
   */
  public static final void scope() {
    consume(55);
    entity_instance_list();
    //Pass the scope entity end
    consume(9);
    switch (nextToken.kind) {
      case 56:
        export_list();
        break;
      default:
        choiceErrorPositions[12] = consumedTokens;
    }
  }

  /**
   * Consumes instance names separated by the comma kind and closed by the same token kind that
   * opened the list; the names are not stored.
   */
  public static final void export_list() {
    consume(56);
    consume(37);
    {
      while (true) {
        switch (nextToken.kind) {
          case 50:
            consume(50);
            consume(37);
            break;
          default:
            choiceErrorPositions[13] = consumedTokens;
            consume(56);
            return;
        }
      }
    }
  }

  /**
   * Parses keyword, attributes and closing token, then asks the factory to build the instance from
   * currentEntityId, the keyword as type, and parameterBuffer, which must be read before the next
   * parameter_list call. Access and instantiation failures are printed together with a
   * ParseException describing the position, and give null.
   */
  public static final Object simple_record() {
    String type = "";
    ArrayList attributes = null;
    Object createdObject = null;

    consume(12);
    type = token.image;
    consume(47);
    switch (nextToken.kind) {
      case 10:
      case 12:
      case 14:
      case 15:
      case 19:
      case 34:
      case 37:
      case 39:
      case 47:
      case 51:
      case 52:
        attributes = parameter_list(type);
        break;
      default:
        // With no attributes, null is passed to the factory.
        choiceErrorPositions[14] = consumedTokens;
    }
    consume(48);

    try {
      // let the checked exceptions be caught below
      if (false) {
        throw (IllegalAccessException) null;
      }
      if (false) {
        throw (InstantiationException) null;
      }
      createdObject = factory.createObject(currentEntityId, type, attributes);
    } catch (IllegalAccessException iae) {
      System.err.println("Current entity is " + currentEntityId);
      ParseException ex = generateParseException();
      System.out.println(ex.toString());
      iae.printStackTrace();
    } catch (InstantiationException ie) {
      System.err.println("Current entity is " + currentEntityId);
      ParseException ex = generateParseException();
      System.out.println(ex.toString());
      ie.printStackTrace();
    }

    return createdObject;
  }

  /**
   * Parses one or more simple records between two tokens; the objects they build are not kept
   * here.
   */
  public static final void subsuper_record() {
    consume(47);
    simple_record_list();
    consume(48);
  }

  public static final void simple_record_list() {
    simple_record();
    while (true) {
      switch (nextToken.kind) {
        case 12:
          simple_record();
          break;
        default:
          choiceErrorPositions[15] = consumedTokens;
          return;
      }
    }
  }

  // Expected token kinds 0-31 for each choice point
  private static void initLowMasks() {
    // Entry i pairs with choiceErrorPositions[i] and its default branch.
    expectedMaskLow = new int[]{
        0x000000, 0x00C000, 0x001000, 0x001000, 0x08D400, 0x000000, 0x08D400,
        0x08C400, 0x000000, 0x08D400, 0x000000, 0x000000, 0x000000, 0x000000,
        0x08D400, 0x001000,
    };
  }

  // Expected token kinds 32-63 for each choice point
  private static void initHighMasks() {
    expectedMaskHigh = new int[]{
        0x000600, 0x000000, 0x000000, 0x000000, 0x1880A4, 0x040000, 0x1880A4, 0x0880A4,
        0x040000, 0x1880A4, 0x000020, 0x800000, 0x1000000, 0x040000, 0x1880A4, 0x000000,
    };
  }

  /**
   * Backs both shared buffers, so a factory asking for an attribute beyond those parsed receives
   * null.
   */
  private static class SafeList extends ArrayList {

    private static final long serialVersionUID = 1L;

    private SafeList(int i) {
      super(i);
    }

    // Out-of-range indexes yield null instead of throwing.
    @Override
    public Object get(int i) {
      if (i < this.size()) {
        return super.get(i);
      } else {
        return null;
      }
    }
  }

  /**
   * owner is an entity id or the list holding the slot, index is the attribute position or list
   * index, type is the class the target must have, and entityId is the referenced id.
   */
  private static class PendingReference {

    private Object owner;
    private int index;
    private Class type;
    private Integer entityId;

    private PendingReference(List owner, int index, Class type, Integer entityId) {
      this.owner = owner;
      this.index = index;
      this.type = type;
      this.entityId = entityId;
    }

    private PendingReference(Integer owner, int index, Class type, Integer entityId) {
      this.owner = owner;
      this.index = index;
      this.type = type;
      this.entityId = entityId;
    }
  }

  /**
   * Constructor with InputStream.
   */
  public StepPFCompiler(InputStream stream) {
    this(stream, null);
  }

  /**
   * Constructor with InputStream and supplied encoding
   */
  public StepPFCompiler(InputStream stream, String encoding) {
    // Creates the single token source over stream with the given encoding, primes one token of
    // lookahead, and sets every choice stamp to -1 so none matches consumedTokens before it is
    // recorded.
    if (parserConstructed) {
      System.out.println("ERROR: Second call to constructor of static parser.  ");
      System.out.println(
          "       You must either use ReInit() or set the JavaCC option STATIC to false");
      System.out.println("       during parser generation.");
      throw new Error();
    }
    parserConstructed = true;
    try {
      charStream = new SimpleCharStream(stream, encoding, 1, 1);
    } catch (UnsupportedEncodingException e) {
      // An unsupported encoding becomes an unchecked exception.
      throw new RuntimeException(e);
    }
    token_source = new StepPFCompilerTokenManager(charStream);
    token = new Token();
    token.next = nextToken = token_source.getNextToken();
    consumedTokens = 0;
    for (int i = 0; i < 16; i++) {
      choiceErrorPositions[i] = -1;
    }
  }

  /**
   * Reinitialise.
   */
  public static void ReInit(InputStream stream) {
    ReInit(stream, null);
  }

  /**
   * Reinitialise.
   */
  public static void ReInit(InputStream stream, String encoding) {
    // Reuses the existing character stream and token manager on new input and resets lookahead and
    // stamps as the constructor does; it needs a prior constructor call to have created them.
    try {
      charStream.ReInit(stream, encoding, 1, 1);
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
    token_source.ReInit(charStream);
    token = new Token();
    token.next = nextToken = token_source.getNextToken();
    consumedTokens = 0;
    for (int i = 0; i < 16; i++) {
      choiceErrorPositions[i] = -1;
    }
  }

  /**
   * Constructor.
   */
  public StepPFCompiler(Reader stream) {
    if (parserConstructed) {
      System.out.println("ERROR: Second call to constructor of static parser. ");
      System.out.println(
          "       You must either use ReInit() or set the JavaCC option STATIC to false");
      System.out.println("       during parser generation.");
      throw new Error();
    }
    parserConstructed = true;
    charStream = new SimpleCharStream(stream, 1, 1);
    token_source = new StepPFCompilerTokenManager(charStream);
    token = new Token();
    token.next = nextToken = token_source.getNextToken();
    consumedTokens = 0;
    for (int i = 0; i < 16; i++) {
      choiceErrorPositions[i] = -1;
    }
  }

  /**
   * Reinitialise.
   */
  public static void ReInit(Reader stream) {
    charStream.ReInit(stream, 1, 1);
    token_source.ReInit(charStream);
    token = new Token();
    token.next = nextToken = token_source.getNextToken();
    consumedTokens = 0;
    for (int i = 0; i < 16; i++) {
      choiceErrorPositions[i] = -1;
    }
  }

  /**
   * Constructor with generated Token Manager.
   */
  public StepPFCompiler(StepPFCompilerTokenManager tm) {
    if (parserConstructed) {
      System.out.println("ERROR: Second call to constructor of static parser. ");
      System.out.println(
          "       You must either use ReInit() or set the JavaCC option STATIC to false");
      System.out.println("       during parser generation.");
      throw new Error();
    }
    parserConstructed = true;
    token_source = tm;
    token = new Token();
    token.next = nextToken = token_source.getNextToken();
    consumedTokens = 0;
    for (int i = 0; i < 16; i++) {
      choiceErrorPositions[i] = -1;
    }
  }

  /**
   * Reinitialise.
   */
  public void ReInit(StepPFCompilerTokenManager tm) {
    token_source = tm;
    token = new Token();
    token.next = nextToken = token_source.getNextToken();
    consumedTokens = 0;
    for (int i = 0; i < 16; i++) {
      choiceErrorPositions[i] = -1;
    }
  }

  /**
   * Advances to the next token, reusing any already fetched by getToken. If its kind differs, the
   * previous token and lookahead are restored, consumedTokens stays unchanged, and kind is
   * remembered as expected before the ParseException is thrown unwrapped.
   */
  private static Token consume(int kind) {
    try {
      Token oldToken = token;
      if ((token = nextToken).next != null) {
        nextToken = nextToken.next;
      } else {
        nextToken = nextToken.next = token_source.getNextToken();
      }
      if (token.kind == kind) {
        consumedTokens++;
        return token;
      }
      nextToken = token;
      token = oldToken;
      expectedKind = kind;
      throw generateParseException();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Get the next Token.
   */
  public static final Token getNextToken() {
    // Advances without checking the kind, still counting the token.
    if ((token = nextToken).next != null) {
      nextToken = nextToken.next;
    } else {
      nextToken = nextToken.next = token_source.getNextToken();
    }
    consumedTokens++;
    return token;
  }

  /**
   * Get the specific Token.
   */
  public static final Token getToken(int index) {
    // Looks index tokens ahead of the current one, fetching and linking new ones as needed; index
    // 0 returns the current token, and linked tokens are later reused by consume.
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) {
        t = t.next;
      } else {
        t = t.next = token_source.getNextToken();
      }
    }
    return t;
  }

  private static List<int[]> expectedTokenSets = new ArrayList<int[]>();

  private static int[] expectedTokenSet;

  private static int expectedKind = -1;

  /**
   * Generate ParseException.
   */
  public static ParseException generateParseException() {
    // Collects expected kinds from the failed consume and from every choice point stamped at the
    // current count. For example, header_section takes its default at count 20 and consume of its
    // closing kind then fails at count 20; the result lists that kind plus each kind set in mask
    // 2. Each kind becomes a one-element sequence.
    expectedTokenSets.clear();
    boolean[] la1tokens = new boolean[57];
    // The -1 passed by consume(-1) adds nothing here, leaving only the masks.
    if (expectedKind >= 0) {
      la1tokens[expectedKind] = true;
      expectedKind = -1;
    }
    for (int i = 0; i < 16; i++) {
      if (choiceErrorPositions[i] == consumedTokens) {
        for (int j = 0; j < 32; j++) {
          if ((expectedMaskLow[i] & (1 << j)) != 0) {
            la1tokens[j] = true;
          }
          if ((expectedMaskHigh[i] & (1 << j)) != 0) {
            la1tokens[32 + j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 57; i++) {
      if (la1tokens[i]) {
        expectedTokenSet = new int[1];
        expectedTokenSet[0] = i;
        expectedTokenSets.add(expectedTokenSet);
      }
    }
    int[][] exptokseq = new int[expectedTokenSets.size()][];
    for (int i = 0; i < expectedTokenSets.size(); i++) {
      exptokseq[i] = expectedTokenSets.get(i);
    }
    return new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Enable tracing.
   */
  public static final void enable_tracing() {
  }

  /**
   * Disable tracing.
   */
  public static final void disable_tracing() {
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable leaves as it is; the
    // RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
