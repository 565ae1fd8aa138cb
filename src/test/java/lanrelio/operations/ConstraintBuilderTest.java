/*
 * Tests ConstraintBuilder on a small activity diagram of one plain activity and three two-way
 * decisions, whose variables are produced by VariableBuilder before each test. Test objectives are
 * built by hand as ordered paths through those nodes, each closed by a final activity. One test
 * checks the dependency matrix derived from the order of decisions along the paths. The other two
 * check when generate yields a NoValueConstraint for decisions a path never reaches.
 */
package lanrelio.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import galberio.activitymodel.Activity;
import galberio.activitymodel.ActivityDiagram;
import galberio.activitymodel.Alternative;
import galberio.activitymodel.Decision;
import galberio.testobjective.TestObjective;
import galberio.testobjective.TestObjectiveList;

import org.junit.Before;
import org.junit.Test;

import lanrelio.data.DependencyMatrix;
import lanrelio.data.NoValueConstraint;
import lanrelio.data.Variable;
import lanrelio.data.VariableList;

public class ConstraintBuilderTest {

    /**
     * JUnit 4 creates a new instance for each test method, so these nodes and the diagram start
     * fresh in every test.
     */
    Activity step = new Activity();
    Decision first = decision();
    Decision second = decision();
    Decision third = decision();
    ActivityDiagram ad = new ActivityDiagram();
    VariableList vl;

    /**
     * Each decision has two alternatives, condition c and not(c) with a trailing space, and both
     * lead to End.
     */
    static Decision decision() {
        Decision d = new Decision();
        d.setId("x");
        for (String c : new String[] {"c", "not(c) "}) {
            Alternative a = new Alternative();
            a.setCondition(c);
            a.setNext("End");
            d.setAlternative(a);
        }
        return d;
    }

    /**
     * Adds the activities in the order given, then a final activity, so every path ends at a final
     * node.
     */
    static TestObjective path(Activity... activities) {
        TestObjective to = new TestObjective();
        for (Activity a : activities) {
            to.addActivity(a);
        }
        to.addActivity(Activity.BuildFinal());
        return to;
    }

    @Before
    public void variables() {
        step.setId("1");
        ad.addActivity(step);
        ad.addActivity(first);
        ad.addActivity(second);
        ad.addActivity(third);
        // The cast is needed because generate returns a broader type; variables are generated only
        // after all four nodes are in the diagram.
        vl = (VariableList) new VariableBuilder().generate(ad);
    }

    Variable var(Decision d) {
        return vl.getVariableForNode(d.getId());
    }

    @Test
    public void dependenciesFollowThePathsFromEarlierToLaterDecisions() {
        TestObjectiveList tol = new TestObjectiveList();
        // On this path first comes before second, so second depends on first.
        tol.add(path(step, first, second));
        // Here third is followed only by the plain activity, which has no variable, so third gains
        // no dependent.
        tol.add(path(third, step));
        DependencyMatrix dm = new ConstraintBuilder().buildDependencyMatrix(vl, tol);

        assertEquals(List.of(var(second)), dm.getDependentVariablesFor(var(first), vl));
        assertTrue(dm.getDependentVariablesFor(var(second), vl).isEmpty());
        assertTrue(dm.getDependentVariablesFor(var(third), vl).isEmpty());
    }

    @Test
    public void pathEndingBeforeALaterDecisionLeavesItWithoutValue() {
        TestObjectiveList tol = new TestObjectiveList();
        // Both paths pass first, but this one ends right after it while the next one goes on
        // through second and third.
        tol.add(path(step, first));
        tol.add(path(step, first, second, third));
        List cl = new ConstraintBuilder().generate(vl, tol);

        // That early end after first gives exactly one constraint on first, listing second and
        // third as left without a value.
        assertEquals(1, cl.size());
        NoValueConstraint c = (NoValueConstraint) cl.get(0);
        assertEquals(var(first), c.getVariable());
        // The list is compared as a set, so the order of the two variables does not matter.
        assertEquals(Set.of(var(second), var(third)), new HashSet(c.getVariableWithoutValueList()));
    }

    @Test
    public void pathsReachingEveryLaterDecisionGiveNoConstraint() {
        TestObjectiveList tol = new TestObjectiveList();
        // first is followed by second on both paths, with the plain activity placed before or
        // between them, and third is on neither path, so generate returns an empty list.
        tol.add(path(step, first, second));
        tol.add(path(first, step, second));
        assertTrue(new ConstraintBuilder().generate(vl, tol).isEmpty());
    }
}
