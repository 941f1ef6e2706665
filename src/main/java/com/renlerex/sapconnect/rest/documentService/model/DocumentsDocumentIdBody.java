/*
 * Carries four optional values, lod, discipline, documentStatus and a free-text description, each
 * bound to a JSON key of the same name. The first three are nested enums whose JSON form is a
 * fixed string: getValue, marked JsonValue, writes that string, and fromValue, marked JsonCreator,
 * maps incoming text back to a constant by linear search and returns null for any string it does
 * not know. Fields default to null and are filled through fluent methods or setters, and equals,
 * hashCode and toString cover all four.
 */
package com.renlerex.sapconnect.rest.documentService.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

public class DocumentsDocumentIdBody {
    /**
     * A field left null stays present on the object; whether null keys are written out is decided
     * by the ObjectMapper configuration, not by this class.
     */
    @JsonProperty("lod")
    private LodEnum lod = null;
    @JsonProperty("discipline")
    private DisciplineEnum discipline = null;
    @JsonProperty("documentStatus")
    private DocumentStatusEnum documentStatus = null;
    /**
     * description is a plain String, stored with no length or content check.
     */
    @JsonProperty("description")
    private String description = null;

    /**
     * Stores the lod constant and returns this for chaining; passing null clears any earlier
     * value.
     */
    public DocumentsDocumentIdBody lod(LodEnum lod) {
        this.lod = lod;
        return this;
    }

    /**
     * Level of detail,relevant for IFC model file<br> * 100 <br> * 200 <br> * 300  <br> * 350 <br> * 400 <br>* 500
     *
     * @return lod
     **/
    @Schema(description = "Level of detail,relevant for IFC model file<br> * 100 <br> * 200 <br> * 300  <br> * 350 <br> * 400 <br>* 500")
    public LodEnum getLod() {
        return lod;
    }

    public void setLod(LodEnum lod) {
        this.lod = lod;
    }

    public DocumentsDocumentIdBody discipline(DisciplineEnum discipline) {
        this.discipline = discipline;
        return this;
    }

    /**
     * Discipline,relevant for IFC model file <br> * 01 Architectural <br> * 02 Structural <br> * 03 Electrical <br> * 04 Mechanical <br> * 05 Plumbing <br> * 06 HVAC <br> * 07 Air Conditioning <br> * 08 Building Automation System <br> * 09 Building Control System <br> * 10 Emergency Power <br> * 11 Fire prevention <br> * 12 Formwork <br> * 13 Foundation Soil <br> * 14 Heating System <br> * 15 Landscape <br> * 16 Lighting <br> * 17 Room Climate <br> * 18 Scaffolding <br> * 19 Security control <br> * 20 Sewage <br> * 21 Survey <br> * 22 Ventilation System
     *
     * @return discipline
     **/
    @Schema(description = "Discipline,relevant for IFC model file <br> * 01 Architectural <br> * 02 Structural <br> * 03 Electrical <br> * 04 Mechanical <br> * 05 Plumbing <br> * 06 HVAC <br> * 07 Air Conditioning <br> * 08 Building Automation System <br> * 09 Building Control System <br> * 10 Emergency Power <br> * 11 Fire prevention <br> * 12 Formwork <br> * 13 Foundation Soil <br> * 14 Heating System <br> * 15 Landscape <br> * 16 Lighting <br> * 17 Room Climate <br> * 18 Scaffolding <br> * 19 Security control <br> * 20 Sewage <br> * 21 Survey <br> * 22 Ventilation System ")
    public DisciplineEnum getDiscipline() {
        return discipline;
    }

    public void setDiscipline(DisciplineEnum discipline) {
        this.discipline = discipline;
    }

    public DocumentsDocumentIdBody documentStatus(DocumentStatusEnum documentStatus) {
        this.documentStatus = documentStatus;
        return this;
    }

    /**
     * Status for the Document <br> * New <br> * Approved <br> * Rejected <br> * InProcess <br> * ReadyForReview <br> * Reviewed <br> * ReadyForApproval <br> * ApprovedWithConditions <br> * RevisionRequired <br> * Obsolete <br> * Replaced <br> * ToBeDeleted 
     *
     * @return documentStatus
     **/
    @Schema(description = "Status for the Document <br> * New <br> * Approved <br> * Rejected <br> * InProcess <br> * ReadyForReview <br> * Reviewed <br> * ReadyForApproval <br> * ApprovedWithConditions <br> * RevisionRequired <br> * Obsolete <br> * Replaced <br> * ToBeDeleted ")
    public DocumentStatusEnum getDocumentStatus() {
        return documentStatus;
    }

    public void setDocumentStatus(DocumentStatusEnum documentStatus) {
        this.documentStatus = documentStatus;
    }

