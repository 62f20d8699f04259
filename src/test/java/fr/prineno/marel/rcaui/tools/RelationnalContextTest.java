/*
 * Checks how RelationnalContext relates objects of two formal contexts and appends the relation to
 * an rcft file, in one direction with write and in both directions with writeDansLesSens. The
 * appended text is compared exactly and is also parsed back with the module's rcft reader.
 */
package fr.prineno.marel.rcaui.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.prineno.marel.rcaui.io.MyParseRcft;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RelationnalContextTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Objects occurring on a common line are related. write appends the relation to
     * "<path>.rcft" as RCFT the module reads; writeDansLesSens appends it, then its inverse
     * "<name>Inversed".
     */
    @Test
    public void appendsTheRelationInOneAndBothSenses() throws Exception {
        FormalContext doors = new FormalContext("Door");
        FormalContext rooms = new FormalContext("Room");
        // An object built from a word and a number is written as word_number, for example door_1.
        doors.getObjects().add(new PpafObject("door", 1));
        doors.getObjects().add(new PpafObject("door", 2));
        rooms.getObjects().add(new PpafObject("kitchen", 1));
        doors.getObjects().get(0).getOccurrenceLignes().add(3);
        doors.getObjects().get(1).getOccurrenceLignes().add(5);
        rooms.getObjects().get(0).getOccurrenceLignes().add(7);
        rooms.getObjects().get(0).getOccurrenceLignes().add(5);
        RelationnalContext rc = new RelationnalContext("opens", doors, rooms, "existForallN100.0");
        String path = new File(tmp.getRoot(), "family").getPath();
        File rcft = new File(path + ".rcft");
        String fcs = "FormalContext Door\n||\n|door_1|\n|door_2|\n\nFormalContext Room\n||\n|kitchen_1|\n\n";
        // The formal contexts are written first; write only appends the relational context after
        // them.
        Files.write(rcft.toPath(), fcs.getBytes());

        rc.write(path);
        String one = "RelationalContext opens\nsource Door\ntarget Room\nscaling existForallN100.0\n"
                + "||kitchen_1|\n|door_1||\n|door_2|x|\n\n";
        assertEquals(fcs + one, new String(Files.readAllBytes(rcft.toPath())));
        // Row 1 is door_2 and column 0 is kitchen_1, the one related pair.
        assertTrue(new MyParseRcft().parse(new StringReader(fcs + one)).getRelationalContexts().get(0)
                .getContext().get(1, 0));

        // After the delete, writeDansLesSens creates the file again, so it holds only the two
        // relations. The inverse has source and target swapped and its table transposed.
        rcft.delete();
        rc.writeDansLesSens(path);
        String inverse = "RelationalContext opensInversed\nsource Room\ntarget Door\nscaling existForallN100.0\n"
                + "||door_1|door_2|\n|kitchen_1||x|\n\n";
        assertEquals(one + inverse, new String(Files.readAllBytes(rcft.toPath())));
    }
}
