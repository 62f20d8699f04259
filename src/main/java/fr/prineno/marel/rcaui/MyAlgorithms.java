/*
 * Answers questions about algorithm names given as strings: whether a name is recognised and how
 * many parameters it takes. Names are matched after lowercasing and trimming. Both switches list
 * the same six names, so a name known to one is known to the other.
 */
package fr.prineno.marel.rcaui;

public class MyAlgorithms {
    
    public static boolean isAvailable(String algoName){
        // Lowercased and trimmed first, so " Ceres " and "CERES" both match "ceres". A null name
        // throws NullPointerException.
        switch (algoName.toLowerCase().trim()){
            case "ares":
            case "ceres":
            case "pluton":
            case "hermes":
            case "addextent":
            case "iceberg":
                return true;
            default: return false;
        }
    }
    
    public static boolean hasParameters(String algoName){
        // Unknown names get -1 from getNbParameters, so they report no parameters, the same as the
        // five parameterless algorithms.
        return getNbParameters(algoName)>0;
    }
    
    public static int getNbParameters(String algoName){
        switch (algoName.toLowerCase().trim()){
            case "ares":
            case "ceres":
            case "pluton":
            case "hermes":
            case "addextent":
                return 0;
            case "iceberg":
                return 1;
            // -1 keeps an unrecognised name apart from 0, which means a known algorithm without
            // parameters.
            default: return -1;
        }
    }
    
    public static String getDefault(){
        return "ares";
    }
    
    // default value for an algorithm taking a single parameter
    public static Integer getDefaultParameter(){
        return 50;
    }
}