    /**
     * An empty string is stored as is and is not the same as null in equals.
     */
    public DocumentsDocumentIdBody description(String description) {
        this.description = description;
        return this;
    }

    /**
     * Description for the document 
     *
     * @return description
     **/
    @Schema(description = "Description for the document ")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Equal only when the runtime classes match and all four fields match; the enum fields compare
     * as the same constant, and description compares by string content.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DocumentsDocumentIdBody documentsDocumentIdBody = (DocumentsDocumentIdBody) o;
        return Objects.equals(this.lod, documentsDocumentIdBody.lod) &&
                Objects.equals(this.discipline, documentsDocumentIdBody.discipline) &&
                Objects.equals(this.documentStatus, documentsDocumentIdBody.documentStatus) &&
                Objects.equals(this.description, documentsDocumentIdBody.description);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal bodies hash alike.
        return Objects.hash(lod, discipline, documentStatus, description);
    }

    /**
     * Enum fields print through their own toString, which returns the wire string, so lod prints
     * as 350 rather than _350.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DocumentsDocumentIdBody {\n");

        sb.append("    lod: ").append(toIndentedString(lod)).append("\n");
        sb.append("    discipline: ").append(toIndentedString(discipline)).append("\n");
        sb.append("    documentStatus: ").append(toIndentedString(documentStatus)).append("\n");
        sb.append("    description: ").append(toIndentedString(description)).append("\n");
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
        // Indents any later lines of a nested value by four spaces; a single-line value comes back
        // unchanged.
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Gets or Sets lod
     */
    public enum LodEnum {
        /**
         * The constant names carry a leading underscore because a Java identifier cannot start
         * with a digit; the string sent over the wire is kept in value.
         */
        _100("100"),

        _200("200"),

        _300("300"),

        _350("350"),

        _400("400"),

        _500("500");

        /**
         * value holds the exact JSON text, and nothing reassigns it after the constructor, even
         * though it is not declared final.
         */
        private String value;

        LodEnum(String value) {
            this.value = value;
        }

        /**
         * JsonValue makes Jackson write this string instead of the constant name, e.g. _350 is
         * written as "350".
         */
        @JsonValue
        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        /**
         * Scans the six constants in declaration order and returns the first whose value equals
         * text exactly; the match is case- and whitespace-sensitive, so "350" gives _350 while
         * "35", " 350" or null give null.
         */
        @JsonCreator
        public static LodEnum fromValue(String text) {
            for (LodEnum b : LodEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            // Returning null instead of throwing means unrecognised input leaves the field null
            // rather than raising an error from this method.
            return null;
        }
    }

    /**
     * Gets or Sets discipline
     */
    public enum DisciplineEnum {
        /**
         * The values keep their two-digit zero-padded form, so "01" maps to _01 but "1" matches
         * nothing and fromValue returns null.
         */
        _01("01"),

        _02("02"),

        _03("03"),

        _04("04"),

        _05("05"),

        _06("06"),

        _07("07"),

        _08("08"),

        _09("09"),

        _10("10"),

        _11("11"),

        _12("12"),

        _13("13"),

        _14("14"),

        _15("15"),

        _16("16"),

        _17("17"),

        _18("18"),

        _19("19"),

        _20("20"),

        _21("21"),

        _22("22");

        private String value;

        DisciplineEnum(String value) {
            this.value = value;
        }

        @JsonValue
        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        @JsonCreator
        public static DisciplineEnum fromValue(String text) {
            // Same exact-match linear lookup as LodEnum.fromValue, here over twenty-two constants.
            for (DisciplineEnum b : DisciplineEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }

    /**
     * Gets or Sets documentStatus
     */
    public enum DocumentStatusEnum {
        /**
         * The constant names are the values upper-cased with no separators, while the wire string
         * keeps its mixed case, e.g. READYFORREVIEW is sent as ReadyForReview.
         */
        NEW("New"),

        APPROVED("Approved"),

        REJECTED("Rejected"),

        INPROCESS("InProcess"),

        READYFORREVIEW("ReadyForReview"),

        REVIEWED("Reviewed"),

        READYFORAPPROVAL("ReadyForApproval"),

        APPROVEDWITHCONDITIONS("ApprovedWithConditions"),

        REVISIONREQUIRED("RevisionRequired"),

        OBSOLETE("Obsolete"),

        REPLACED("Replaced"),

        TOBEDELETED("ToBeDeleted");

        private String value;

        DocumentStatusEnum(String value) {
            this.value = value;
        }

        @JsonValue
        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }

        @JsonCreator
        public static DocumentStatusEnum fromValue(String text) {
            // Matching uses String.equals, so only "Approved" maps to APPROVED; "approved" and
            // "APPROVED" both return null.
            for (DocumentStatusEnum b : DocumentStatusEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }
    }
}
