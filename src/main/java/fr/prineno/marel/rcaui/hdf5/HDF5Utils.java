/*
 * Stores a relational concept analysis family in an HDF5 file and rebuilds it from one. write
 * records the family name at /info/family and sets its orphan and timestamp attributes there. It
 * then writes each formal context under /formalContexts/<name> and each relational context under
 * /relationalContexts/<name>, and parse walks the same paths to rebuild a family. Every context
 * keeps its object and attribute names as string arrays, each with a "count" attribute, plus one
 * compressed bit-field array of per-attribute extents. The delete methods remove a context's
 * datasets and then its group, following the layout the write methods create.
 */
package fr.prineno.marel.rcaui.hdf5;

import ch.systemsx.cisd.hdf5.HDF5Factory;
import ch.systemsx.cisd.hdf5.HDF5IntStorageFeatures;
import ch.systemsx.cisd.hdf5.HDF5IntStorageFeatures.HDF5IntStorageFeatureBuilder;
import ch.systemsx.cisd.hdf5.IHDF5Reader;
import ch.systemsx.cisd.hdf5.IHDF5Writer;
import ch.systemsx.cisd.hdf5.IHDF5WriterConfigurator;

import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MyBinaryContext;
import fr.prineno.marel.gsh2.core.MyBitSet;
import fr.prineno.marel.gsh2.core.MySetWrapper;
import fr.prineno.marel.rcaui.model.RCAFamily;
import fr.prineno.marel.rcaui.model.RCAFamily.FormalContext;
import fr.prineno.marel.rcaui.model.RCAFamily.RelationalContext;

import java.io.File;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

import org.openide.util.Exceptions;

public class HDF5Utils {
	
	/**
	 * Removes the three datasets writeFC creates and then the now empty group, opening and closing
	 * a UTF-8 writer on the file for this one call.
	 */
	public static void deleteFormalContext(final File file, final String fcName) {
		String path = "/formalContexts/" + fcName;
		IHDF5WriterConfigurator configurator = HDF5Factory.configure(file);
		configurator.useUTF8CharacterEncoding();
		final IHDF5Writer writer = configurator.writer();
		writer.delete(path + "/attributes");
		writer.delete(path + "/objects");
		writer.delete(path + "/extents");
		writer.delete(path);
		writer.close();
	}

	/**
	 * Removes the six datasets writeRC creates and then the group itself, using the same writer
	 * setup as deleteFormalContext.
	 */
	public static void deleteRelationalContext(final File file, final String rcName) {
		String path = "/relationalContexts/" + rcName;
		IHDF5WriterConfigurator configurator = HDF5Factory.configure(file);
		configurator.useUTF8CharacterEncoding();
		final IHDF5Writer writer = configurator.writer();
		
		writer.delete(path + "/source");
		writer.delete(path + "/target");
		writer.delete(path + "/operator");
		writer.delete(path + "/target_objects");
		writer.delete(path + "/source_objects");
		writer.delete(path + "/extents");
		writer.delete(path);

		writer.close();
	}
	
	/**
	 * An existing file is deleted first only when append is false, so the file then holds exactly
	 * this family; with append true the contexts are written into the existing file.
	 */
	public static void write(final File file, final RCAFamily family, final boolean append) {
		try {
			if(file.exists() && ! append) {
				file.delete();
			}
			
			IHDF5WriterConfigurator configurator = HDF5Factory.configure(file);
			configurator.useUTF8CharacterEncoding();
			final IHDF5Writer writer = configurator.writer();
			try {
				writer.string().write("/info/family", family.getName());
				// orphan is true only for a family with exactly one formal context and no
				// relational context; for example 1 formal and 0 relational gives true, while 2
				// formal and 0 relational gives false.
				writer.bool().setAttr("/info/family", "orphan", family.getFormalContexts().size() == 1 && family.getRelationalContexts().isEmpty());
				writer.time().setAttr("/info/family", "timestamp", System.currentTimeMillis());
				
				// Formal Context
				for(FormalContext fc: family.getFormalContexts()) {
					writeFC(writer, fc);
				}
				
				// Relational contexts
				for(RelationalContext rc: family.getRelationalContexts()) {
					// Only the names of these two formal contexts are stored, as /source and
					// /target, and parse hands them back to addRelationalContext.
					FormalContext sourceFC = family.getSourceOf(rc);
					FormalContext targetFC = family.getTargetOf(rc);

					writeRC(writer, rc, sourceFC, targetFC);
				}
			} finally {
				writer.close();
			}
		} catch (CloneNotSupportedException ex) {
			Exceptions.printStackTrace(ex);
		}
	}

