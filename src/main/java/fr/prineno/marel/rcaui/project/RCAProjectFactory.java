package fr.prineno.marel.rcaui.project;

import java.io.IOException;

import org.netbeans.api.project.Project;
import org.netbeans.spi.project.ProjectFactory;
import org.netbeans.spi.project.ProjectState;
import org.openide.filesystems.FileObject;
import org.openide.util.lookup.ServiceProvider;

/**
 * Recognises a folder holding a file named .rcaproject as a project, so that the actions can
 * resolve their output paths against the project folder.
 */
@ServiceProvider(service = ProjectFactory.class)
public class RCAProjectFactory implements ProjectFactory {

    public static final String PROJECT_FILE = ".rcaproject";

    @Override
    public boolean isProject(FileObject projectDirectory) {
        return projectDirectory.getFileObject(PROJECT_FILE) != null;
    }

    @Override
    public Project loadProject(FileObject dir, ProjectState state) throws IOException {
        return isProject(dir) ? new RCAProject(dir) : null;
    }

    @Override
    public void saveProject(Project project) throws IOException {
    }
}
