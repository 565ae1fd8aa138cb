/*
 * Builds activity diagrams from use case files through UseCaseXML and ActivityDiagramGenerator,
 * and checks how end, repeat and continue alternatives become decisions and branches, including
 * template01 ordering and a step no pattern matches. Decision ids come from the static counter
 * Decision.IdIndex, reset before each test so the first decision is D01. The helpers generate,
 * decision and leadsTo are also used by JoinAlternativeFilterTest.
 */
package galberio.activitymodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.util.Iterator;

import galberio.OGCommandLineTest;
import galberio.TestSettings;
import galberio.usecase.UseCaseXML;
import galberio.usecase.UseCaseXMLException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ActivityDiagramGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void firstDecisionIsD01() {
        TestSettings.reset();
        // Without this, ids would continue from decisions made by earlier tests in the same JVM.
        Decision.IdIndex = 0;
    }

    @After
    public void shippedSettings() {
        TestSettings.reset();
    }

    static ActivityDiagram generate(String file) {
        UseCaseXML uc = new UseCaseXML();
        uc.load(new File(file));
        return new ActivityDiagramGenerator().generate(uc);
    }

    static Decision decision(ActivityDiagram ad, String id) {
        // The cast fails if the id belongs to an activity that is not a decision.
        return (Decision) ad.findActivity(id);
    }

    /**
     * True when any alternative of d leads directly to id.
     */
    static boolean leadsTo(Decision d, String id) {
        Iterator it = d.iterator();
        while (it.hasNext()) {
            if (((Alternative) it.next()).getNext().equals(id)) return true;
        }
        return false;
    }

    @Test
    public void endRepeatAndContinueAlternatives() {
        ActivityDiagram ad = generate("sample_files/lanrelio/UC-02. SearchLinkByDescription_T2.xml");

        // End (astep 3.1, checked before step 3): the true branch goes to End, the false one on.
        assertEquals("D01", ad.findActivity("2").getNext());
        Decision end = decision(ad, "D01");
        assertEquals("End", end.getFirstAlternative().getNext());
        // Looks up the condition of the branch whose next node is 3.
        assertEquals("not(the user cancels the search) ", end.getConditionForNode("3"));
        assertEquals("user", end.getParticipant());

        // Repeat with a conclusion: the action is an activity that goes back to step 2.
        assertEquals("D02", ad.findActivity("3").getNext());
        assertEquals("4.1", decision(ad, "D02").getFirstAlternative().getNext());
        // The repeat's action becomes its own activity, which leads back to the step named in the
        // alternative.
        assertEquals("the system shows an error message", ad.findActivity("4.1").getDescription());
        assertEquals("2", ad.findActivity("4.1").getNext());

        // Continue (estep 5.1, after step 5, a system step): both branches join at step 6.
        assertEquals("D03", ad.findActivity("5").getNext());
        assertEquals("System", decision(ad, "D03").getParticipant());
        assertEquals("6", ad.findActivity("5.1").getNext());
        assertEquals("not(no link is found) ", decision(ad, "D03").getConditionForNode("6"));
        assertEquals("End", ad.findActivity("6").getNext());
    }

    @Test
    public void continueWithoutConclusionJoinsBothBranchesAtTheNextStep() throws Exception {
        // Alternative 2.1 says the use case continues and gives no action of its own.
        ActivityDiagram ad = generate(OGCommandLineTest.useCase(tmp.getRoot(), "<step id='1'>The user asks for the links.</step>"
                + "<astep id='2.1'>If the list is empty, the use case continues.</astep><step id='2'>The system shows them.</step>")
                .getPath());
        assertEquals("D01", ad.findActivity("1").getNext());
        Iterator it = decision(ad, "D01").iterator();
        while (it.hasNext()) {
            // Every branch leads to step 2, so the decision splits and joins at once.
            assertEquals("2", ((Alternative) it.next()).getNext());
        }
        assertEquals(2, decision(ad, "D01").alternativeNumber());
    }

    @Test
    public void emptyDescriptionReadsAsEmptyText() throws Exception {
        UseCaseXML uc = new UseCaseXML();
        uc.load(OGCommandLineTest.useCase(tmp.getRoot(), "<step id='1'>The user waits.</step>"));
        assertEquals("", uc.getUCDescription());
    }

    @Test
    public void template01ChecksPreAlternativesBeforeAndInvAlternativesAfterTheirStep() throws Exception {
        // The changed setting is a copy of config/ with template01, used until the reset after the
        // test.
        TestSettings.use(tmp.newFolder("config"), "Template=template01");
        ActivityDiagram ad = generate("sample_files/AddNewLink_T1.xml");

        assertEquals("D01", ad.findActivity("2").getNext());
        assertTrue(leadsTo(decision(ad, "D01"), "3"));
        assertEquals("D02", ad.findActivity("3").getNext());
        assertTrue(leadsTo(decision(ad, "D02"), "D03"));
        // Step 3's decisions chain: D02 leads to D03, which then leads on to step 4.
        assertTrue(leadsTo(decision(ad, "D03"), "4"));
        assertEquals("D04", ad.findActivity("4").getNext());
        assertEquals("5", ad.findActivity("4.3i").getNext());
    }

    @Test
    public void alternativeMatchingNoPatternStopsTheBuild() throws Exception {
        File f = tmp.newFile("bad.xml");
        try (FileWriter w = new FileWriter(f)) {
            w.write("<useCase id='X'><description>d</description>"
                    + "<step id='1'>The user waits.</step><astep id='1.1'>Sometimes it rains.</astep></useCase>");
        }
        try {
            generate(f.getPath());
            // Reached only if generate returns without the expected exception.
            fail();
        } catch (UseCaseXMLException e) {
            // The message quotes the alternative's id and text between angle brackets.
            assertTrue(e.getMessage().contains("Unable to extract information from the step: <1.1: Sometimes it rains.>"));
        }
    }
}