	/**
	 * Writes the relation's objects as source_objects and its attributes as target_objects, plus
	 * the source, target and operator names, so parse can rebuild the context and relink it.
	 */
	private static void writeRC(final IHDF5Writer writer, RelationalContext rc, FormalContext sourceFC, FormalContext targetFC) throws CloneNotSupportedException {
		String path = "/relationalContexts/" + rc.getRelationName();
		
		writer.writeString(path + "/source", sourceFC.getName());
		writer.writeString(path + "/target", targetFC.getName());
		writer.writeString(path + "/operator", rc.getOperator().getName());
		
		//Target objects
		String[] attrNames = new String[rc.getContext().getAttributeCount()];	// Array
		for (int numattr = 0; numattr < rc.getContext().getAttributeCount(); numattr++) {
			attrNames[numattr] = rc.getContext().getAttributeName(numattr);
		}
		// The names go into an array and the count into an attribute; parse reads the count first
		// to size the context, so a relation with 3 attributes stores 3 names and count 3.
		writer.writeStringArray(path + "/target_objects", attrNames);
		writer.int32().setAttr(path + "/target_objects", "count", rc.getContext().getAttributeCount());

		//Source objects
		String[] objNames = new String[rc.getContext().getObjectCount()];	// Array
		for (int numobj = 0; numobj < rc.getContext().getObjectCount(); numobj++) {
			objNames[numobj] = rc.getContext().getObjectName(numobj);
		}
		writer.writeStringArray(path + "/source_objects", objNames);
		writer.int32().setAttr(path + "/source_objects", "count", rc.getContext().getObjectCount());

		// Extent
		BitSet extents[] = new BitSet[rc.getContext().getAttributeCount()];
		
		// Builds one BitSet per attribute index from that attribute's extent, so entry i of the
		// stored array belongs to the name at index i of target_objects.
		for (int numAttr = 0; numAttr < rc.getContext().getAttributeCount(); numAttr++) {
			IMySet extent = rc.getContext().getExtent(numAttr);
			
			// An extent in another representation is cloned before changeImplementation, so the
			// context's own set keeps its representation; a BITSET extent is read directly.
			if (extent.getImplementationType() != IMySet.Impl.BITSET) {
				// § clone en bitset
				extent = (IMySet) extent.clone();
				extent.changeImplementation(IMySet.Impl.BITSET);
			} // § sinon, si bits: juste le récupérer
			extents[numAttr] = ((MyBitSet)extent.getImplementation()).cloneBitSet();
		}
		final HDF5IntStorageFeatureBuilder iBuilder = new HDF5IntStorageFeatures.HDF5IntStorageFeatureBuilder();
		iBuilder.compress(true);
		// Written with compression enabled; parse reads it back with readBitFieldArray in the same
		// attribute order.
		writer.bool().writeBitFieldArray(path + "/extents", extents, iBuilder.features());

		
	}

	/**
	 * Writes a formal context in the same layout as writeRC, with "attributes" and "objects" in
	 * place of target_objects and source_objects.
	 */
	private static void writeFC(final IHDF5Writer writer, FormalContext fc) throws CloneNotSupportedException {
		String path = "/formalContexts/" + fc.getName();
		
		//Attributes
		String[] attrNames = new String[fc.getContext().getAttributeCount()];	// Array
		for (int numattr = 0; numattr < fc.getContext().getAttributeCount(); numattr++) {
			attrNames[numattr] = fc.getContext().getAttributeName(numattr);
		}
		writer.writeStringArray(path + "/attributes", attrNames);
		writer.int32().setAttr(path + "/attributes", "count", fc.getContext().getAttributeCount());

		//Objects
		String[] objNames = new String[fc.getContext().getObjectCount()];	// Array
		for (int numobj = 0; numobj < fc.getContext().getObjectCount(); numobj++) {
			objNames[numobj] = fc.getContext().getObjectName(numobj);
		}
		writer.writeStringArray(path + "/objects", objNames);
		writer.int32().setAttr(path + "/objects", "count", fc.getContext().getObjectCount());

		// Extent
		BitSet extents[] = new BitSet[fc.getContext().getAttributeCount()];
		
		for (int numAttr = 0; numAttr < fc.getContext().getAttributeCount(); numAttr++) {
			IMySet extent = fc.getContext().getExtent(numAttr);
			
			if (extent.getImplementationType() != IMySet.Impl.BITSET) {
				// § clone en bitset
				extent = (IMySet) extent.clone();
				extent.changeImplementation(IMySet.Impl.BITSET);
			} // § sinon, si bits: juste le récupérer
			extents[numAttr] = ((MyBitSet)extent.getImplementation()).cloneBitSet();
		}
		final HDF5IntStorageFeatureBuilder iBuilder = new HDF5IntStorageFeatures.HDF5IntStorageFeatureBuilder();
		iBuilder.compress(true);
		writer.bool().writeBitFieldArray(path + "/extents", extents, iBuilder.features());
	}
	
