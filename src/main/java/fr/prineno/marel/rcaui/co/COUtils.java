/*
 * Stores concept orders in HDF5 files and reads them back. write puts the order, context and
 * algorithm names under info/. Under /order/ it stores the attribute and object names, each with a
 * count attribute, the concept numbers, the cover edges as flat pairs and a compressed bit-field
 * array of reduced extents and intents. parse reads those same paths to rebuild a ConceptOrder,
 * with a context that carries only object and attribute names.
 */
package fr.prineno.marel.rcaui.co;

import ch.systemsx.cisd.hdf5.HDF5Factory;
import ch.systemsx.cisd.hdf5.HDF5IntStorageFeatures;
import ch.systemsx.cisd.hdf5.IHDF5Reader;
import ch.systemsx.cisd.hdf5.IHDF5Writer;
import ch.systemsx.cisd.hdf5.IHDF5WriterConfigurator;

import fr.prineno.marel.fca.core.ConceptOrder;
import fr.prineno.marel.gsh2.core.IBinaryContext;
import fr.prineno.marel.gsh2.core.IMySet;
import fr.prineno.marel.gsh2.core.MyBinaryContext;
import fr.prineno.marel.gsh2.core.MyBitSet;
import fr.prineno.marel.gsh2.core.MySetWrapper;

import java.io.File;
import java.util.BitSet;
import java.util.Iterator;

import org.openide.util.Exceptions;

public class COUtils {
    
    public static void write(File file, ConceptOrder order, boolean append){
        IHDF5Writer writer = null;
        try {
            // Without append, an existing file is deleted so the writer starts from an empty file;
            // with append, the existing file is opened as it is.
            if(file.exists() && !append)file.delete();
            IHDF5WriterConfigurator configurator  = HDF5Factory.configure(file);
            // UTF-8 encoding keeps non-ASCII object and attribute names intact on the round trip.
            configurator.useUTF8CharacterEncoding();
            writer = configurator.writer();

            String path = "/order/";
            writer.string().write("info/order", order.getId());
            writer.string().write("info/context", order.getContext().getName());
            writer.string().write("info/algo", order.getAlgoName());
            // The timestamp attribute on info/order records the write time in milliseconds since
            // the epoch.
            writer.time().setAttr("info/order", "timestamp", System.currentTimeMillis());

            int concepts[] = new int[order.getConceptCount()];
            int numConcept;
            int extentIndex = 0;
            int intentIndex = 1;
            // extents at even indexes, intents at odd indexes
            BitSet sets[] = new BitSet[order.getConceptCount()*2];
            IMySet rextent, rintent;
            // Each cover edge takes two slots, the lower concept then its upper cover. The array
            // is sized from getEdgeCount(), so the upper-cover iterators must yield exactly that
            // many edges in total.
            int edges[] = new int[order.getEdgeCount()*2];
            int edgeCounter = 0;
            Iterator<Integer> it, itUpper;
           
            it = order.getBasicIterator();
            while(it.hasNext()){
                numConcept = it.next();
                // extentIndex/2 is the position of the current concept in iteration order, e.g.
                // extentIndex 4 fills concepts[2].
                concepts[extentIndex/2] = numConcept;
                rextent = order.getConceptReducedExtent(numConcept);
                // Sets in another implementation are cloned before conversion, so the order's own
                // set keeps its implementation. The clone can throw CloneNotSupportedException,
                // which is caught below.
                if(rextent.getImplementationType() != IMySet.Impl.BITSET){
                    rextent = (IMySet)rextent.clone();
                    rextent.changeImplementation(IMySet.Impl.BITSET);
                }
                sets[extentIndex] = ((MyBitSet)rextent.getImplementation()).cloneBitSet();
                
                rintent = order.getConceptReducedIntent(numConcept);
                if(rintent.getImplementationType() != IMySet.Impl.BITSET){
                    rintent = (IMySet)rintent.clone();
                    rintent.changeImplementation(IMySet.Impl.BITSET);
                }
                sets[intentIndex] = ((MyBitSet)rintent.getImplementation()).cloneBitSet();    
                
                
                // Collect edges to upper covers
                itUpper = order.getUpperCoverIterator(numConcept); 
                while(itUpper.hasNext()){
                    edges[edgeCounter] = numConcept;
                    edges[edgeCounter+1] = itUpper.next();
                    edgeCounter+=2;
                }
                
                // Both indexes advance by two per concept, so extent and intent stay paired at 2k
                // and 2k+1.
                intentIndex += 2;
                extentIndex += 2;
            }

            String attr[] = new String[order.getContext().getAttributeCount()];
            for (int numattr = 0; numattr < order.getContext().getAttributeCount(); numattr++) {
                attr[numattr] = order.getContext().getAttributeName(numattr);
            }
            writer.writeStringArray(path + "attributes", attr);
            // The count attributes let parse skip reading a name array when the count is zero.
            writer.int32().setAttr(path + "attributes", "count", order.getContext().getAttributeCount());
        
            String obj[] = new String[order.getContext().getObjectCount()];
            for (int numobj = 0; numobj < order.getContext().getObjectCount(); numobj++) {
                obj[numobj] = order.getContext().getObjectName(numobj);
            }
            writer.writeStringArray(path + "objects", obj);
            writer.int32().setAttr(path + "objects", "count", order.getContext().getObjectCount());
            writer.writeIntArray(path + "concepts", concepts);
            writer.writeIntArray(path + "edges", edges);

            HDF5IntStorageFeatures.HDF5IntStorageFeatureBuilder iBuilder = new HDF5IntStorageFeatures.HDF5IntStorageFeatureBuilder();
            // Compression applies only to the extents/intents bit-field dataset.
            iBuilder.compress(true);
            writer.bool().writeBitFieldArray(path + "extents_intents", sets, iBuilder.features());

        } catch (CloneNotSupportedException ex) {
            // Only clone failures are caught here. Other exceptions propagate to the caller, and
            // the writer is still closed in finally.
            Exceptions.printStackTrace(ex);
        } finally {
            if (writer != null) writer.close();
        }
    }
    
