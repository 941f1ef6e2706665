/*
 * Holds one file or folder record whose sixteen values are bound by Jackson to short JSON keys
 * through @JsonProperty on each field, with @Schema supplying the API description. Every property
 * has three accessors that read or write the same private field without any checks: a fluent
 * method that returns this for chaining, a getter and a void setter. equals, hashCode and toString
 * all walk the same sixteen fields in the same order, and toString passes each value through
 * toIndentedString. Instances are mutable and unsynchronized, so sharing one across threads needs
 * outside locking.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;
import java.util.Objects;

/**
 * List of file and folder details (legacy).
 */
@Schema(description = "List of file and folder details (legacy).")


public class FileFolderLegacyItem {
  /**
   * Every field starts as null and uses a reference type, so an unset value stays distinct from an
   * empty string or zero; each JSON key matches its field name exactly.
   */
  @JsonProperty("id")
  private String id = null;

  @JsonProperty("vid")
  private String vid = null;

  @JsonProperty("nm")
  private String nm = null;

  @JsonProperty("pid")
  private String pid = null;

  @JsonProperty("ptp")
  private String ptp = null;

  @JsonProperty("tp")
  private String tp = null;

  /**
   * The timestamp fields ct, mt and dt are OffsetDateTime, which Jackson can only read or write
   * when the ObjectMapper has java.time support registered, such as JavaTimeModule.
   */
  @JsonProperty("ct")
  private OffsetDateTime ct = null;

  @JsonProperty("mt")
  private OffsetDateTime mt = null;

  @JsonProperty("cid")
  private String cid = null;

  @JsonProperty("mid")
  private String mid = null;

  /**
   * A boxed Long keeps null for an absent value; unboxing getSz() into a primitive long while it
   * is unset throws NullPointerException.
   */
  @JsonProperty("sz")
  private Long sz = null;

  @JsonProperty("tn")
  private String tn = null;

  @JsonProperty("md5")
  private String md5 = null;

  @JsonProperty("rv")
  private Long rv = null;

  @JsonProperty("did")
  private String did = null;

  @JsonProperty("dt")
  private OffsetDateTime dt = null;

  /**
   * Assigns the field and returns the same instance so settings chain, for example new
   * FileFolderLegacyItem().id("a").nm("b") sets two fields in one expression; each fluent method
   * below follows this pattern and writes the same field as its matching setter.
   */
  public FileFolderLegacyItem id(String id) {
    this.id = id;
    return this;
  }

  /**
   * ID
   * @return id
   **/
  @Schema(description = "ID")
  public String getId() {
    return id;
  }

  /**
   * Writes the same field as id(String), so either form may be used; no null or format check is
   * made.
   */
  public void setId(String id) {
    this.id = id;
  }

  public FileFolderLegacyItem vid(String vid) {
    this.vid = vid;
    return this;
  }

  /**
   * Version ID
   * @return vid
   **/
  @Schema(description = "Version ID")
  public String getVid() {
    return vid;
  }

  public void setVid(String vid) {
    this.vid = vid;
  }

  public FileFolderLegacyItem nm(String nm) {
    this.nm = nm;
    return this;
  }

  /**
   * Name
   * @return nm
   **/
  @Schema(description = "Name")
  public String getNm() {
    return nm;
  }

  public void setNm(String nm) {
    this.nm = nm;
  }

  public FileFolderLegacyItem pid(String pid) {
    this.pid = pid;
    return this;
  }

