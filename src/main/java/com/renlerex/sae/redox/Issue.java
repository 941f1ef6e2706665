/*
 * Models an issue that belongs to a model and carries a severity, a name and one or more
 * viewpoints, and orders issues by their numeric id. The constructor takes the id from the model.
 * Deserialization reads fields by name, so streams with older layouts still load: a legacy
 * snapshot, comment or raw pixel block is turned into a viewpoint, and that single viewpoint is
 * then merged into the viewpoint list. Writing always uses the default layout, and readObject
 * resets versionOnStream to 1 so the next write records the current layout. Static helpers follow
 * RelatedProblems relations to find a group's parent and to collect the whole group.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.greenox.RelatedProblems;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

@ExtensionInterface
public class Issue extends Item implements IObject
{
    /**
     * readObject reads this with a default of 0 when the stream lacks it, and only the value 0
     * triggers reading the trailing pixel block.
     */
    private short versionOnStream = 1;
    private static final long serialVersionUID = -41557306222983605L;

    private int id;
    private String name = "";
    /**
     * Falls back to NORMAL when a stream does not carry it.
     */
    IssueSeverity severity;

    protected IssueViewpoint issueViewpoint = null;
    /**
     * readObject puts issueViewpoint into this list when the list is missing or empty, and keeps
     * the list null when neither field was present.
     */
    protected ArrayList<IssueViewpoint> issueViewpoints = null;

    private Model model = null;

    /**
     * Reads the ints as pixels in the default ARGB color model, starting at offset 0 with a
     * scanline stride of width, wraps them in a toolkit image, then paints that image with an
     * identity transform into a new BufferedImage of imageType. data must hold at least
     * width*height entries; for example, a 2x3 image needs 6 ints.
     */
    static BufferedImage toBufferedImage(int width, int height, int imageType, int[] data) {
        Image img;

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        ColorModel rgbdefault = ColorModel.getRGBdefault();
        MemoryImageSource mis = new MemoryImageSource(width, height, rgbdefault, data, 0, width);
        img = toolkit.createImage(mis);

        // Draw the pixel data into a BufferedImage of the requested type
        BufferedImage bufferedImage = new BufferedImage(width, height, imageType);
        Graphics2D g = bufferedImage.createGraphics();

        g.drawImage(img, new AffineTransform(), null);
        g.dispose();
        return bufferedImage;
    }

    public IssueSeverity getSeverity() {
        return severity;
    }

    public void setSeverity(IssueSeverity is) {
        severity = is;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String n) {
        name = n;
    }

    @Override
    public String getDisplayName() {
        return getName();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "." + id + " (" + name + ")";
    }

    public Model getModel() {
        return model;
    }
    
    /**
     * Without a model the id stays 0; with one, each construction takes its id from
     * model.nextId().
     */
    public Issue(Model mdl, IssueSeverity is) {
        model = mdl;
        if (model != null) {
            id = model.nextId();
        }
        severity = is;
    }

    /**
     * Orders by the difference of ids, so an issue with id 5 compared with one of id 9 gives -4.
     * Any object that is neither a Category nor an Issue gives 1, so the issue sorts after it.
     */
    @Override
    public int compareTo(Object o) {
        
            if (o instanceof Category) {
                //category comes first
                return id - ((Category) o).getId2();
            }
            if (o instanceof Issue) {
                return id - ((Issue) o).getId();
            }
            return 1;
    }
    
    public Set<Entity> getInvolvedEntities() {
        return getRelated(Involves.class);
    }
     
    @Override
    protected void addRelationsToModel() {
        addRelationsTo(model.getRelationsStore());
    }
    
    public void removeAllInvolvedEntities() {
        unrelate(Involves.class, getInvolvedEntities());
    }
    
    /**
     * Reads through GetField so that an absent field takes the default given here (id 0, severity
     * NORMAL, name empty, versionOnStream 0) instead of failing the read.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        ObjectInputStream.GetField readFields = stream.readFields();
        ObjectStreamClass ostream = readFields.getObjectStreamClass();
        
        id = readFields.get("id", 0);
        severity = (IssueSeverity)readFields.get("severity", IssueSeverity.NORMAL);
        model = (Model)readFields.get("model", null);
        name = (String)readFields.get("name", "");
        versionOnStream = readFields.get("versionOnStream", (short)0);
        
        // Only a stream that carried a model can report the restored id back through raiseLastId.
        if (model != null) {
            model.raiseLastId(id);
        }
                
        // A stream that has the issueViewpoint field uses the current layout; otherwise the legacy
        // snapshotBytes, userComment and pixel data are folded into one viewpoint, which is
        // created the first time one of them is found.
        if (ostream.getField("issueViewpoint") != null) {
            //read the single viewpoint
            issueViewpoint = (IssueViewpoint)readFields.get("issueViewpoint", null);
        } else {
            //read the old structure
            if (ostream.getField("snapshotBytes") != null) {
                byte[] bytes = (byte[])readFields.get("snapshotBytes", null);
                if (bytes != null) {
                    if (issueViewpoint == null) {
                        issueViewpoint = new IssueViewpoint();
                    }
                    issueViewpoint.setSnapshot(new Snapshot(bytes));
                }
            }
            
            if (ostream.getField("userComment") != null) {
                String s = (String)readFields.get("userComment", "");
                if (s != null) {
                    if (issueViewpoint == null) {
                        issueViewpoint = new IssueViewpoint();
                    }
                    issueViewpoint.setComment(s);
                }
            }
            
            // Width, height, image type and the int array follow the named fields on the stream,
            // so they must be read after readFields and in exactly this order.
            if (versionOnStream == 0) { 
                int w = stream.readInt();
                int h = stream.readInt();
                int typeImage = stream.readInt();
                int[] data = (int[])stream.readObject();
                if (data != null) {
                    BufferedImage img;
                    img = toBufferedImage(w, h, typeImage, data);
                    if (issueViewpoint == null) {
                        issueViewpoint = new IssueViewpoint();
                    }
                    issueViewpoint.setSnapshot(new Snapshot(img));
                }
            }
        }
        
        // The list is used as read; when the stream has no such field it stays null.
        if (ostream.getField("issueViewpoints") != null) {
            issueViewpoints = (ArrayList<IssueViewpoint>)readFields.get("issueViewpoints", null);
        }
        
        // A missing or empty list becomes a list holding just issueViewpoint; a non-empty list
        // read from the stream is kept as it is.
        if (issueViewpoint != null) {
            //append first viewpoint
            if (issueViewpoints == null) {
                issueViewpoints = new ArrayList<>(3);
                issueViewpoints.add(issueViewpoint);
            } else if (issueViewpoints.isEmpty()) {
                issueViewpoints.add(issueViewpoint);
            }
            // Pruning stops at one element. For example, in [A, B, C] where only C has a snapshot,
            // A and B are removed; when none has a snapshot, A and B go and C stays.
            if (issueViewpoints.size() > 1) {
                Iterator<IssueViewpoint> it = issueViewpoints.iterator();
                while (it.hasNext()) {
                    IssueViewpoint iv = it.next();
                    //remove viewpoints without a snapshot while more than one is left
                    if (!iv.hasSnapshot() && (issueViewpoints.size() > 1)) {
                        it.remove();
                    }
                }
                // If the single viewpoint was pruned or was never in the list, the first remaining
                // entry takes its place.
                if (!issueViewpoints.isEmpty()) {
                    if (!issueViewpoints.contains(issueViewpoint)) {
                        issueViewpoint = issueViewpoints.get(0);
                    }
                }
            }
        }
        // A later write therefore records version 1, and a reader will not expect a trailing pixel
        // block.
        versionOnStream = 1;
    }

    /**
     * Viewpoints are cleared and dropped only when Problem.isPresentedIn reports false;
     * super.delete() runs in every case.
     */
    @Override
    public void delete() {
        if (!Problem.isPresentedIn(this)) {
            //release the viewpoints
            if (issueViewpoints != null) {
                for (IssueViewpoint iv : issueViewpoints) {
                    iv.clear();
                }
                //help GC
                issueViewpoints.clear();
                issueViewpoints = null;
            }
            if (issueViewpoint != null) {
                issueViewpoint.clear();
                issueViewpoint = null;
            }
        }
        super.delete();
    }
    
    /**
     * Writes only the default fields with no trailing data, so a reader finds the issueViewpoint
     * field and takes the current-layout path.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
    }
    
    /**
     * Returns the first element of the state's sorted RelatedProblems set, or null when state is
     * not an Item or has no such relation.
     */
    public static ProblemStateInterface getParentIssue(ProblemStateInterface state) {
        if (state instanceof Item) {
            SortedSet<?> rels = ((Item)state).getRelated(RelatedProblems.class, false);
            if (!rels.isEmpty()) {
                return (ProblemStateInterface)rels.first();                 
            }   
        }
        return null;
    }
    
    /**
     * Casts without checking, so state must be an Item or a ClassCastException is thrown; returns
     * true when state has any RelatedProblems relation.
     */
    public static boolean isParentIssue(ProblemStateInterface state) {
        return !((Item)state).getRelated(RelatedProblems.class).isEmpty(); 
    }

    public static boolean hasParentIssue(ProblemStateInterface state) {
        return getParentIssue(state) != null;
    }

    /**
     * Same as the two-argument form with the root itself included.
     */
    public static <T extends ProblemStateInterface> List<T> getAllRelatedProblems(ProblemStateInterface state) {
        return getAllRelatedProblems(state, true);
    }

    /**
     * Climbs to the parent first, so every member of a group yields the same set rooted at the top
     * issue. The TreeSet needs mutually comparable elements. The list is in the order of the set.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ProblemStateInterface> List<T> getAllRelatedProblems(ProblemStateInterface state, boolean includeParent) {
        ProblemStateInterface parent = getParentIssue(state);
        if (parent != null) {
            return getAllRelatedProblems(parent, includeParent);
        }
        // A TreeSet drops any element that compares equal to one already added, such as two issues
        // with the same id.
        Collection<ProblemStateInterface> problems = new TreeSet<>();
        for (Object i : ((Item)state).getRelated(RelatedProblems.class)) {
            problems.add((ProblemStateInterface)i);
        }
        // For example, if root R's related set is {C1, C2}, a call on C1 climbs to R and returns
        // C1, C2 and R in sorted order.
        if (includeParent) {
            //include itself
            problems.add(state);
        }
        return new ArrayList<>((Collection<T>) problems);
    }


}
