/*
 * Checks the three coverage criteria on the joined UC-01 diagram and on small generated use cases.
 * AllScenarios lists every path, taking each repeat at most once but in every order; AllActivities
 * and AllTransitions keep fewer paths that still cover each activity or transition. The factory
 * test checks that the ObjectiveCriterium setting selects the criterion, in lower or mixed case,
 * and that an unknown value falls back to all scenarios.
 */
package galberio.testobjective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Iterator;

import galberio.OGCommandLineTest;
import galberio.TestSettings;
import galberio.activitymodel.Activity;
import galberio.activitymodel.ActivityDiagram;
import galberio.activitymodel.ActivityDiagramGenerator;
import galberio.activitymodel.JoinAlternativeFilter;
import galberio.activitymodel.Transition;
import galberio.activitymodel.xmi.XMIFileSaver;
import galberio.usecase.UseCaseXML;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CriteriaTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    ActivityDiagram ad;

    /** The joined diagram of UC-01: D01 before step 4 (repeat, end), D03 after it (continue). */
    @Before
    public void addLinkDiagram() {
        TestSettings.reset();
        ad = joined(new File("UseCases/UC-01. AddLink.xml"));
    }

    /**
     * The criteria run on the diagram after JoinAlternativeFilter, so joined decisions appear once
     * on each path.
     */
    static ActivityDiagram joined(File useCase) {
        UseCaseXML uc = new UseCaseXML();
        uc.load(useCase);
        ActivityDiagram d = new ActivityDiagramGenerator().generate(uc);
        new JoinAlternativeFilter().filter(d);
        return d;
    }

    static String ids(String objective) {
        // Decision.IdIndex is not reset here, so decision ids vary with test order; each becomes
        // D, for example "D01" and "D03" both read "D".
        return objective.replaceAll("D0\\d+", "D");
    }

    @Test
    public void allScenariosFollowsEachAlternativeAndEachRepeatOnce() {
        TestObjectiveList tol = new AllScenariosCriterium().generate(ad);
        // Paths 1 to 3 take repeat 4.1 once before continuing, paths 4 to 6 skip it; each half
        // ends through 4.3, 5 directly, or 4.2 to End.
        assertEquals("Test objectives: 6\n=======================\n"
                + "1::: 1, 2, 3, D, 4.1, 2, 3, D, 4, D, 4.3, 5, End, \n"
                + "2::: 1, 2, 3, D, 4.1, 2, 3, D, 4, D, 5, End, \n"
                + "3::: 1, 2, 3, D, 4.1, 2, 3, D, 4.2, End, \n"
                + "4::: 1, 2, 3, D, 4, D, 4.3, 5, End, \n"
                + "5::: 1, 2, 3, D, 4, D, 5, End, \n"
                + "6::: 1, 2, 3, D, 4.2, End, \n", ids(tol.toString()));
    }

    @Test
    public void allScenariosTakesEachRepeatOnceInEveryOrder() throws Exception {
        // Three repeats: 3.1 and 3.2 in one joined decision, 4.1 in a later one.
        ad = joined(OGCommandLineTest.useCase(tmp.getRoot(), "<step id='1'>The user enters a name.</step>"
                + "<step id='2'>The system checks the name.</step>"
                + "<astep id='3.1'>If the name is empty, the system shows an error, then it goes back to step 1.</astep>"
                + "<astep id='3.2'>If the name is too long, the system shows a warning, then it goes back to step 2.</astep>"
                + "<step id='3'>The system stores the name.</step>"
                + "<astep id='4.1'>If the user wants another name, the user clears the form, then it goes back to step 1.</astep>"
                + "<step id='4'>The user closes the form.</step>"));
        // One path for each ordered choice among the three repeats: 1 + 3 + 6 + 6.
        assertEquals(16, new AllScenariosCriterium().generate(ad).size());
    }

    @Test
    public void aRepeatToAMissingStepDropsThatPath() throws Exception {
        ad = joined(OGCommandLineTest.useCase(tmp.getRoot(), "<step id='1'>The user enters a name.</step>"
                + "<astep id='2.1'>If the name is empty, it goes back to step 9.</astep><step id='2'>The system stores it.</step>"));
        TestObjectiveList tol = new AllScenariosCriterium().generate(ad);
        // Only the path that skips the repeat to step 9 remains; saving the diagram as XMI must
        // still not throw.
        assertEquals("Test objectives: 1\n=======================\n1::: 1, D, 2, End, \n", ids(tol.toString()));
        new XMIFileSaver().save(tmp.newFile("uc.xmi"), ad);
    }

    @Test
    public void allActivitiesKeepsPathsThatCoverEveryActivity() {
        TestObjectiveList tol = new AllActivitiesCriterium().generate(ad);
        // Two paths are enough to cover all activities.
        assertEquals(2, tol.size());
        Iterator it = ad.iteratorActivities();
        while (it.hasNext()) {
            Activity a = (Activity) it.next();
            boolean covered = false;
            for (Iterator t = tol.iterator(); t.hasNext(); ) {
                covered |= ((TestObjective) t.next()).contains(a);
            }
            assertTrue(a.getId(), covered);
        }
    }

    @Test
    public void allTransitionsKeepsPathsThatCoverEveryTransition() {
        TestObjectiveList tol = new AllTransitionsCriterium().generate(ad);
        // Three paths are enough to cover all transitions.
        assertEquals(3, tol.size());
        Iterator it = ad.iteratorTransitions();
        while (it.hasNext()) {
            Transition tr = (Transition) it.next();
            boolean covered = false;
            for (Iterator t = tol.iterator(); t.hasNext(); ) {
                covered |= ((TestObjective) t.next()).contains(tr);
            }
            assertTrue(tr.toString(), covered);
        }
        // End never leads back to step 1, so no path may contain that transition.
        assertFalse(((TestObjective) tol.iterator().next()).contains(new Transition("End", "1")));
    }

    @Test
    public void factoryChoosesTheConfiguredCriterion() throws Exception {
        TestSettings.use(tmp.newFolder("a"), "ObjectiveCriterium=allactivities");
        assertEquals("all activities", CoverageCriteriaFactory.Get().toString());
        TestSettings.use(tmp.newFolder("t"), "ObjectiveCriterium=AllTransitions");
        assertEquals("all transitions", CoverageCriteriaFactory.Get().toString());
        TestSettings.use(tmp.newFolder("u"), "ObjectiveCriterium=Unknown");
        assertEquals("all scenarios", CoverageCriteriaFactory.Get().toString());
        // No @After here, so the test restores the shipped settings itself.
        TestSettings.reset();
    }
}