    public static ConceptOrder parse(String filePath) throws Exception{
        return parse(new File(filePath));  
    }
    public static ConceptOrder parse(File file) throws Exception{
            // The reader is opened outside the try, so a file that cannot be opened throws
            // straight to the caller with nothing left to close.
            IHDF5Reader reader = HDF5Factory.openForReading(file);
            try {
                String path = "/order/";
                String orderName = reader.readString("info/order");
                String contextName = reader.readString("info/context");
                String algoName = reader.readString("info/algo");
                int[] concepts = reader.readIntArray(path+"concepts");
                int[] edges = reader.readIntArray(path+"edges");
                // Bit sets are passed to ConceptOrder in the stored layout: the extent of concept
                // k at index 2k and its intent at 2k+1.
                BitSet sets[] = reader.bool().readBitFieldArray(path + "extents_intents");
                String obj[];
                int nbObjects = reader.int32().getAttr(path+"objects", "count");
                int nbAttributes = reader.int32().getAttr(path + "attributes", "count");
                IBinaryContext context = new MyBinaryContext(nbObjects,0,contextName);
                // Names are read only when the stored count is positive, so a context with no
                // objects or attributes skips the array reads.
                if(nbObjects>0){
                    obj = reader.readStringArray(path + "objects");
                    for (String s : obj) context.addObjectName(s);
                }
                if(nbAttributes>0){
                    String attr[] = reader.readStringArray(path + "attributes");
                    // Loops up to the stored count rather than the array length, and each
                    // attribute is added with a new MySetWrapper(0).
                    for (int numAttr = 0; numAttr < nbAttributes; numAttr++) {
                        context.addAttribute(attr[numAttr], new MySetWrapper(0));
                    }
                }
                return new ConceptOrder(orderName, context, algoName, concepts, edges, sets, true);
            } finally {
                reader.close();
            }
                
    }
}
