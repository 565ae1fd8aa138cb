/*
 * Builds all-scenario objectives for UC-03 from the generator output without the join filter, then
 * checks that the text saver writes them with its header and numbering and that the binary saver's
 * file reads back as an equal list.
 */
package galberio.testobjective.savers;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;

import galberio.TestSettings;
import galberio.activitymodel.ActivityDiagram;
import galberio.activitymodel.ActivityDiagramGenerator;
import galberio.testobjective.AllScenariosCriterium;
import galberio.testobjective.TestObjectiveList;
import galberio.usecase.UseCaseXML;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaversTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    TestObjectiveList tol;

    @Before
    public void deleteLinkObjectives() {
        TestSettings.reset();
        UseCaseXML uc = new UseCaseXML();
        uc.load(new File("UseCases/UC-03. DeleteLink.xml"));
        ActivityDiagram ad = new ActivityDiagramGenerator().generate(uc);
        tol = new AllScenariosCriterium().generate(ad);
    }

    @Test
    public void textSaverWritesHeaderCountAndNumberedObjectives() throws Exception {
        File f = tmp.newFile("objectives.txt");
        TextSaver saver = new TextSaver();
        saver.saveHeaderText("Use case: UC-03");
        saver.save(f, tol);
        // Saving twice to one file must leave a single copy of the text, not an appended one.
        saver.save(f, tol);

        String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
        String[] objectives = tol.toString().split("\n");
        // The text saver ends lines with \r\n, adds a blank line after the count and numbers
        // objectives as "n: ".
        assertEquals("Use case: UC-03\r\nTest objectives: 3\r\n\r\n"
                + "1: " + objectives[2].substring(5) + "\r\n"
                + "2: " + objectives[3].substring(5) + "\r\n"
                + "3: " + objectives[4].substring(5) + "\r\n", text);
    }

    @Test
    public void binarySaverWritesTheListBack() throws Exception {
        File f = tmp.newFile("objectives.tol");
        new BinarySaver().save(f, tol);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            // The object read back is compared through its printed form.
            assertEquals(tol.toString(), in.readObject().toString());
        }
    }
}
