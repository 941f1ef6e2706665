/*
 * Keeps CommentImpl objects in an ArrayList whose overridden add places each comment by its time,
 * newest first. A string passed to the constructor is either wrapped as one plain, undated comment
 * or parsed as XML with a Comments root holding Comment elements. convertToXML writes the same
 * element names, so its output can be parsed back. merge folds in another list by GUID, and
 * toString joins the comment texts with an optional author and date prefix controlled by a system
 * property.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.saf.core.util.reporting.SafElement;
import com.renlerex.saf.plugins.checkingplugin.BCFDate;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List of comments kept in time order.
 */
@ExtensionInterface
public final class CommentSupport extends ArrayList<CommentImpl> {
  private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  private static final long serialVersionUID = 4569842510125179886L;

  /**
   * Read once when the class loads; it defaults to true, and any value other than exactly "true"
   * turns the prefix off.
   */
  private static final boolean showAuthorAndDate =
      "true".equals(System.getProperty("ShowCommentAuthorAndDate", "true"));

  public static boolean isShowAuthorAndDate() {
    return showAuthorAndDate;
  }

  public CommentSupport(CommentSupport other) {
    // Copies every comment but gives each copy a new GUID.
    this(other, false);
  }

  public CommentSupport(CommentSupport other, boolean keepGUID) {
    if (other != null) {
      for (CommentImpl c : other) {
        add(new CommentImpl(c, keepGUID));
      }
    }
  }

  @SuppressFBWarnings(value = "DM_DEFAULT_ENCODING", justification = "Keep default encoding system dependent")
  public CommentSupport(String xml) {
    // Starts with room for three comments.
    super(3);

    CommentImpl comment;

    // Text without an XML declaration is treated as one plain comment.
    if (!xml.startsWith("<?xml")) { // plain comment
      comment = new CommentImpl(xml);
      // Clearing the date and author keeps getAuthorAndDate from adding any prefix for this
      // comment.
      comment.setDate(null); // don't show creation
      comment.setAuthor(""); // don't show creator
      add(comment);
    } else {
      try {
        SAXBuilder builder = JDOM2Utils.createSafeSaxBuilder();
        // The XML is turned into bytes with the platform default charset before parsing.
        Document doc = builder.build(new ByteArrayInputStream(xml.getBytes()));

        Element root = doc.getRootElement();

        @SuppressWarnings("unchecked")
        List<Element> commentElements = root.getChildren("Comment");
        for (Element ce : commentElements) {
          String vstat = ce.getChildText("VerbalStatus");
          comment = new CommentImpl("", vstat);

          // The Guid attribute and the Date child are dereferenced directly, so every Comment
          // element is expected to carry both.
          comment.setGUID(ce.getAttribute("Guid").getValue());

          comment.setStat(ce.getChildText("Status"));

          String dateStr = ce.getChild("Date").getValue();
          if (dateStr != null && dateStr.length() > 0) {
            try {
              // A date that cannot be parsed is logged, and the comment keeps the current time set
              // by its constructor.
              comment.setDate(BCFDate.parseIso8601Date(dateStr));
            } catch (IllegalArgumentException pe) {
              logger.error("Unable to parse {} as ISO8601 date.", dateStr, pe);
            }
          } else {
            comment.setDate(null);
          }

          comment.setAuthor(ce.getChildText("Author"));

          comment.setText(ce.getChildText("Comment"));

          String idList = ce.getChildText("ExportedIds");
          if (idList != null && !idList.isEmpty()) {
            // The IDs are split on semicolons, which matches how addCommentElements joins them,
            // and each one must parse as a UUID.
            String[] uuids = StringUtils.split(idList, ";");
            for (String str : uuids) {
              comment.addExternalID(UUID.fromString(str));
            }
          }
          add(comment);
        }

      } catch (JDOMException je) {
        // On a parse failure the error is logged, and the list keeps only the comments added
        // before the failure.
        logger.error("JDOMException with XML: {}", xml, je);
      } catch (IOException e) {
        logger.error("IOException with XML: {}", xml, e);
      }
    }

  }

