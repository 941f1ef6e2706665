/*
 * Registers factory methods that JAXB uses to create this package's bound classes, including the
 * nested Comment.Viewpoint and Topic.RelatedTopic. Each create method builds a new instance with
 * default field values. The factory keeps no state, so one instance can be shared and its methods
 * called in any order.
 */
package com.renlerex.bcf.bcfv3_0;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

  /**
   * JAXB creates the registry through this public no-argument constructor.
   */
  public ObjectFactory() {
  }

  /**
   * Returns a new object on every call, never a shared one; callers fill it through its setters or
   * with methods.
   */
  public DocumentInfo createDocumentInfo() {
    return new DocumentInfo();
  }

  public Extensions createExtensions() {
    return new Extensions();
  }

  public VisualizationInfo createVisualizationInfo() {
    return new VisualizationInfo();
  }

  public Color createColor() {
    return new Color();
  }

  public ComponentVisibility createComponentVisibility() {
    return new ComponentVisibility();
  }

  public Comment createComment() {
    return new Comment();
  }

  public Topic createTopic() {
    return new Topic();
  }

  public Header createHeader() {
    return new Header();
  }

  public Markup createMarkup() {
    return new Markup();
  }

  public ProjectInfo createProjectInfo() {
    return new ProjectInfo();
  }

  public Project createProject() {
    return new Project();
  }

  public Version createVersion() {
    return new Version();
  }

  public Components createComponents() {
    return new Components();
  }

  public OrthogonalCamera createOrthogonalCamera() {
    return new OrthogonalCamera();
  }

  public PerspectiveCamera createPerspectiveCamera() {
    return new PerspectiveCamera();
  }

  public Document createDocument() {
    return new Document();
  }

  public ViewPoint createViewPoint() {
    return new ViewPoint();
  }

  public BimSnippet createBimSnippet() {
    return new BimSnippet();
  }

  public File createFile() {
    return new File();
  }

  public DocumentReference createDocumentReference() {
    return new DocumentReference();
  }

  public Point createPoint() {
    return new Point();
  }

  public Direction createDirection() {
    return new Direction();
  }

  public ViewSetupHints createViewSetupHints() {
    return new ViewSetupHints();
  }

  public Component createComponent() {
    return new Component();
  }

  public Line createLine() {
    return new Line();
  }

  public ClippingPlane createClippingPlane() {
    return new ClippingPlane();
  }

  public Bitmap createBitmap() {
    return new Bitmap();
  }

  /**
   * A nested type gets a factory name joined from the outer and inner class names, so
   * Comment.Viewpoint becomes createCommentViewpoint.
   */
  public Comment.Viewpoint createCommentViewpoint() {
    return new Comment.Viewpoint();
  }

  public Topic.RelatedTopic createTopicRelatedTopic() {
    return new Topic.RelatedTopic();
  }

}
