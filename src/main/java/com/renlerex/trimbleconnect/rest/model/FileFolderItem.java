/*
 * Represents one entry in a file and folder listing, using short JSON keys such as nm, pid and sz
 * that match the field names one to one through @JsonProperty. Timestamps are OffsetDateTime, size
 * and revision are Long, and the deleted flag is a Boolean, all null until set. Each field has a
 * fluent setter that returns this, a getter and a plain setter, and none of them validates or
 * converts values. equals, hashCode and toString each walk all seventeen fields in the same order.
 */
package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.OffsetDateTime;
import java.util.Objects;

/**
 * List of file/folder details
 */
@Schema(description = "List of file/folder details")
public class FileFolderItem {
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
   * Keeps the offset as well as the instant, which matters for equals below.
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
   * A boxed Long, so a size that was never set stays null instead of reading as zero.
   */
  @JsonProperty("sz")
  private Long sz = null;

  /**
   * A boxed Boolean with three possible values: true, false, or null when never set.
   */
  @JsonProperty("del")
  private Boolean del = null;

  @JsonProperty("tn")
  private String tn = null;

  @JsonProperty("md5")
  private String md5 = null;

  @JsonProperty("chid")
  private String chid = null;

  @JsonProperty("cht")
  private OffsetDateTime cht = null;

  /**
   * Revision kept as a boxed Long, so null means it was not supplied or not set.
   */
  @JsonProperty("rv")
  private Long rv = null;

  public FileFolderItem id(String id) {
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

  public void setId(String id) {
    this.id = id;
  }

  public FileFolderItem vid(String vid) {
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

  public FileFolderItem nm(String nm) {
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

  public FileFolderItem pid(String pid) {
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

  public FileFolderItem ptp(String ptp) {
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

  public FileFolderItem tp(String tp) {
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

  /**
   * Stores the given OffsetDateTime by reference, and since that class is immutable, later code
   * elsewhere cannot change the stored value.
   */
  public FileFolderItem ct(OffsetDateTime ct) {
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

  public FileFolderItem mt(OffsetDateTime mt) {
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

  public FileFolderItem cid(String cid) {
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

  public FileFolderItem mid(String mid) {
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

  /**
   * No check rejects a negative or zero size, so whatever Long is passed is stored.
   */
  public FileFolderItem sz(Long sz) {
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

  public FileFolderItem del(Boolean del) {
    this.del = del;
    return this;
  }

   /**
   * Deleted
   * @return del
  **/
  @Schema(description = "Deleted")
  public Boolean isDel() {
    // Returns the wrapper, so a caller writing if (item.isDel()) gets a NullPointerException when
    // del was never set.
    return del;
  }

  public void setDel(Boolean del) {
    this.del = del;
  }

  public FileFolderItem tn(String tn) {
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

  public FileFolderItem md5(String md5) {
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

  public FileFolderItem chid(String chid) {
    this.chid = chid;
    return this;
  }

   /**
   * Checkout by
   * @return chid
  **/
  @Schema(description = "Checkout by")
  public String getChid() {
    return chid;
  }

  public void setChid(String chid) {
    this.chid = chid;
  }

  /**
   * Checkout time sits beside chid, and nothing here requires both to be set together, so either
   * can be null on its own.
   */
  public FileFolderItem cht(OffsetDateTime cht) {
    this.cht = cht;
    return this;
  }

   /**
   * Checkout time
   * @return cht
  **/
  @Schema(description = "Checkout time")
  public OffsetDateTime getCht() {
    return cht;
  }

  public void setCht(OffsetDateTime cht) {
    this.cht = cht;
  }

  public FileFolderItem rv(Long rv) {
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


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FileFolderItem fileFolderItem = (FileFolderItem) o;
    // Compares all seventeen fields. OffsetDateTime.equals compares both the local date-time and
    // the offset, so 10:00 at +01:00 and 09:00 at +00:00 name the same instant yet make two items
    // unequal.
    return Objects.equals(this.id, fileFolderItem.id) &&
        Objects.equals(this.vid, fileFolderItem.vid) &&
        Objects.equals(this.nm, fileFolderItem.nm) &&
        Objects.equals(this.pid, fileFolderItem.pid) &&
        Objects.equals(this.ptp, fileFolderItem.ptp) &&
        Objects.equals(this.tp, fileFolderItem.tp) &&
        Objects.equals(this.ct, fileFolderItem.ct) &&
        Objects.equals(this.mt, fileFolderItem.mt) &&
        Objects.equals(this.cid, fileFolderItem.cid) &&
        Objects.equals(this.mid, fileFolderItem.mid) &&
        Objects.equals(this.sz, fileFolderItem.sz) &&
        Objects.equals(this.del, fileFolderItem.del) &&
        Objects.equals(this.tn, fileFolderItem.tn) &&
        Objects.equals(this.md5, fileFolderItem.md5) &&
        Objects.equals(this.chid, fileFolderItem.chid) &&
        Objects.equals(this.cht, fileFolderItem.cht) &&
        Objects.equals(this.rv, fileFolderItem.rv);
  }

  @Override
  public int hashCode() {
    // Hashes the same seventeen fields as equals, so items that are equal always share a hash, and
    // each null field contributes zero to the combined value.
    return Objects.hash(id, vid, nm, pid, ptp, tp, ct, mt, cid, mid, sz, del, tn, md5, chid, cht, rv);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Output starts with the class name, lists one field per line in declaration order, and ends
    // with a closing brace on its own line.
    sb.append("class FileFolderItem {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    vid: ").append(toIndentedString(vid)).append("\n");
    sb.append("    nm: ").append(toIndentedString(nm)).append("\n");
    sb.append("    pid: ").append(toIndentedString(pid)).append("\n");
    sb.append("    ptp: ").append(toIndentedString(ptp)).append("\n");
    sb.append("    tp: ").append(toIndentedString(tp)).append("\n");
    // Timestamps print through OffsetDateTime.toString in ISO-8601 form, including the offset.
    sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
    sb.append("    mt: ").append(toIndentedString(mt)).append("\n");
    sb.append("    cid: ").append(toIndentedString(cid)).append("\n");
    sb.append("    mid: ").append(toIndentedString(mid)).append("\n");
    sb.append("    sz: ").append(toIndentedString(sz)).append("\n");
    sb.append("    del: ").append(toIndentedString(del)).append("\n");
    sb.append("    tn: ").append(toIndentedString(tn)).append("\n");
    sb.append("    md5: ").append(toIndentedString(md5)).append("\n");
    sb.append("    chid: ").append(toIndentedString(chid)).append("\n");
    sb.append("    cht: ").append(toIndentedString(cht)).append("\n");
    sb.append("    rv: ").append(toIndentedString(rv)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // A single-line value passes through unchanged. For a value whose toString has two lines, four
    // spaces are inserted after the break so the second line lines up under the field labels.
    return o.toString().replace("\n", "\n    ");
  }

}
