package com.renlerex.trimbleconnect.rest.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ListOfNotificationSettings {
  /**
   * All nine lists start null rather than empty, so a category never given stays null and toString
   * prints it as null.
   */
  @JsonProperty("files")
  private List<FileNotificationSettings> files = null;

  @JsonProperty("folders")
  private List<FolderNotificationSettings> folders = null;

  @JsonProperty("users")
  private List<UserNotificationSettings> users = null;

  @JsonProperty("views")
  private List<ViewNotificationSettings> views = null;

  @JsonProperty("clashsets")
  private List<ClashsetNotificationSettings> clashsets = null;

  @JsonProperty("releases")
  private List<ReleaseNotificationSettings> releases = null;

  @JsonProperty("todo")
  private List<TodoNotificationSettings> todo = null;

  @JsonProperty("comments")
  private List<CommentNotificationSettings> comments = null;

  @JsonProperty("other")
  private List<OtherNotificationSettings> other = null;

  /**
   * Replaces the list with the caller's own reference and returns this for chaining. Later edits
   * to that list are seen here too, and passing null clears the category.
   */
  public ListOfNotificationSettings files(List<FileNotificationSettings> files) {
    this.files = files;
    return this;
  }

  /**
   * Creates the list on first use, then appends. On a fresh instance, addFilesItem(a) gives [a],
   * and a following addFilesItem(b) gives [a, b]. The null check also recovers after files(null)
   * or setFiles(null).
   */
  public ListOfNotificationSettings addFilesItem(FileNotificationSettings filesItem) {
    if (this.files == null) {
      this.files = new ArrayList<FileNotificationSettings>();
    }
    this.files.add(filesItem);
    return this;
  }

  /**
   * Get files
   *
   * @return files
   **/
  @Schema(description = "")
  public List<FileNotificationSettings> getFiles() {
    return files;
  }

  public void setFiles(List<FileNotificationSettings> files) {
    this.files = files;
  }

  public ListOfNotificationSettings folders(List<FolderNotificationSettings> folders) {
    this.folders = folders;
    return this;
  }

  /**
   * Same lazy create-then-append pattern as addFilesItem. The add method of each later category
   * follows it too.
   */
  public ListOfNotificationSettings addFoldersItem(FolderNotificationSettings foldersItem) {
    if (this.folders == null) {
      this.folders = new ArrayList<FolderNotificationSettings>();
    }
    this.folders.add(foldersItem);
    return this;
  }

  /**
   * Get folders
   *
   * @return folders
   **/
  @Schema(description = "")
  public List<FolderNotificationSettings> getFolders() {
    return folders;
  }

  public void setFolders(List<FolderNotificationSettings> folders) {
    this.folders = folders;
  }

  public ListOfNotificationSettings users(List<UserNotificationSettings> users) {
    this.users = users;
    return this;
  }

  public ListOfNotificationSettings addUsersItem(UserNotificationSettings usersItem) {
    if (this.users == null) {
      this.users = new ArrayList<UserNotificationSettings>();
    }
    this.users.add(usersItem);
    return this;
  }

  /**
   * Get users
   *
   * @return users
   **/
  @Schema(description = "")
  public List<UserNotificationSettings> getUsers() {
    return users;
  }

  public void setUsers(List<UserNotificationSettings> users) {
    this.users = users;
  }

  public ListOfNotificationSettings views(List<ViewNotificationSettings> views) {
    this.views = views;
    return this;
  }

  public ListOfNotificationSettings addViewsItem(ViewNotificationSettings viewsItem) {
    if (this.views == null) {
      this.views = new ArrayList<ViewNotificationSettings>();
    }
    this.views.add(viewsItem);
    return this;
  }

  /**
   * Get views
   *
   * @return views
   **/
  @Schema(description = "")
  public List<ViewNotificationSettings> getViews() {
    return views;
  }

  public void setViews(List<ViewNotificationSettings> views) {
    this.views = views;
  }

  public ListOfNotificationSettings clashsets(List<ClashsetNotificationSettings> clashsets) {
    this.clashsets = clashsets;
    return this;
  }

  public ListOfNotificationSettings addClashsetsItem(ClashsetNotificationSettings clashsetsItem) {
    if (this.clashsets == null) {
      this.clashsets = new ArrayList<ClashsetNotificationSettings>();
    }
    this.clashsets.add(clashsetsItem);
    return this;
  }

  /**
   * Get clashsets
   *
   * @return clashsets
   **/
  @Schema(description = "")
  public List<ClashsetNotificationSettings> getClashsets() {
    return clashsets;
  }

  public void setClashsets(List<ClashsetNotificationSettings> clashsets) {
    this.clashsets = clashsets;
  }

  public ListOfNotificationSettings releases(List<ReleaseNotificationSettings> releases) {
    this.releases = releases;
    return this;
  }

  public ListOfNotificationSettings addReleasesItem(ReleaseNotificationSettings releasesItem) {
    if (this.releases == null) {
      this.releases = new ArrayList<ReleaseNotificationSettings>();
    }
    this.releases.add(releasesItem);
    return this;
  }

  /**
   * Get releases
   *
   * @return releases
   **/
  @Schema(description = "")
  public List<ReleaseNotificationSettings> getReleases() {
    return releases;
  }

  public void setReleases(List<ReleaseNotificationSettings> releases) {
    this.releases = releases;
  }

  public ListOfNotificationSettings todo(List<TodoNotificationSettings> todo) {
    this.todo = todo;
    return this;
  }

  public ListOfNotificationSettings addTodoItem(TodoNotificationSettings todoItem) {
    if (this.todo == null) {
      this.todo = new ArrayList<TodoNotificationSettings>();
    }
    this.todo.add(todoItem);
    return this;
  }

  /**
   * Get todo
   *
   * @return todo
   **/
  @Schema(description = "")
  public List<TodoNotificationSettings> getTodo() {
    return todo;
  }

  public void setTodo(List<TodoNotificationSettings> todo) {
    this.todo = todo;
  }

  public ListOfNotificationSettings comments(List<CommentNotificationSettings> comments) {
    this.comments = comments;
    return this;
  }

  public ListOfNotificationSettings addCommentsItem(CommentNotificationSettings commentsItem) {
    if (this.comments == null) {
      this.comments = new ArrayList<CommentNotificationSettings>();
    }
    this.comments.add(commentsItem);
    return this;
  }

  /**
   * Get comments
   *
   * @return comments
   **/
  @Schema(description = "")
  public List<CommentNotificationSettings> getComments() {
    return comments;
  }

  public void setComments(List<CommentNotificationSettings> comments) {
    this.comments = comments;
  }

  public ListOfNotificationSettings other(List<OtherNotificationSettings> other) {
    this.other = other;
    return this;
  }

  /**
   * Last of the lazy add methods. Like the others, it only appends and never checks for an
   * existing equal element, so duplicates are kept.
   */
  public ListOfNotificationSettings addOtherItem(OtherNotificationSettings otherItem) {
    if (this.other == null) {
      this.other = new ArrayList<OtherNotificationSettings>();
    }
    this.other.add(otherItem);
    return this;
  }

  /**
   * Get other
   *
   * @return other
   **/
  @Schema(description = "")
  public List<OtherNotificationSettings> getOther() {
    return other;
  }

  public void setOther(List<OtherNotificationSettings> other) {
    this.other = other;
  }


  /**
   * Equal only when the other object has exactly this runtime class and all nine lists match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ListOfNotificationSettings listOfNotificationSettings = (ListOfNotificationSettings) o;
    // Objects.equals treats two nulls as equal but treats a null list and an empty list as
    // different. An instance whose files was never touched therefore does not equal one where
    // files was set to an empty list. Non-null lists compare element by element, in order.
    return Objects.equals(this.files, listOfNotificationSettings.files) &&
        Objects.equals(this.folders, listOfNotificationSettings.folders) &&
        Objects.equals(this.users, listOfNotificationSettings.users) &&
        Objects.equals(this.views, listOfNotificationSettings.views) &&
        Objects.equals(this.clashsets, listOfNotificationSettings.clashsets) &&
        Objects.equals(this.releases, listOfNotificationSettings.releases) &&
        Objects.equals(this.todo, listOfNotificationSettings.todo) &&
        Objects.equals(this.comments, listOfNotificationSettings.comments) &&
        Objects.equals(this.other, listOfNotificationSettings.other);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine lists that equals compares, so equal instances get equal hash codes.
    // Appending to a list changes the hash of an instance already stored in a hash-based
    // collection.
    return Objects.hash(files, folders, users, views, clashsets, releases, todo, comments, other);
  }


  @Override
  public String toString() {
    // Writes one indented "name: value" line per category, in field order, wrapped in braces.
    StringBuilder sb = new StringBuilder();
    sb.append("class ListOfNotificationSettings {\n");

    sb.append("    files: ").append(toIndentedString(files)).append("\n");
    sb.append("    folders: ").append(toIndentedString(folders)).append("\n");
    sb.append("    users: ").append(toIndentedString(users)).append("\n");
    sb.append("    views: ").append(toIndentedString(views)).append("\n");
    sb.append("    clashsets: ").append(toIndentedString(clashsets)).append("\n");
    sb.append("    releases: ").append(toIndentedString(releases)).append("\n");
    sb.append("    todo: ").append(toIndentedString(todo)).append("\n");
    sb.append("    comments: ").append(toIndentedString(comments)).append("\n");
    sb.append("    other: ").append(toIndentedString(other)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Prints a null category as the text "null" instead of calling toString on it.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces, so a list whose elements print over
    // several lines stays nested under its label.
    return o.toString().replace("\n", "\n    ");
  }
}
