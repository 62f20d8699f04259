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
 * Popup action that prints the attributes Clarification groups into the same equivalence class,
 * one group per line, in an output tab.
 */
public final class ListSimilarAttributesAction extends AbstractAction implements Presenter.Popup
{
    protected IBinaryContext context;

    public ListSimilarAttributesAction(IBinaryContext context)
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
        // Passing false reuses the existing "Similar attributes" tab instead of opening a new one;
        // the reset below clears the previous run's text.
        InputOutput io=IOProvider.getDefault().getIO("Similar attributes",false);
        io.select();
        try
        {
            io.getOut().reset();
            Chrono chrono=new Chrono("c");
            chrono.start("similar attributes search");
            List<IMySet> classes=Clarification.getAttributesByEquivClasses(context);
            chrono.stop("similar attributes search");
            // Equal counts mean every class holds a single attribute, e.g. 5 attributes in 5
            // classes, so only this message is printed.
            if(context.getAttributeCount()==classes.size())
                io.getOut().println("this context has no similar attributes");
            else
                for(IMySet attrs:classes)
                    if(attrs.cardinality()>1)
                    {
                        StringBuilder sb=new StringBuilder();
                        boolean first=true;
                        Iterator<Integer> it=attrs.iterator();
                        while(it.hasNext())
                        {
                            int numattr=it.next();
                            if(!first)
                                sb.append(",");
                            else
                                first=false;
                            sb.append(context.getAttributeName(numattr));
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
            // Runs on success and on failure, so the tab's streams are always closed.
            io.getErr().close();
            io.getOut().close();
        }
    }

    public JMenuItem getPopupPresenter()
    {
        return new JMenuItem(this);
    }
}