	/**
	 * Convenience overload that wraps the path in a File.
	 */
	public static RCAFamily parse(String filePath) throws Exception {
		return parse(new File(filePath));
	}
	
	/**
	 * Opens the file read-only and adds every formal context to the family before any relational
	 * context.
	 */
	public static RCAFamily parse(final File file) throws Exception {
		final IHDF5Reader reader = HDF5Factory.openForReading(file);

		RCAFamily family;
		try {
			String familyName = reader.readString("/info/family");
			family = new RCAFamily(familyName);
			
			// a family written without formal contexts has no such group
			List<String> formalContexts = reader.isGroup("/formalContexts") ? reader.getGroupMembers("/formalContexts") : Collections.<String>emptyList();
			for(String fcName: formalContexts) {
				final String path = "/formalContexts/" + fcName;

				// Both counts come from the "count" attributes written by writeFC; a zero count
				// means the matching array is not read.
				int nbObjects = reader.int32().getAttr(path + "/objects", "count");
				int nbAttributes = reader.int32().getAttr(path + "/attributes", "count");

				// The context starts with its name and object count, and attributes are added
				// below together with their extents.
				final IBinaryContext context = new MyBinaryContext(nbObjects, 0, fcName);

				// Object
				if(nbObjects > 0) {
					String[] objNames = reader.readStringArray(path + "/objects");

					for(String objName: objNames) {
						context.addObjectName(objName);
					}
				}

				// Attributes thanks to extents
				if(nbAttributes > 0) {
					String[] attrNames = reader.readStringArray(path + "/attributes");

					BitSet extents[] = reader.bool().readBitFieldArray(path + "/extents");

					for (int numAttr = 0; numAttr < nbAttributes; numAttr++) {
						// Each stored BitSet is wrapped as a BITSET set and paired with the
						// attribute name at the same index, matching the order used by writeFC.
						context.addAttribute(attrNames[numAttr], new MySetWrapper(extents[numAttr], IMySet.Impl.BITSET));
					}
				}

				family.addFormalContext(context, null);
			}

			// Relational Contexts
			if(reader.isGroup("/relationalContexts")) {
				List<String> relationalContexts = reader.getGroupMembers("/relationalContexts");
				for(String rcName: relationalContexts) {
					final String path = "/relationalContexts/" + rcName;

					int nbObjects = reader.int32().getAttr(path + "/source_objects", "count");
					int nbAttributes = reader.int32().getAttr(path + "/target_objects", "count");

					final IBinaryContext context = new MyBinaryContext(nbObjects, 0, rcName);
					
					// Object (source)
					String[] objNames = reader.readStringArray(path + "/source_objects");
					
					for(String objName: objNames) {
						context.addObjectName(objName);
					}
					
					// Target attributes
					String[] attrNames = reader.readStringArray(path + "/target_objects");

					// Attributes thanks to extents
					BitSet extents[] = reader.bool().readBitFieldArray(path + "/extents");

					// Attribute names and extents share indices, just as writeRC stored them.
					for (int numAttr = 0; numAttr < nbAttributes; numAttr++) {
						context.addAttribute(attrNames[numAttr], new MySetWrapper(extents[numAttr], IMySet.Impl.BITSET));
					}

					// Source, target, operator
					String source = reader.readString(path + "/source");
					String target = reader.readString(path + "/target");
					String operator = reader.readString(path + "/operator");
					// Source, target and operator are passed as the plain strings that writeRC
					// stored.
					family.addRelationalContext(context, source, target, operator);
				}
			}
		} finally {
			// a context that cannot be read fails the whole file: callers write the family back whole
			reader.close();
		}
		
		return family;
	}
}