  /**
   * Construct empty comment support
   */
  public CommentSupport() {
    super(3);
  }

  /**
   * Add a new comment to this list in time order
   */
  public CommentImpl addComment(Date date, String author, String comment, String stat,
                                String verbalStatus) {
    // The comment is built through the constructor that trims the text, then dated and placed
    // through the ordering add.
    CommentImpl c = new CommentImpl(comment, verbalStatus);
    c.setDate(date);
    c.setAuthor(author);
    c.setStat(stat);
    add(c);
    return c;
  }

  @Override
  public boolean add(CommentImpl c) {
    if (c == null) {
      return false;
    }

    // Finds the existing comment with the largest time still below the new one and inserts in
    // front of it. If there is none, the comment goes to the end. For example, times [20, 10] plus
    // 15 give index 1 and [20, 15, 10], and an equal time lands after its equals.
    long time = c.getTime();
    int minElem = Integer.MAX_VALUE;
    long minTime = 0L;

    for (int i = 0; i < size(); i++) {
      CommentImpl g = get(i);
      long t = g.getTime();
      if (t < time) {
        // Because minTime starts at 0, an existing comment with time 0 (no date) is never picked
        // as the insertion point.
        if (time - t < time - minTime) {
          minTime = t;
          minElem = i;
        }
      }
    }

    if (minElem < size()) {
      super.add(minElem, c);
    } else {
      super.add(c);
    }
    return true;
  }

  /**
   * Adds comments to the input root SafElement and returns it
   */
  private Element addCommentElements(SafElement root) {
    for (CommentImpl ci : this) {

      SafElement topicXML = new SafElement("Comment");
      topicXML.setAttribute("Guid", ci.getGUID().toString());

      String vstat = ci.getVstat();
      // VerbalStatus is written only when it is non-null, so a null status stays null after
      // parsing back.
      if (vstat != null) {
        SafElement vstatXML = new SafElement("VerbalStatus");
        vstatXML.addContent(vstat);
        topicXML.addContent(vstatXML);
      }

      SafElement statXML = new SafElement("Status");
      statXML.addContent(ci.getStat());
      topicXML.addContent(statXML);

      SafElement dateXML = new SafElement("Date");
      // The date goes through BCFDate, the same helper that parses it on import.
      dateXML.addContent(BCFDate.getDateString(ci.getDate()));
      topicXML.addContent(dateXML);

      SafElement authorXML = new SafElement("Author");
      authorXML.addContent(ci.getAuthor());
      topicXML.addContent(authorXML);

      SafElement commentXML = new SafElement("Comment");
      commentXML.addContent(ci.getText());
      topicXML.addContent(commentXML);

      SafElement exportedIdsXML = new SafElement("ExportedIds");
      Set<UUID> ids = ci.getExternalIds();
      // ExportedIds is left out when the set is empty, and the parser then skips it.
      if (!ids.isEmpty()) {
        exportedIdsXML.addContent(StringUtils.join(ids, ";"));
        topicXML.addContent(exportedIdsXML);
      }

      root.addContent(topicXML);
    }
    return root;
  }

  /**
   * Prints out an XML representation of all comments for storage as a single string.
   */
  public String convertToXML() {
    // Create the XML document and root element
    Document xmlDocument = new Document();
    SafElement root = new SafElement("Comments");
    xmlDocument.addContent(root);

    // Add all the markup elements
    addCommentElements(root);

    // Pretty output
    Format pretty = Format.getPrettyFormat();
    // With US-ASCII output, JDOM writes characters outside ASCII as character references.
    pretty.setEncoding("US-ASCII");
    XMLOutputter outputter = new XMLOutputter(pretty);
    return outputter.outputString(xmlDocument);
  }

