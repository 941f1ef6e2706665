package com.renlerex.bcf.v3_0;

import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.IBCFXMLReportable;
import com.renlerex.bcf.interfaces.IObjectFactory;
import com.renlerex.bcf.interfaces.IProjectExtension;
import com.renlerex.bcf.interfaces.UnsupportedVersionException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

/**
 * Facade for the BCF v3.0 agent. Delegates actual work to dedicated exporter and importer classes.
 */
@SuppressWarnings("PMD.BeanMembersShouldSerialize")
public final class BCF3_0Agent
{
  private final BcfExporter exporter;
  private final BcfImporter importer;

  /**
   * Creates a new agent supporting only BCF v3.0. Other versions are not supported.
   *
   * @param version
   *          BCF version
   * @param objectFactory
   *          access to object creation
   * @throws UnsupportedVersionException
   *           the agent does not support the given version
   */
  public BCF3_0Agent(BCFVersion version, IObjectFactory objectFactory)
      throws UnsupportedVersionException
  {
    // Any version other than v3_0 fails construction, so an existing agent always reads and writes
    // v3.0 only.
    if (BCFVersion.v3_0 != version)
    {
      throw new UnsupportedVersionException(
          version.toString() + " not supported in " + this.getClass().getName());
    }
    // One converter is shared by exporter and importer, so both create objects through the same
    // factory.
    BCF3_0XMLConverter converter = new BCF3_0XMLConverter(objectFactory);
    this.exporter = new BcfExporter(version, converter);
    this.importer = new BcfImporter(converter);
  }

  /**
   * Checks whether the agent supports the given BCF version.
   * 
   * @param version
   *          BCF version to check
   * @return true if version is supported
   */
  public static boolean supports(BCFVersion version)
  {
    // Lets callers choose an agent without constructing one and catching
    // UnsupportedVersionException.
    return BCFVersion.v3_0 == version;
  }

  /**
   * Writes topic and viewpoint data into a BCF file in the BCF v3.0 format.
   * 
   * @param outputStream
   *          where to write a BCF file, must not be null.
   * @param reportable
   *          project data to export, may be null.
   * @param reports
   *          BCF topics, viewpoints and comments to export.
   */
  @SuppressFBWarnings(value = "ITC_INHERITANCE_TYPE_CHECKING",
      justification = "This is a bit difficult to do in another way")
  public void exportBCF(OutputStream outputStream, IProjectExtension reportable,
      IBCFXMLReportable[] reports)
  {
    // A null or empty reports array writes nothing and leaves the stream open. Otherwise the
    // exporter closes the stream when the zip is finished.
    this.exporter.export(outputStream, reportable, reports);
  }

  /**
   * Reads topic and viewpoint data from BCF file in BCF v3.0 format.
   * 
   * @param bcfXmlFile
   *          file containing the BCF topic data.
   * @param ext
   *          where to store the project data contained in the BCF file.
   * @param resultReports
   *          where to store the topic data contained in the BCF file.
   */
  public void importBCF(File bcfXmlFile, IProjectExtension ext,
      List<IBCFXMLReportable> resultReports)
  {
    // Nothing is read unless the file name ends with ".bcf" and resultReports is non-null. Read
    // reports are appended to resultReports.
    this.importer.importBcf(bcfXmlFile, ext, resultReports);
  }
}
