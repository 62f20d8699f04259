/*
 * A NetBeans action that runs a two-step lattice wizard and, when the user finishes, builds a
 * concept lattice. actionPerformed collects the panels, tags their components with wizard client
 * properties and shows the dialog. On Finish it clears the "BuildLattice" output tab and runs
 * compute inside a progress dialog, then prints the timing series. compute reads the wizard
 * properties, clones the context with the chosen set implementation, runs the chosen algorithm,
 * and optionally writes the concept order and a DOT file. Exceptions from either stage are
 * reported through Exceptions.printStackTrace, not rethrown.
 */
package fr.prineno.marel.rcaui.latticebuilder;

import fr.prineno.marel.fca.algo.AbstractAlgorithm;
import fr.prineno.marel.fca.algo.Lattice_AddExtent;
import fr.prineno.marel.fca.algo.Lattice_Iceberg;
import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MyGSH;
import fr.prineno.marel.gsh2.io.DotWriter;
import fr.prineno.marel.gsh2.io.GraphVizDotWriter;
import fr.prineno.marel.gsh2.util.Chrono;
import fr.prineno.marel.rcaui.co.COUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import org.netbeans.api.progress.BaseProgressUtils;
import org.netbeans.api.project.Project;
import org.openide.DialogDisplayer;
import org.openide.WizardDescriptor;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class BuildLatticeWizardAction extends AbstractAction {

	protected Project prj;
	/**
	 * The context is never changed here. compute calls changeImplementation on ctx.clone()
	 * instead.
	 */
	protected IBinaryContext ctx;

	public BuildLatticeWizardAction(Project prj, IBinaryContext ctx) {
		super("Build concepts lattice");
		this.prj = prj;
		this.ctx = ctx;
	}

	public void actionPerformed(ActionEvent e) {

		List<WizardDescriptor.Panel<WizardDescriptor>> panels = new ArrayList<WizardDescriptor.Panel<WizardDescriptor>>();
		
		panels.add(new BuildLatticeWizardPanel1());
		panels.add(new BuildLatticeWizardPanel2(prj));
		
		// The same steps array object is put into every panel's client property while it is still
		// being filled. Since it is shared, each panel ends up seeing every step name.
		String[] steps = new String[panels.size()];
		for (int i = 0; i < panels.size(); i++) {
			Component c = panels.get(i).getComponent();
			// Default step name to component name of panel. Mainly useful for
			// getting the name of the target chooser to appear in the list of
			// steps.
			steps[i] = c.getName();
			if (c instanceof JComponent) { // assume Swing components
				JComponent jc = (JComponent) c;
				// Sets step number of a component
				jc.putClientProperty("WizardPanel_contentSelectedIndex", i);
				// Sets steps names for a panel
				jc.putClientProperty("WizardPanel_contentData", steps);
				// Turn on subtitle creation on each step
				jc.putClientProperty("WizardPanel_autoWizardStyle", true);
				// Show steps on the left side with the image on the background
				jc.putClientProperty("WizardPanel_contentDisplayed", true);
				// Turn on numbering of all steps
				jc.putClientProperty("WizardPanel_contentNumbered", true);
			}
		}
		final WizardDescriptor wiz = new WizardDescriptor(new WizardDescriptor.ArrayIterator<WizardDescriptor>(panels));
		// {0} will be replaced by WizardDesriptor.Panel.getComponent().getName()
		wiz.setTitleFormat(new MessageFormat("{0}"));
		wiz.setTitle("Lattice Builder");
		// notify blocks until the dialog closes. Only Finish leads to any computation; Cancel or
		// closing the dialog does nothing.
		if (DialogDisplayer.getDefault().notify(wiz) == WizardDescriptor.FINISH_OPTION) {

			try {
				
				// View output window
				TopComponent outputWindow = WindowManager.getDefault().findTopComponent("output");
			    if (outputWindow != null) {
			        outputWindow.open();
			        outputWindow.requestActive();
			        outputWindow.requestVisible();
			    }
				
				// The false flag reuses an existing "BuildLattice" tab. reset clears the text from
				// the previous run.
				final InputOutput io = IOProvider.getDefault().getIO("BuildLattice", false);
				io.select();
				io.getOut().reset();
				
				// This value is used only for the progress dialog's title. For example, "iceberg"
				// with PercentLattice 30 gives "iceberg 30%".
				String algoName = (String) wiz.getProperty("AlgoLattice");
				if ("iceberg".equalsIgnoreCase(algoName)) {
					algoName += " " + wiz.getProperty("PercentLattice") + "%";
				}

				// The runnable catches its own exceptions, so a failing build prints a stack trace
				// and the progress dialog still closes.
				BaseProgressUtils.showProgressDialogAndRun(new Runnable() {
					public void run() {
						try {
							Chrono chrono = new Chrono("chono");
							io.getOut().println("Running " + wiz.getProperty("AlgoLattice"));

							chrono.start("total");

							compute(wiz, chrono);

							chrono.stop("total");

							// The chrono is passed into the algorithm, so besides "total" this
							// loop prints any series the algorithm recorded.
							for (String serie : chrono.getSerieNames()) {
								io.getOut().println(serie + ":" +chrono.getResult(serie) + " ms");
							}

						} catch (Exception e) {
							org.openide.util.Exceptions.printStackTrace(e);
						}
					}
				}, "Building Lattice with " + algoName);

			} catch (Exception ex) {
				org.openide.util.Exceptions.printStackTrace(ex);
			}

		}
	}

	protected void compute(WizardDescriptor wiz, Chrono chrono) throws Exception {
		
		// Defaults to BITSET if the stored name matches none of the three names. Matching ignores
		// case, so the panel's "compressed_bitset" selects COMPRESSED_BITSET.
		IMySet.Impl impl = IMySet.Impl.BITSET;
		
		String strImpl = (String) wiz.getProperty("ImplLattice");
		
		if (strImpl.equalsIgnoreCase("BITSET")) {
			impl = IMySet.Impl.BITSET;
		} else if (strImpl.equalsIgnoreCase("COMPRESSED_BITSET")) {
			impl = IMySet.Impl.COMPRESSED_BITSET;
		} else if (strImpl.equalsIgnoreCase("HASHSET")) {
			impl = IMySet.Impl.HASHSET;
		}
		
		IBinaryContext context = (IBinaryContext) ctx.clone();
		context.changeImplementation(impl);

		Object result;
		String algoName = (String) wiz.getProperty("AlgoLattice");
		
		AbstractAlgorithm algo;
		
		// "iceberg" selects Lattice_Iceberg. "fca" and any other name fall through to
		// Lattice_AddExtent.
		switch ( algoName.toLowerCase() ) {
			case "iceberg" :
				// This is an unboxing cast; the first panel stores the percentage as an int, boxed
				// to Integer.
				int percent = (Integer) wiz.getProperty("PercentLattice");
				algo = new Lattice_Iceberg(context, percent, chrono);
				break;
			case "fca" :
			default :
				algo = new Lattice_AddExtent(context, chrono);
		}

		algo.exec();
		// The result is typed as Object. It is cast to ConceptOrder for storage, and the DOT
		// branch chooses its writer by checking for MyGSH.
		result = algo.getResult();

		// Save concept order ?
		Boolean xml = (Boolean) wiz.getProperty("Xml");
		if (xml) {
			File coFile = null;

			String outputFileName = (String) wiz.getProperty("COOutputFileName");
			coFile = new File(outputFileName);

			// A missing file is created first. An existing file that cannot be written stops
			// compute with an exception before anything is written, and that exception reaches the
			// catch inside run.
			if (!coFile.exists()) {
				coFile.createNewFile();
			} else {
				if (!coFile.canWrite()) {
					throw new Exception("The specified file path for the result is not writable ! ");
				}
			}
			
			COUtils.write(coFile, (ConceptOrder) result, false);
		}

		Boolean dot = (Boolean) wiz.getProperty("Dot");
		if (dot) {
			String dotFileName = (String) wiz.getProperty("DotFileName");
			Boolean displaySize = (Boolean) wiz.getProperty("DisplaySize");

			String format = (String) wiz.getProperty("DotFormat");

			// FileWriter without an append flag truncates an existing DOT file.
			BufferedWriter bw = new BufferedWriter(new FileWriter(new File(dotFileName)));
			if (result instanceof MyGSH) {
				DotWriter.DisplayFormat df;
				// "full" and "minimal" map directly. "reduced" or any other string falls to
				// REDUCED.
				switch (format) {
				case "full":
					df = DotWriter.DisplayFormat.FULL;
					break;
				case "minimal":
					df = DotWriter.DisplayFormat.MINIMAL;
					break;
				case "reduced":
				default:
					df = DotWriter.DisplayFormat.REDUCED;
				}
				DotWriter dw = new DotWriter(bw, (MyGSH) result, context, df, displaySize);
				dw.write();
			} else {
				
				GraphVizDotWriter.DisplayFormat df;
				// Uses the same string-to-format mapping as above, but with GraphVizDotWriter's
				// own enum for ConceptOrder results.
				switch (format) {
				case "full":
					df = GraphVizDotWriter.DisplayFormat.FULL;
					break;
				case "minimal":
					df = GraphVizDotWriter.DisplayFormat.MINIMAL;
					break;
				case "reduced":
				default:
					df = GraphVizDotWriter.DisplayFormat.REDUCED;
				}
				GraphVizDotWriter dw = new GraphVizDotWriter(bw, (ConceptOrder) result, context, df, displaySize, false, "BT");
				dw.write();
			}
		}
	}
}
