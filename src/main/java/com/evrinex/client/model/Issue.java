/*
 * Holds one issue read from JSON by Jackson; it has only getters, so every value comes from the
 * reply and nothing here changes it. The nested static classes mirror the linked document shape
 * down to the camera. Any level may be null when the reply leaves it out, so a caller walks
 * getLinkedDocuments, getDetails and getViewerState and checks each step.
 */
package com.evrinex.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * An issue as the issues service sends it. Dates and user ids are kept as sent; the linked
 * documents carry the viewer state from which the issue was raised.
 */
public class Issue {
  @JsonProperty("id")
  private String id;

  /**
   * Integer rather than int, so a missing displayId stays null instead of becoming 0.
   */
  @JsonProperty("displayId")
  private Integer displayId;

  @JsonProperty("title")
  private String title;

  @JsonProperty("description")
  private String description;

  @JsonProperty("status")
  private String status;

  @JsonProperty("issueTypeId")
  private String issueTypeId;

  @JsonProperty("issueSubtypeId")
  private String issueSubtypeId;

  @JsonProperty("assignedTo")
  private String assignedTo;

  /**
   * Kept as the sent string; an issue without a due date gives null.
   */
  @JsonProperty("dueDate")
  private String dueDate;

  @JsonProperty("createdAt")
  private String createdAt;

  @JsonProperty("createdBy")
  private String createdBy;

  @JsonProperty("updatedAt")
  private String updatedAt;

  @JsonProperty("updatedBy")
  private String updatedBy;

  @JsonProperty("snapshotUrn")
  private String snapshotUrn;

  /**
   * Primitive, so a missing deleted field reads as false.
   */
  @JsonProperty("deleted")
  private boolean deleted;

  /**
   * Null, not empty, when the reply has no customAttributes array; the same holds for
   * linkedDocuments.
   */
  @JsonProperty("customAttributes")
  private List<IssueCustomAttribute> customAttributes;

  @JsonProperty("linkedDocuments")
  private List<LinkedDocument> linkedDocuments;

  public String getId() {
    return id;
  }

  public Integer getDisplayId() {
    return displayId;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }

  public String getStatus() {
    return status;
  }

  public String getIssueTypeId() {
    return issueTypeId;
  }

  public String getIssueSubtypeId() {
    return issueSubtypeId;
  }

  public String getAssignedTo() {
    return assignedTo;
  }

  public String getDueDate() {
    return dueDate;
  }

  public String getCreatedAt() {
    return createdAt;
  }

  public String getCreatedBy() {
    return createdBy;
  }

  public String getUpdatedAt() {
    return updatedAt;
  }

  public String getUpdatedBy() {
    return updatedBy;
  }

  public String getSnapshotUrn() {
    return snapshotUrn;
  }

  public boolean isDeleted() {
    return deleted;
  }

  public List<IssueCustomAttribute> getCustomAttributes() {
    return customAttributes;
  }

  public List<LinkedDocument> getLinkedDocuments() {
    return linkedDocuments;
  }

  /**
   * A document the issue is pinned to. Positions and viewer coordinates are in millimetres.
   */
  public static class LinkedDocument {
    @JsonProperty("type")
    private String type;

    /**
     * type and urn are bound from JSON but have no getters; only details can be read.
     */
    @JsonProperty("urn")
    private String urn;

    @JsonProperty("details")
    private Details details;

    public Details getDetails() {
      return details;
    }

    public static class Details {
      @JsonProperty("position")
      private Position position;

      @JsonProperty("viewerState")
      private ViewerState viewerState;

      public Position getPosition() {
        return position;
      }

      public ViewerState getViewerState() {
        return viewerState;
      }

      /**
       * Coordinates are primitive doubles, so a missing axis reads as 0.0, while a missing
       * position object leaves getPosition returning null.
       */
      public static class Position {
        @JsonProperty("x")
        private double x;

        @JsonProperty("y")
        private double y;

        @JsonProperty("z")
        private double z;

        public double getX() {
          return x;
        }

        public double getY() {
          return y;
        }

        public double getZ() {
          return z;
        }
      }

      public static class ViewerState {
        @JsonProperty("globalOffset")
        private GlobalOffset globalOffset;

        @JsonProperty("viewport")
        private Viewport viewport;

        /**
         * Each plane as its four coefficients a, b, c and d.
         */
        @JsonProperty("cutplanes")
        private List<List<Double>> cutplanes;

        public GlobalOffset getGlobalOffset() {
          return globalOffset;
        }

        public Viewport getViewport() {
          return viewport;
        }

        /**
         * Returns the planes as sent; e.g. [[0, 0, -1, 5]] is one plane with a=0, b=0, c=-1, d=5,
         * and an absent field gives null.
         */
        public List<List<Double>> getCutplanes() {
          return cutplanes;
        }

        /**
         * Primitives, as in Position: an omitted x, y or z reads as 0.0.
         */
        public static class GlobalOffset {
          @JsonProperty("x")
          private double x;

          @JsonProperty("y")
          private double y;

          @JsonProperty("z")
          private double z;

          public double getX() {
            return x;
          }

          public double getY() {
            return y;
          }

          public double getZ() {
            return z;
          }
        }

        /**
         * The camera; eye and target come as decimal strings, up as numbers.
         */
        public static class Viewport {
          /**
           * Each string must be converted before use, e.g. Double.parseDouble on "12.5" gives
           * 12.5; a non-numeric entry fails at that point, not while reading.
           */
          @JsonProperty("eye")
          private List<String> eye;

          @JsonProperty("target")
          private List<String> target;

          /**
           * Converted while reading, so a non-numeric entry makes the whole reply fail to parse.
           */
          @JsonProperty("up")
          private List<Double> up;

          /**
           * fieldOfView and aspectRatio are primitives and read as 0.0 when missing.
           */
          @JsonProperty("fieldOfView")
          private double fieldOfView;

          @JsonProperty("aspectRatio")
          private double aspectRatio;

          /**
           * Primitive flag, false when the reply omits it.
           */
          @JsonProperty("isOrthographic")
          private boolean isOrthographic;

          public List<String> getEye() {
            return eye;
          }

          public List<String> getTarget() {
            return target;
          }

          public List<Double> getUp() {
            return up;
          }

          public double getFieldOfView() {
            return fieldOfView;
          }

          public double getAspectRatio() {
            return aspectRatio;
          }

          public boolean isOrthographic() {
            return isOrthographic;
          }
        }
      }
    }
  }
}
