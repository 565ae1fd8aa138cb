/*
 * Checks that JoinAlternativeFilter merges a decision into the decision before it when that
 * decision reaches it and both have the same participant, and leaves it in place otherwise. One
 * test uses the UC-01 diagram from the generator, the other two decisions built by hand.
 */
package galberio.activitymodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import galberio.TestSettings;

import org.junit.Before;
import org.junit.Test;

public class JoinAlternativeFilterTest {

    @Before
    public void firstDecisionIsD01() {
        TestSettings.reset();
        Decision.IdIndex = 0;
    }

    @Test
    public void joinsConsecutiveDecisionsOfOneParticipant() {
        ActivityDiagram ad = ActivityDiagramGeneratorTest.generate("UseCases/UC-01. AddLink.xml");
        // Before step 4: D01 (address empty) and, on its false branch, D02 (already stored).
        assertTrue(ActivityDiagramGeneratorTest.leadsTo(ActivityDiagramGeneratorTest.decision(ad, "D01"), "D02"));

        new JoinAlternativeFilter().filter(ad);

        // D02 is gone, its branches now belong to D01, which step 3 still leads to.
        assertNull(ad.findActivity("D02"));
        assertEquals("D01", ad.findActivity("3").getNext());
        Decision d = ActivityDiagramGeneratorTest.decision(ad, "D01");
        assertEquals(3, d.alternativeNumber());
        assertEquals("the address is empty", d.getConditionForNode("4.1"));
        assertEquals("the address is already stored", d.getConditionForNode("4.2"));
        // The branch reaching step 4 needs both negations, joined by " AND " with the generator's
        // trailing spaces kept.
        assertEquals("not(the address is empty)  AND not(the address is already stored) ", d.getConditionForNode("4"));
        // D03, after step 4, is not reached from another decision and stays.
        assertEquals("D03", ad.findActivity("4").getNext());
    }

    @Test
    public void keepsConsecutiveDecisionsOfDifferentParticipants() {
        ActivityDiagram ad = new ActivityDiagram();
        Decision user = decision("user", "ready");
        Decision system = decision("system", "stored");
        ad.addActivity(user);
        ad.addActivity(system);
        // The user decision's true branch leads to the system decision; the participants differ,
        // so no join may happen.
        user.getFirstAlternative().setNext(system.getId());

        new JoinAlternativeFilter().filter(ad);

        assertEquals(system, ad.findActivity(system.getId()));
        assertEquals(2, user.alternativeNumber());
        // The user decision still has its own two branches, one of them leading to the system
        // decision.
        assertTrue(ActivityDiagramGeneratorTest.leadsTo(user, system.getId()));
    }

    /**
     * Two alternatives in the generator's form, a condition and "not(condition) ", both ending at
     * End.
     */
    static Decision decision(String participant, String condition) {
        Decision d = new Decision();
        d.setId("x");
        d.setParticipant(participant);
        Alternative yes = new Alternative();
        yes.setCondition(condition);
        yes.setNext("End");
        Alternative no = new Alternative();
        no.setCondition("not(" + condition + ") ");
        no.setNext("End");
        d.setAlternative(yes);
        d.setAlternative(no);
        return d;
    }
}
