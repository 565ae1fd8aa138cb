package galberio.testobjective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Iterator;

import galberio.TestSettings;
import galberio.activitymodel.Activity;
import galberio.activitymodel.ActivityDiagram;
import galberio.activitymodel.ActivityDiagramGenerator;
import galberio.activitymodel.JoinAlternativeFilter;
import galberio.activitymodel.Transition;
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
        UseCaseXML uc = new UseCaseXML();
        uc.load(new File("UseCases/UC-01. AddLink.xml"));
        ad = new ActivityDiagramGenerator().generate(uc);
        new JoinAlternativeFilter().filter(ad);
    }

    static String ids(String objective) {
        return objective.replaceAll("D0\\d+", "D");
    }

    @Test
    public void allScenariosFollowsEachAlternativeAndEachRepeatOnce() {
        TestObjectiveList tol = new AllScenariosCriterium().generate(ad);
        assertEquals("Test objectives: 6\n=======================\n"
                + "1::: 1, 2, 3, D, 4.1, 2, 3, D, 4, D, 4.3, 5, End, \n"
                + "2::: 1, 2, 3, D, 4.1, 2, 3, D, 4, D, 5, End, \n"
                + "3::: 1, 2, 3, D, 4.1, 2, 3, D, 4.2, End, \n"
                + "4::: 1, 2, 3, D, 4, D, 4.3, 5, End, \n"
                + "5::: 1, 2, 3, D, 4, D, 5, End, \n"
                + "6::: 1, 2, 3, D, 4.2, End, \n", ids(tol.toString()));
    }

    @Test
    public void allActivitiesKeepsPathsThatCoverEveryActivity() {
        TestObjectiveList tol = new AllActivitiesCriterium().generate(ad);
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
    }

    @Test
    public void factoryChoosesTheConfiguredCriterion() throws Exception {
        TestSettings.use(tmp.newFolder("a"), "ObjectiveCriterium=allactivities");
        assertEquals("all activities", CoverageCriteriaFactory.Get().toString());
        TestSettings.use(tmp.newFolder("t"), "ObjectiveCriterium=AllTransitions");
        assertEquals("all transitions", CoverageCriteriaFactory.Get().toString());
        TestSettings.use(tmp.newFolder("u"), "ObjectiveCriterium=Unknown");
        assertEquals("all scenarios", CoverageCriteriaFactory.Get().toString());
        TestSettings.reset();
    }
}
