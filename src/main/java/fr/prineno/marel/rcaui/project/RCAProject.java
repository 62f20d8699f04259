/*
 * A project is just its directory: RCAProjectFactory makes one for each folder holding
 * .rcaproject, and its lookup holds only the project itself.
 */
package fr.prineno.marel.rcaui.project;

import org.netbeans.api.project.Project;
import org.openide.filesystems.FileObject;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

/**
 * A folder of family files; it holds nothing but its directory.
 */
public class RCAProject implements Project {

    private final FileObject projectDir;

    public RCAProject(FileObject projectDir) {
        this.projectDir = projectDir;
    }

    @Override
    public FileObject getProjectDirectory() {
        return projectDir;
    }

    @Override
    public Lookup getLookup() {
        // Nothing but the project can be found in this lookup.
        return Lookups.singleton(this);
    }
}
