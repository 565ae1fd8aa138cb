/*
 * Runs the batch mode over a copy of the shipped use cases and the sample driver Main, then checks
 * the files each writes; settings are reset first, so both run with the shipped configuration.
 */
package galberio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SampleRunsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void shippedSettings() {
        TestSettings.reset();
    }

    @Test
    public void batchRunNamesOutputsAfterTheCriterion() throws Exception {
        File dir = tmp.newFolder("cases");
        // RunBatchMode serves as the file filter, choosing the use case files; copying them keeps
        // generated outputs out of UseCases.
        for (File f : new File("UseCases").listFiles(new RunBatchMode())) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        new RunBatchMode().generate(dir.getPath());

        for (String name : new String[] {"UC-01. AddLink", "UC-03. DeleteLink"}) {
            String xmi = OGCommandLineTest.read(new File(dir, name + ".xmi"));
            assertTrue(xmi.contains("<UML:ActivityGraph"));
            String tol = OGCommandLineTest.read(new File(dir, name + "_AllScenarios.tol"));
            assertTrue(tol.contains("Test objectives: "));
        }
        // The count covers the copied inputs and every output, so any extra file written into the
        // folder fails the test.
        assertEquals(6, dir.list().length);
    }

    @Test
    public void sampleDriverSavesTheSearchUseCase() throws Exception {
        String out = OGCommandLineTest.printed(false, () -> Main.main(new String[0]));
        assertTrue(out.startsWith(System.getProperty("user.dir")));
        assertTrue(out.contains("Criterion: AllScenarios"));
        // Main writes temporal.xmi and TestObjectives.txt into the working directory, where they
        // are read back.
        assertTrue(OGCommandLineTest.read(new File("temporal.xmi")).contains("<UML:ActivityGraph"));
        String objectives = OGCommandLineTest.read(new File("TestObjectives.txt"));
        // The header is followed by "\n\r" but the criterion line by "\r\n"; the expected text
        // keeps both exactly.
        assertTrue(objectives.startsWith("Use case: UC-02\n\rThe all scenarios criterion.\r\nTest objectives: 6"));
    }
}