  @Override
  public String toString() {
    return toString(true, true);
  }

  public String toString(boolean useAuthor, boolean useDate) {
    StringBuilder ret = new StringBuilder();

    boolean first = true;
    for (CommentImpl c : this) {
      String tmp = c.toString();
      // Comments with empty text are skipped entirely, including their separators.
      if (tmp.length() > 0) {
        if (first) {
          first = false;
        } else {
          ret.append("\n");
        }
        if (isShowAuthorAndDate()) {
          String autAndDate = c.getAuthorAndDate(useAuthor, useDate);
          // The prefix and ": " are added only when getAuthorAndDate produced something.
          if (autAndDate.length() > 0) {
            ret.append(autAndDate);
            ret.append(": ");
          }
        }
        ret.append(tmp);
      }
    }

    return ret.toString();
  }

  /**
   * Merges the given CommentSupport in with the topical CommentSupport. Will match topics based on
   * GUID, replacing all fields with new values. Topics that don't exist in this one will be added.
   *
   * @param comments CommentSupport to merge into the topical one
   */
  public void merge(CommentSupport comments) {
    for (CommentImpl newComment : comments) {
      UUID guid = newComment.getGUID();

      boolean found = false;
      CommentImpl comment = null;

      for (CommentImpl currComment : this) {
        // The scan goes through the whole list, so if several comments share a GUID, the last one
        // matched is updated.
        if (currComment.getGUID().equals(guid)) {
          found = true;
          comment = currComment;
        }
      }

      if (!found) {
        // A new comment is added through addComment so it is placed by time, and then it takes
        // over the incoming GUID. Its external IDs are not carried over.
        comment = addComment(newComment.getDate(), newComment.getAuthor(), newComment.getText(),
            newComment.getStat(), newComment.getVstat());
        comment.setGUID(newComment.getGUID().toString());
      } else {
        // This does not update the viewpoint.
        comment.setAuthor(newComment.getAuthor());
        comment.setText(newComment.getText());
        comment.setDate(newComment.getDate());
        comment.setStat(newComment.getStat());
        comment.setVstat(newComment.getVstat());
      }
    }
  }

  public CommentImpl getOldestComment() {
    CommentImpl oldest = null;
    for (CommentImpl comment : this) {
      // Comments without a date count as time 0, so they are oldest. On ties the first one seen
      // wins, and an empty list gives null.
      if (oldest == null || comment.getTime() < oldest.getTime()) {
        oldest = comment;
      }
    }
    return oldest;
  }

  public CommentImpl getLatestComment() {
    CommentImpl latest = null;
    for (CommentImpl comment : this) {
      // Uses a strict comparison, so the earliest of several equal latest times is returned. An
      // empty list gives null.
      if (latest == null || comment.getTime() > latest.getTime()) {
        latest = comment;
      }
    }
    return latest;
  }

  public static XMLGregorianCalendar dateToXMLGregorianCalendar(Date date) {
    XMLGregorianCalendar dateTime = null;
    // Returns null for a null date, and also when the factory fails, after logging the error.
    if (date != null) {
      GregorianCalendar cal = new GregorianCalendar();
      cal.setTime(date);
      try {
        dateTime = DatatypeFactory.newInstance().newXMLGregorianCalendar(cal);
        // drop the fractional seconds
        dateTime.setFractionalSecond(null);
      } catch (Exception e) {
        logger.error("Unable to instantiate new XMLGregorianCalendar", e);
      }
    }
    return dateTime;
  }

  public static Date gregorianCalendarToToDate(XMLGregorianCalendar cal) {
    Date date = null;
    // A null calendar gives null.
    if (cal != null) {
      try {
        String dateString = cal.toString();
        date = BCFDate.parseIso8601Date(dateString);
      } catch (Exception e) {
        e.printStackTrace();
        // Any parse failure is printed, and the current time is returned instead of null.
        return new Date();
      }
    }
    return date;
  }

}
