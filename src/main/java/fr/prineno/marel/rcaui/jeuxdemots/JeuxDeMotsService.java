/*
 * Fetches lexical relations between terms and turns them into graphs, either from a local
 * semicolon-separated dump of one relation or from the rezo-sq.php comparison page. The two
 * getGraph variants build a jgrapht DirectedPseudograph of strings whose RelationshipEdge carries
 * the relation name. The two completeGraph variants instead add concepts and relation vertices to
 * a conceptual graph and register types in its vocabulary. The web-based methods share
 * getResponse, which sends one GET request for a set of terms, and a parser that cuts the reply
 * into <REL> blocks of the form 'term'=relation:...=>'term'. Dump lines are read as ISO-8859-1,
 * and only the first two fields of each line are used.
 */
package fr.prineno.marel.rcaui.jeuxdemots;

import fr.prineno.graphik.cogcore.core.model.CGraph;
import fr.prineno.graphik.cogcore.core.model.Concept;
import fr.prineno.graphik.cogcore.core.model.Relation;
import fr.prineno.graphik.cogcore.core.model.Vocabulary;
import fr.prineno.graphik.cogcore.core.util.IDBuilder;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jgrapht.graph.DefaultEdge;
import org.jgrapht.graph.DirectedPseudograph;
import org.openide.util.Exceptions;

public class JeuxDeMotsService {

    public static final String REZO_URL = "http://www.jeuxdemots.org/rezo-sq.php";

    /**
     * Edge of the string graphs, labelled with the name of the relation it came from.
     */
    public static class RelationshipEdge extends DefaultEdge
    {

        private final String label;

        public RelationshipEdge(String label) {
            this.label = label;
        }

        public String getLabel() {
            return this.label;
        }

        /**
         * Exposes the source vertex as a String; the cast holds because every graph built here
         * uses String vertices.
         */
        @Override
        public String getSource() {
            return (String) super.getSource();
        }
        
        /**
         * Renders as source-(label)->target, e.g. chat-(r_isa#6)->animal.
         */
        @Override
        public String toString() {
            return getSource() + "-(" + label + ")->" + getTarget();
        }
    }
    
    /**
     * Makes sure each attribute has a concept in graph, then asks the web service about all
     * attributes in one request and adds one relation vertex per parsed block. A block naming a
     * term absent from graph throws, which ends the method and leaves the relations already added
     * in place.
     */
    public static void completeGraph(PrintStream output, Vocabulary voc, CGraph graph, Collection<String> attributes) throws Exception {

        for (String attribute : attributes) {
            Concept sourceConcept = graph.getConcept(attribute);
            if (sourceConcept==null) {
                sourceConcept = new Concept(attribute);

                // A missing concept is typed with the root of the concept type hierarchy and
                // registered as an individual of that type.
                String topId = voc.getConceptTypeHierarchy().getRoot(false);
                sourceConcept.setType(topId);
                voc.addIndividual(attribute, attribute, topId, "def");
                sourceConcept.setIndividual(attribute);
                graph.addVertex(sourceConcept);
            }
        }
        
        String response = getResponse(output, attributes);

        // parse
        ArrayList<String> relToParse = new ArrayList<String>();
        // Each pass finds the next <REL> block and keeps its inner text (5 skips the opening tag).
        // It then drops everything up to the end of the closing tag (6 is its length). The loop
        // ends when either tag is missing.
        int begRel = 0;
        while (begRel >= 0){
            begRel = response.indexOf("<REL>");
            int endRel = response.indexOf("</REL>", begRel);
            if ((begRel >= 0) && (endRel > 0)){
                relToParse.add(response.substring(begRel + 5, endRel));
                response = response.substring(endRel + 6);
            } else {
                break;
            }
        }
        
        for (String rel2parse : relToParse) {
            // For 'chat'=r_isa:6=>'animal', eq is the first '=' and impl the start of '=>', giving
            // v1 chat, rel r_isa (cut at ':') and v2 animal. Blocks without both markers in that
            // order are skipped.
            int eq = rel2parse.indexOf("=");
            int impl = rel2parse.indexOf("=>");
            if ((eq > 0) && (impl > eq)) {
                String v1 = rel2parse.substring(0, eq);
                int beg = v1.indexOf("'");
                int end = v1.lastIndexOf("'");
                // Blocks lacking a quote around a term, or a ':' in the relation part, are skipped
                // without error.
                if (beg < 0) {
                    continue;
                }
                v1 = v1.substring(beg + 1, end);

                String rel = rel2parse.substring(eq+1, impl);
                end = rel.indexOf(":");
                if (end < 0) {
                    continue;
                }
                rel = rel.substring(0,end);

                String v2 = rel2parse.substring(impl+2);
                beg = v2.indexOf("'");
                end = v2.lastIndexOf("'");
                if (beg < 0) {
                    continue;
                }
                v2 = v2.substring(beg + 1, end);


                if (graph.getConcept(v1) != null && graph.getConcept(v2)!=null) {
                    // Looks up the relation type by its French label and creates one under a fresh
                    // id when missing, so relations with the same name share a type.
                    String rTypeId = voc.getRelationTypeId(rel, "fr");
                    if (rTypeId==null){
                        rTypeId = IDBuilder.generate("r", false);
                        voc.addRelationType(rTypeId, rel, "", "fr");
                    }
                    // Relations are vertices of their own: v1 is attached with edge number 1 and
                    // v2 with number 2.
                    Relation r = new Relation(IDBuilder.generate("r", false));
                    r.setType(rTypeId);
                    graph.addVertex(r);
                    graph.addEdge(v1, r.getId(), 1);
                    graph.addEdge(v2, r.getId(), 2);
                    
                } else {
                    throw new Exception("unknown vertex "+v1+"->"+v2);
                }
            }
        }
    }
    