  /**
   * Parent ID
   * @return pid
   **/
  @Schema(description = "Parent ID")
  public String getPid() {
    return pid;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public FileFolderLegacyItem ptp(String ptp) {
    this.ptp = ptp;
    return this;
  }

  /**
   * Parent Type
   * @return ptp
   **/
  @Schema(description = "Parent Type")
  public String getPtp() {
    return ptp;
  }

  public void setPtp(String ptp) {
    this.ptp = ptp;
  }

  public FileFolderLegacyItem tp(String tp) {
    this.tp = tp;
    return this;
  }

  /**
   * Type
   * @return tp
   **/
  @Schema(description = "Type")
  public String getTp() {
    return tp;
  }

  public void setTp(String tp) {
    this.tp = tp;
  }

  public FileFolderLegacyItem ct(OffsetDateTime ct) {
    this.ct = ct;
    return this;
  }

  /**
   * Created
   * @return ct
   **/
  @Schema(description = "Created")
  public OffsetDateTime getCt() {
    return ct;
  }

  public void setCt(OffsetDateTime ct) {
    this.ct = ct;
  }

  public FileFolderLegacyItem mt(OffsetDateTime mt) {
    this.mt = mt;
    return this;
  }

  /**
   * Modified
   * @return mt
   **/
  @Schema(description = "Modified")
  public OffsetDateTime getMt() {
    return mt;
  }

  public void setMt(OffsetDateTime mt) {
    this.mt = mt;
  }

  public FileFolderLegacyItem cid(String cid) {
    this.cid = cid;
    return this;
  }

  /**
   * Created By
   * @return cid
   **/
  @Schema(description = "Created By")
  public String getCid() {
    return cid;
  }

  public void setCid(String cid) {
    this.cid = cid;
  }

  public FileFolderLegacyItem mid(String mid) {
    this.mid = mid;
    return this;
  }

  /**
   * Modified By
   * @return mid
   **/
  @Schema(description = "Modified By")
  public String getMid() {
    return mid;
  }

  public void setMid(String mid) {
    this.mid = mid;
  }

  public FileFolderLegacyItem sz(Long sz) {
    this.sz = sz;
    return this;
  }

  /**
   * Size
   * @return sz
   **/
  @Schema(description = "Size")
  public Long getSz() {
    return sz;
  }

  public void setSz(Long sz) {
    this.sz = sz;
  }

  public FileFolderLegacyItem tn(String tn) {
    this.tn = tn;
    return this;
  }

  /**
   * Thumbnail
   * @return tn
   **/
  @Schema(description = "Thumbnail")
  public String getTn() {
    return tn;
  }

  public void setTn(String tn) {
    this.tn = tn;
  }

  public FileFolderLegacyItem md5(String md5) {
    this.md5 = md5;
    return this;
  }

  /**
   * MD5/Hash
   * @return md5
   **/
  @Schema(description = "MD5/Hash")
  public String getMd5() {
    return md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public FileFolderLegacyItem rv(Long rv) {
    this.rv = rv;
    return this;
  }

  /**
   * Revision
   * @return rv
   **/
  @Schema(description = "Revision")
  public Long getRv() {
    return rv;
  }

  public void setRv(Long rv) {
    this.rv = rv;
  }

  public FileFolderLegacyItem did(String did) {
    this.did = did;
    return this;
  }

  /**
   * Deleted By
   * @return did
   **/
  @Schema(description = "Deleted By")
  public String getDid() {
    return did;
  }

  public void setDid(String did) {
    this.did = did;
  }

  public FileFolderLegacyItem dt(OffsetDateTime dt) {
    this.dt = dt;
    return this;
  }

  /**
   * Deleted timestamp
   * @return dt
   **/
  @Schema(description = "Deleted timestamp")
  public OffsetDateTime getDt() {
    return dt;
  }

  public void setDt(OffsetDateTime dt) {
    this.dt = dt;
  }


  /**
   * Only an object of exactly this class can be equal, because getClass is compared rather than
   * using instanceof, so a subclass instance never equals a plain one.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FileFolderLegacyItem fileFolderLegacyItem = (FileFolderLegacyItem) o;
    // Objects.equals treats two nulls as equal, so two fresh instances compare equal; the
    // OffsetDateTime fields compare the offset as well as the time, so 10:00Z and 11:00+01:00 are
    // unequal although they name the same instant.
    return Objects.equals(this.id, fileFolderLegacyItem.id) &&
        Objects.equals(this.vid, fileFolderLegacyItem.vid) &&
        Objects.equals(this.nm, fileFolderLegacyItem.nm) &&
        Objects.equals(this.pid, fileFolderLegacyItem.pid) &&
        Objects.equals(this.ptp, fileFolderLegacyItem.ptp) &&
        Objects.equals(this.tp, fileFolderLegacyItem.tp) &&
        Objects.equals(this.ct, fileFolderLegacyItem.ct) &&
        Objects.equals(this.mt, fileFolderLegacyItem.mt) &&
        Objects.equals(this.cid, fileFolderLegacyItem.cid) &&
        Objects.equals(this.mid, fileFolderLegacyItem.mid) &&
        Objects.equals(this.sz, fileFolderLegacyItem.sz) &&
        Objects.equals(this.tn, fileFolderLegacyItem.tn) &&
        Objects.equals(this.md5, fileFolderLegacyItem.md5) &&
        Objects.equals(this.rv, fileFolderLegacyItem.rv) &&
        Objects.equals(this.did, fileFolderLegacyItem.did) &&
        Objects.equals(this.dt, fileFolderLegacyItem.dt);
  }

  @Override
  public int hashCode() {
    // Hashes the same sixteen fields that equals compares, so equal objects get equal hash codes;
    // changing any field after the object is placed in a HashSet or used as a HashMap key changes
    // its hash, and lookups then miss it.
    return Objects.hash(id, vid, nm, pid, ptp, tp, ct, mt, cid, mid, sz, tn, md5, rv, did, dt);
  }


  @Override
  public String toString() {
    // Builds one indented line per field in declaration order, printing unset values as null,
    // between a class header line and a closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class FileFolderLegacyItem {\n");

    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    vid: ").append(toIndentedString(vid)).append("\n");
    sb.append("    nm: ").append(toIndentedString(nm)).append("\n");
    sb.append("    pid: ").append(toIndentedString(pid)).append("\n");
    sb.append("    ptp: ").append(toIndentedString(ptp)).append("\n");
    sb.append("    tp: ").append(toIndentedString(tp)).append("\n");
    sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
    sb.append("    mt: ").append(toIndentedString(mt)).append("\n");
    sb.append("    cid: ").append(toIndentedString(cid)).append("\n");
    sb.append("    mid: ").append(toIndentedString(mid)).append("\n");
    sb.append("    sz: ").append(toIndentedString(sz)).append("\n");
    sb.append("    tn: ").append(toIndentedString(tn)).append("\n");
    sb.append("    md5: ").append(toIndentedString(md5)).append("\n");
    sb.append("    rv: ").append(toIndentedString(rv)).append("\n");
    sb.append("    did: ").append(toIndentedString(did)).append("\n");
    sb.append("    dt: ").append(toIndentedString(dt)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value is printed as the text null rather than raising an exception.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces so multi-line nested output lines up; for
    // example, a value that prints as a then b on two lines becomes a, a newline, four spaces,
    // then b.
    return o.toString().replace("\n", "\n    ");
  }

}
