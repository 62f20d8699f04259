package fr.prineno.marel.rcaui.io;

import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.rcaui.MyRCAUtils;
import fr.prineno.marel.rcaui.model.MyConceptOrderFamily;
import fr.prineno.marel.rcaui.model.MyRelationalAttribute;
import fr.prineno.marel.rcaui.model.RCAFamily;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import org.rcaexplore.io.GenerateCode;

/**
 * Writes one <Step nb="..."> block per call, with one <Lattice> per concept order; appendHeader
 * and appendFooter wrap all steps in <RCAExplore_Document>.
 */
public class GenerateXMLFromConceptOrderFamily extends GenerateCode
{

	private RCAFamily rcaFamily;
	private MyConceptOrderFamily coFamily;
	private int step;


	public GenerateXMLFromConceptOrderFamily(Writer buffer, RCAFamily rcaFamily,
			MyConceptOrderFamily coFamily, int step)
	{
		super(buffer);
		this.rcaFamily = rcaFamily;
		this.coFamily = coFamily;
		this.step = step;
	}

	@Override
	public void generateCode() throws IOException
	{
		// On ouvre le tag <Step>
		appendLineWithTab("<Step nb=\"", Integer.toString(step), "\">");

		// On ecrit le XML
		generateXML();

		// On ferme le tag <Step>
		appendLineWithTab("</Step >");

		// Flushes after each step so that every completed step reaches the writer.
		buffer.flush();
	}

	private void generateXML() throws IOException
	{
		for (ConceptOrder co : coFamily.getConceptOrders())
		{
			// Always passes true, so each concept lists its reduced extent and intent.
			generateXML(co, true);
		}
	}

    private void generateXML(ConceptOrder co, boolean reduced) throws IOException
    {
        append("\t\t<Lattice ");
        append("numberObj=\"", Integer.toString(co.getContext().getObjectCount()),"\" ");
        append("numberAtt=\"", Integer.toString(co.getContext().getAttributeCount()),"\" ");
        append("numberCpt=\"", Integer.toString(co.getConceptCount()),"\" >\n");

        // On ecrit les parametres de calculs
        appendLineWithTabs(3,"<Config algo=\"" , co.getAlgoName() , "\">");
        // The formal context is found by the concept order's context name, so that name must exist
        // in the family. Loops below take counts from co's context and names from fc, so both must
        // number objects and attributes the same way.
        RCAFamily.FormalContext fc = rcaFamily.getFormalContext(co.getContext().getName());
        for (RCAFamily.RelationalContext r : rcaFamily.outgoingRelationalContextOf(fc))
        {
        	appendLineWithTabs(4, "<Relation name=\"", MyRCAUtils.escapeXML(r.getRelationName()), "\">");
        		appendLineWithTabs(5, "<Scaling>" + r.getOperator().getName() + "</Scaling>");
        	appendLineWithTabs(4, "</Relation>");
        }
        appendLineWithTabs(3,"</Config>");

        // On ecrit le nom
        appendLineWithTabs(3,"<Name>", MyRCAUtils.escapeXML(co.getContext().getName()), "</Name>");

        // On ecrit la liste des objets
        for (int numobj = 0; numobj < co.getContext().getObjectCount(); numobj++) {
        	appendLineWithTabs(3, "<Object>", MyRCAUtils.escapeXML(fc.getContext().getObjectName(numobj)), "</Object>");
        }
        // On ecrit la liste des attributs
        for (int numattr = 0; numattr < co.getContext().getAttributeCount(); numattr++) {
        	// On ecrit le nom de l'attribut
        	if (fc.isRelationalAttribute(numattr)) {
        		MyRelationalAttribute ra = fc.getRelationalAttribute(numattr);
	        	append("\t\t\t<RelationalAttribute relation=\"", MyRCAUtils.escapeXML(ra.getRelation().getName()), "\" ");
	        	append("scaling=\"", ra.getScaling().getName(), "\"");
	        	appendLine(">", MyRCAUtils.escapeXML(ra.getName()), "</RelationalAttribute>");
        	}
        	else
        		appendLineWithTabs(3, "<Attribute>", MyRCAUtils.escapeXML(co.getContext().getAttributeName(numattr)), "</Attribute>");
        }
        // On ecrit la liste des concepts avec leur extension et leur intension
        Iterator<Integer> it_TopDown = co.getTopDownIterator();
        // Each <ID> is the concept index c, and <Concept_Ref> under <UpperCovers> holds the same
        // integer, so references resolve against these IDs.
        while (it_TopDown.hasNext())
        {
            int c = it_TopDown.next();
            appendLineWithTabs(3, "<Concept>");
            appendLineWithTabs(4,"<ID>"+ c + "</ID>");
            appendLineWithTabs(4, "<Extent>");
            Iterator<Integer> it_extent;
            if (reduced)
            	it_extent = co.getConceptReducedExtent(c).iterator();
            else
            	it_extent = co.getConceptExtent(c).iterator();
            while (it_extent.hasNext())
            {
                int numobj = it_extent.next();
                appendLineWithTabs(5, "<Object_Ref>");
                appendLineWithTabs(5, MyRCAUtils.escapeXML(co.getContext().getObjectName(numobj)));
                appendLineWithTabs(5, "</Object_Ref>\n");
            }
            appendLineWithTabs(4, "</Extent>\n");
            appendLineWithTabs(4, "<Intent>");
            Iterator<Integer> it_intent;
            if (reduced)
            	it_intent = co.getConceptReducedIntent(c).iterator();
            else
            	it_intent = co.getConceptIntent(c).iterator();
            while (it_intent.hasNext())
            {
                int numattr = it_intent.next();
                if (fc.isRelationalAttribute(numattr)) {
                	MyRelationalAttribute ra = fc.getRelationalAttribute(numattr);
    	        	append("\t\t\t<RelationalAttribute_Ref relation=\"", MyRCAUtils.escapeXML(ra.getRelation().getName()), "\" ");
    	        	append("scaling=\"", ra.getScaling().getName(), "\"");
    	        	appendLine(">", MyRCAUtils.escapeXML(ra.getName()), "</RelationalAttribute_Ref>");
                	}
                else {
                	appendLineWithTabs(5, "<Attribute_Ref>");
                	appendLineWithTabs(5, MyRCAUtils.escapeXML(co.getContext().getAttributeName(numattr)));
                	appendLineWithTabs(5, "</Attribute_Ref>\n");
                }
            }
            appendLineWithTabs(4, "</Intent>");
            // On ecrit les voisins superieurs
            appendLineWithTabs(4, "<UpperCovers>\n");
            // Only direct upper neighbours are listed, not all ancestors.
            Iterator<Integer> it = co.getUpperCover(c).iterator();
            while (it.hasNext())
            {
                appendLineWithTabs(5, "<Concept_Ref>");
                appendLineWithTabs(5, "" + it.next());
                appendLineWithTabs(5, "</Concept_Ref>\n");
            }
            appendLineWithTabs(4, "</UpperCovers>\n");
            appendLineWithTabs(3, "</Concept>\n");
        }

        appendLineWithTabs(2,"</Lattice>");
    }

	/**
	 *  Creation du header du document XML
	 */
	@Override
	public void appendHeader() throws IOException
	{
		// Flushed at once so that the opening root tag is written before any step.
		appendLine("<RCAExplore_Document>");
		buffer.flush();
	}

	/**
	 *  Creation de la fin du document
	 */
	@Override
	public void appendFooter() throws IOException
	{
		appendLine("</RCAExplore_Document>");
		buffer.flush();
	}

}
