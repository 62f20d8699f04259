/*
 * Popup action that clarifies a binary context and stores the result as an HDF5 family. It runs
 * Clarification on the context and reports the attribute and object counts before and after, plus
 * the timing, in an output tab. It then wraps the clarified context in a new RCAFamily and writes
 * it into the file backing the data object.
 */
package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.fca.algo.Clarification;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.util.Chrono;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.filesystems.FileUtil;
import org.openide.util.actions.Presenter;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class ClarifyAction extends AbstractAction implements Presenter.Popup {

  protected IBinaryContext context;
  HDF5DataObject dobj;

  public ClarifyAction(IBinaryContext context,HDF5DataObject dobj) {
    super("Clarify");
    this.context = context;
    this.dobj = dobj;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    
    TopComponent outputWindow = WindowManager.getDefault().findTopComponent("output");
    // The output window may not be found, so it is opened and focused only when present.
    if (outputWindow != null) {
        outputWindow.open();
        outputWindow.requestActive();
        outputWindow.requestVisible();
    }
    
    // Passing false reuses an existing tab named Clarification instead of opening a new one, and
    // reset clears its earlier text.
    InputOutput io = IOProvider.getDefault().getIO("Clarification", false);
    io.select();

    try {
      io.getOut().reset();

      Chrono chrono = new Chrono("c");

      // Launch algorithm
      chrono.start("clarify");
      Clarification clarificationAlgo = new Clarification(this.context,"clarified_"+this.context.getName(), true, true);
      clarificationAlgo.exec();
      IBinaryContext result = (IBinaryContext) clarificationAlgo.getResult();
      chrono.stop("clarify");
      // Display some informations about clarification
      io.getOut().println("clarification of attributes: "+this.context.getAttributeCount()+"->"+result.getAttributeCount());
      io.getOut().println("clarification of objects: "+this.context.getObjectCount()+"->"+result.getObjectCount());
      // Create RCFamily from result
      RCAFamily family = new RCAFamily("clarified");
      family.addFormalContext(result,null);
      // Store it as HDF5
      HDF5Utils.write(FileUtil.toFile(dobj.getPrimaryFile()), family, true);

      // Display time            
      for(String serie:chrono.getSerieNames()) {
        io.getOut().println(serie+":"+chrono.getResult(serie)+" ms");
      } 

    }
    catch (Throwable ex) {
      io.getErr().println(ex.toString());
    }
    finally {
      // Closing both streams in finally marks the tab's output as finished on every path.
      io.getErr().close();
      io.getOut().close();
    }
  }

  @Override
  public JMenuItem getPopupPresenter() {
      return new JMenuItem(this);
    }
}