    /**
     * Reads a dump of key;value;... lines. For each pair whose two terms are both attributes, it
     * adds or reuses two concepts typed Lemma and links them through a relation of relationName.
     * The relation id is key$value, e.g. chat$animal. The count of lines read is printed every
     * 10000 lines as progress.
     */
    public static void completeGraph(PrintStream output, String filePath, Vocabulary voc, CGraph graph, Collection<String> attributes, String relationName) throws Exception {
        
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "iso-8859-1"));
        String inputLine;
        int counter = 0;
        while ((inputLine = in.readLine()) != null) {
            counter++;
            if (counter % 10000 == 0){
                output.println(counter);
            }
            
            // end > 0 rejects lines with no ';' and lines starting with one, so an empty key never
            // matches; the same test applies to the value.
            int end = inputLine.indexOf(";");
            if (end > 0){
                String key = inputLine.substring(0,end);
                int beg = end + 1;
                inputLine =  inputLine.substring(beg);
                end = inputLine.indexOf(";");
                if (end > 0) {
                    String value = inputLine.substring(0, end);
                    if (attributes.contains(key) && attributes.contains(value)) {
                        
                        Concept sourceConcept = graph.getConcept(key);
                        if (sourceConcept == null) {
                            sourceConcept = new Concept(key);
                            graph.addVertex(sourceConcept);
                        }   sourceConcept.setType(voc.getConceptTypeId("Lemma", "fr"));
                        
                        
                        Concept targetConcept = graph.getConcept(value);
                        if (targetConcept == null) {
                            targetConcept = new Concept(value);
                            graph.addVertex(targetConcept);
                        }   targetConcept.setType(voc.getConceptTypeId("Lemma", "fr"));
                        
                        Relation rel = new Relation(key+"$" +value);
                        rel.setType(voc.getRelationTypeId(relationName, "fr"));
                        graph.addVertex(rel);
                        
                        graph.addEdge(sourceConcept.getId(), rel.getId(), 1);
                        graph.addEdge(targetConcept.getId(), rel.getId(), 2);
                    }
                }
            }
        }
        in.close();
        output.flush();
        
    }    
    
    /**
     * Builds the string graph from a dump: each line source;target;... whose two terms are both
     * attributes becomes an edge source->target labelled relation_name. Because the graph is a
     * pseudograph, a repeated line adds a parallel edge and a line with equal terms adds a loop.
     * Vertices appear only for terms in a kept line, so attributes with no relation are absent.
     */
    public static DirectedPseudograph<String, RelationshipEdge> getGraph(PrintStream output, String filePath, Collection<String> attributes, String relation_name) throws Exception {
        DirectedPseudograph<String, RelationshipEdge> graph = new DirectedPseudograph<String, RelationshipEdge>(RelationshipEdge.class);
        
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "iso-8859-1"));
        String inputLine;
        while ((inputLine = in.readLine()) != null) {
            
            int end = inputLine.indexOf(";");
            if (end > 0){
                String source = inputLine.substring(0,end);
                int beg = end + 1;
                inputLine =  inputLine.substring(beg);
                end = inputLine.indexOf(";");
                if (end > 0) {
                    String target = inputLine.substring(0, end);
                    if (attributes.contains(source) && attributes.contains(target)) {
                        
                        // Pairs involving the term MLCC are echoed to output.
                        if ("MLCC".equals(source) || "MLCC".equals(target)){
                            output.println(source+"->"+target);
                        }
                        
                        graph.addVertex(source);
                        graph.addVertex(target);
                        graph.addEdge(source, target, new RelationshipEdge(relation_name));
                    }
                }
            }
        }
        in.close();
        output.flush();
        return graph;
    }
    
    /**
     * Adds every expression as a vertex, then queries each unordered pair once, so n expressions
     * cost n(n-1)/2 requests; 4 give 6. A failing pair is reported and skipped, and edges from
     * other pairs are kept.
     */
    public static DirectedPseudograph<String, RelationshipEdge> getGraph(PrintStream output, Iterable<String> expressions) throws Exception {
        DirectedPseudograph<String, RelationshipEdge> graph = new DirectedPseudograph<String, RelationshipEdge>(RelationshipEdge.class);
        ArrayList<String> vertices = new ArrayList<String>();
        for (String expression: expressions){
            vertices.add(expression);
            graph.addVertex(expression);
        }
        for (int i=0; i<vertices.size()-1; i++){
            for (int j=i+1; j<vertices.size(); j++){
                
                ArrayList<String> toCompare = new ArrayList<String>();
                toCompare.add(vertices.get(i));
                toCompare.add(vertices.get(j));
                
                try {
                    addRelations(output, graph, toCompare);
                } catch (Exception e){
                    Exceptions.printStackTrace(e);
                }
            }
        }
        return graph;
    }
    
    /**
     * Queries the service for expressions and adds one labelled edge v1->v2 per parsed <REL>
     * block, using the same parsing as the web completeGraph. It changes and returns the graph it
     * was given. It throws on a term that is not already a vertex, leaving earlier edges in place.
     */
    private static DirectedPseudograph<String, RelationshipEdge> addRelations(PrintStream output, DirectedPseudograph<String, RelationshipEdge> graph, Iterable<String> expressions) throws Exception {
        
        
        String response = getResponse(output, expressions);

        // parse
        ArrayList<String> relToParse = new ArrayList<String>();
        int begRel = 0;
        while (begRel >= 0){
            begRel = response.indexOf("<REL>");
            int endRel = response.indexOf("</REL>", begRel);
            if ((begRel >= 0) && (endRel > 0)){
                relToParse.add(response.substring(begRel + 5, endRel));
                response = response.substring(endRel + 6);
            } else {
                break;
            }
        }
        
        for (String rel2parse : relToParse) {
            int eq = rel2parse.indexOf("=");
            int impl = rel2parse.indexOf("=>");
            if ((eq > 0) && (impl > eq)) {
                String v1 = rel2parse.substring(0, eq);
                int beg = v1.indexOf("'");
                int end = v1.lastIndexOf("'");
                if (beg < 0) {
                    continue;
                }
                v1 = v1.substring(beg + 1, end);

                String rel = rel2parse.substring(eq+1, impl);
                end = rel.indexOf(":");
                if (end < 0) {
                    continue;
                }
                rel = rel.substring(0,end);

                String v2 = rel2parse.substring(impl+2);
                beg = v2.indexOf("'");
                end = v2.lastIndexOf("'");
                if (beg < 0) {
                    continue;
                }
                v2 = v2.substring(beg + 1, end);


                if (graph.containsVertex(v1) && graph.containsVertex(v2)) {
                    graph.addEdge(v1, v2, new RelationshipEdge(rel));
                } else {
                    throw new Exception("unknown vertex "+v1+"->"+v2);
                }
            }
        }
        
        return graph;
    }
    
    /**
     * Builds the query from the terms joined by '*', each URL-encoded in ISO-8859-1, so chat and
     * félin give gotermrel=chat*f%E9lin. The query is printed before the request is sent.
     */
    public static String getResponse(PrintStream output, Iterable<String> expressions) throws Exception {
        
        //parametres de la requete
        Iterator<String> it = expressions.iterator();
        StringBuilder query = new StringBuilder("?gotermsubmit=Comparer&gotermrel=");
        boolean first = true;
        while(it.hasNext()) {
            if (!first){
                query.append("*");
            } else {
                first = false;
            }
            query.append(URLEncoder.encode(it.next(), "iso-8859-1"));
        }
        
        output.println(query);
        URL url = new URL(REZO_URL + query);

        // requete
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");
        con.setRequestProperty("Accept-Charset", "ISO-8859-1");

        // responsecode
        switch (con.getResponseCode()) {
            case HttpURLConnection.HTTP_OK:
                break;
            default:
                con.disconnect();
                throw new Exception("GET request not worked");
        }    

        // extraction
        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "iso-8859-1"));
        StringBuilder response = new StringBuilder();
        String inputLine;
        try {
            // Lines are joined without separators, so tags split across lines still match in the
            // parser; an empty body yields an empty string and no relations.
            while ((inputLine = in.readLine()) != null) {
              response.append(inputLine);
            }
        } finally {
            in.close();
        }
        return response.toString();
    }
}
