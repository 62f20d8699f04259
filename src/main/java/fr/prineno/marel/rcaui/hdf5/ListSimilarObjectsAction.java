package fr.prineno.marel.rcaui.hdf5;

import fr.prineno.marel.fca.algo.Clarification;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.util.Chrono;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Popup action that prints the objects Clarification groups into the same equivalence class, one
 * group per line, in an output tab.
 */
public final class ListSimilarObjectsAction extends AbstractAction implements Presenter.Popup
{
    protected IBinaryContext context;

    public ListSimilarObjectsAction(IBinaryContext context)
    {
        super("List similar");
        this.context=context;
    }

    public void actionPerformed(ActionEvent ae)
    {
        TopComponent outputWindow=WindowManager.getDefault().findTopComponent("output");
        if(outputWindow!=null)
        {
            outputWindow.open();
            outputWindow.requestActive();
            outputWindow.requestVisible();
        }
        // Passing false reuses the "Similar objects" tab; the reset below clears the text of the
        // previous run.
        InputOutput io=IOProvider.getDefault().getIO("Similar objects",false);
        io.select();
        try
        {
            io.getOut().reset();
            Chrono chrono=new Chrono("c");
            chrono.start("similar objects search");
            List<IMySet> classes=Clarification.getObjectsByEquivClasses(context);
            chrono.stop("similar objects search");
            // Equal counts mean every class is a singleton, e.g. 8 objects in 8 classes, so
            // nothing but this message is printed.
            if(context.getObjectCount()==classes.size())
                io.getOut().println("this context has no similar objects");
            else
                for(IMySet objs:classes)
                    if(objs.cardinality()>1)
                    {
                        StringBuilder sb=new StringBuilder();
                        boolean first=true;
                        Iterator<Integer> it=objs.iterator();
                        while(it.hasNext())
                        {
                            int numobj=it.next();
                            if(!first)
                                sb.append(",");
                            else
                                first=false;
                            sb.append(context.getObjectName(numobj));
                        }
                        io.getOut().println(sb.toString());
                    }
            for(String serie:chrono.getSerieNames())
                io.getOut().println(serie+":"+chrono.getResult(serie)+" ms");
        }
        catch(Throwable ex)
        {
            io.getErr().println(ex.toString());
        }
        finally
        {
            // Both streams are closed whether or not the search failed.
            io.getErr().close();
            io.getOut().close();
        }
    }

    public JMenuItem getPopupPresenter()
    {
        return new JMenuItem(this);
    }
}
