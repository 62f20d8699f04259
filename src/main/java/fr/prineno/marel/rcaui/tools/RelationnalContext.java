/*
 * Describes a named relation between a source and a target formal context, and appends it to a
 * text file as a cross table. Each table has a header naming the relation, source, target and
 * scaling, then a row of target ids, then one row per source object. A cell gets "x" when the two
 * objects share at least one occurrence line. writeDansLesSens writes the table once in each
 * direction, and the reverse table is renamed.
 */
package fr.prineno.marel.rcaui.tools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

public class RelationnalContext
{
	private String sourceName, targetName, relationName, quantifieur, inverseRelationName;
	private FormalContext source, target;

	public RelationnalContext()
	{
		this.sourceName = "";
		this.targetName = "";
		this.relationName = "";
		this.quantifieur = "";
		this.inverseRelationName = "";
		this.source = new FormalContext();
		this.target = new FormalContext();
	}

	public RelationnalContext(String relationName, FormalContext source, FormalContext target, String quantifieur)
	{
		this.relationName = relationName;
		this.source = source;
		this.target = target;
		this.inverseRelationName = "";
		this.sourceName = source.getName();
		this.targetName = target.getName();
		this.quantifieur = quantifieur;
	}

	/**
	 * Name-only constructor: both contexts stay empty until initFormalContexts supplies them.
	 */
	public RelationnalContext(String relationName, String source, String target, String quantifieur)
	{
		this.relationName = relationName;
		this.source = new FormalContext();
		this.target = new FormalContext();
		this.inverseRelationName = "";
		this.sourceName = source;
		this.targetName = target;
		this.quantifieur = quantifieur;
	}

	public void initFormalContexts(FormalContext source, FormalContext target)
	{
		this.source = source;
		this.target = target;
	}

	public String getName()
	{
		return this.relationName;
	}

	public String getSourceName()
	{
		return this.sourceName;
	}

	public String getTargetName()
	{
		return this.targetName;
	}

	public void setInverseRelationName(String name)
	{
		this.inverseRelationName = name;
	}

	private void printContext(String path, FormalContext sourceContext, FormalContext targetContext)
	{
		// The configured file path from ParseJSON is appended to the given path as plain text, so
		// the given path must already end with any separator it needs.
		File file = new File(path+ParseJSON.getInstance().getPathRcftFile());

		try
		{
			// The file is opened in append mode, so each call adds a new block after what the file
			// already holds.
			FileWriter writer = new FileWriter(file,true);
			String nameSource = sourceContext.getName();
			String nameTarget = targetContext.getName();
			ArrayList<PpafObject> sourceList = sourceContext.getObjects();
			ArrayList<PpafObject> targetList = targetContext.getObjects();
			String name = this.relationName;
			// The table is reversed when the contexts arrive swapped against the stored names. For
			// example, relation "r" from A to B printed with B as source is named "rInversed",
			// unless an inverse name has been set.
			if(nameSource.equals(this.targetName) && nameTarget.equals(this.sourceName))
			{
				if(this.inverseRelationName.equals(""))
					name += "Inversed";
				else
					name = this.inverseRelationName;
			}

			// The header row of the table starts with "||", and each target id is followed by "|".
			writer.write("RelationalContext "+name+"\n"
			+"source "+nameSource+"\n"
			+"target "+nameTarget+"\n"
			+"scaling "+this.quantifieur+"\n"
			+"||");

			for(PpafObject target : targetList)
			{
				writer.write(target.getIdWithNumber()+"|");
			}
			writer.write("\n");


			for(PpafObject source : sourceList)
			{
				String ret = "";
				ret += "|"+source.getIdWithNumber()+"|";

				for(PpafObject target : targetList)
				{
					boolean areInRelation = false;
					// The pair is related as soon as any occurrence line of the target is also
					// among the source's lines.
					for (Integer ligne : target.getOccurrenceLignes())
					{
						if (source.getOccurrenceLignes().contains(ligne))
						{
							areInRelation = true;
							break;
						}
					}

					// Example: with two targets where only the second shares a line, the row
					// becomes "|s1||x|".
					if(areInRelation)
						ret += "x|";
					else
						ret += "|";
				}
				ret += "\n";
				writer.write(ret);
			}
			writer.write("\n");
			writer.close();
		}
		catch (IOException e)
		{
			System.out.println("Erreur lors de la lecture : " + e.getMessage());
			throw new UncheckedIOException(e);
		}
	}

	public void writeDansLesSens(String path)
	{
		printContext(path, this.source, this.target);
		// The second call writes the transposed table, which takes the inverse name.
		printContext(path, this.target, this.source);
	}

	public void write(String path)
	{
		printContext(path, this.source, this.target);
	}
}
