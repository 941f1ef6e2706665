package BIMcollab_jv;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data model of the BIMcollab client library (BIMcollab_jv), which is not served
 * anywhere reachable: only the members the BCF connector calls. There is no BIMcollab server here, so
 * Connect always fails and the model holds no projects.
 */
public final class BC_DataModel {

    private static final BC_DataModel INSTANCE = new BC_DataModel();

    private final List<BC_Project> projects = new ArrayList<>();
    private BC_Project activeProject;

    private BC_DataModel() {
    }

    public static BC_DataModel GetInstance() {
        return INSTANCE;
    }

    public void SetProxy(String host, long port, String user, String password) {
    }

    public void SetTimestampFormat(int format, String pattern) {
    }

    public void SetActiveUser(String lastName, String firstName, String password, String user, String domain) {
    }

    public void Connect(String url, String clientId) {
        throw new IllegalStateException("No BIMcollab server can be reached from " + url);
    }

    public void Discard() {
        projects.clear();
        activeProject = null;
    }

    public String GetAPIVersionString() {
        return "stand-in";
    }

    public String GetDBVersionString() {
        return "stand-in";
    }

    public long GetNumberOfProjects() {
        return projects.size();
    }

    public BC_Project GetProjectByIndex(long index) {
        return projects.get((int) index);
    }

    public boolean SelectProjectByIndex(long index) {
        activeProject = projects.get((int) index);
        return true;
    }

    public BC_Project GetActiveProject() {
        return activeProject;
    }
}
