/*
 * Selects all-transitions test objectives greedily from the all-scenarios paths the superclass
 * builds: paths are taken longest first, and each is kept only if it has a transition that no kept
 * path covers yet.
 */
package galberio.testobjective;

import java.util.Iterator;
import java.util.LinkedList;

import galberio.activitymodel.ActivityDiagram;
import galberio.activitymodel.Transition;

/**
 * All transitions coverage criterium
 */
public class AllTransitionsCriterium extends AllScenariosCriterium {

	public TestObjectiveList generate(ActivityDiagram ad) {

		super.generate(ad);	// ALL scenarios test objectives
		TestObjectiveList tol_final = new TestObjectiveList();
		LinkedList tol_tmp = new LinkedList();
		TestObjective to; 
		Iterator to_it;

		to_it = this.objectives.iterator();
		while ( to_it.hasNext() )
			tol_tmp.add( to_it.next() ); 

		int numOfObjectives = tol_tmp.size();
		// The count is fixed beforehand because extractBigger removes one path per pass, so each
		// path is visited exactly once.
		for (int index=0; index < numOfObjectives; index++) {
			to = extractBigger(tol_tmp);

			if ( tol_final.size() != 0 ) {
				Iterator tran_it = to.transitionsIterator();
				while ( tran_it.hasNext() ) {
					Transition trans = (Transition) tran_it.next();
					to_it = tol_final.iterator();
					boolean add=true;
					while(to_it.hasNext()) {
						TestObjective to_tmp = (TestObjective) to_it.next();
						// Covered means some kept path has the transition's start activity
						// directly followed by its destination, compared ignoring case.
						if ( to_tmp.contains(trans) ) {
							add = false;
							break;
						}
					}
					// One uncovered transition is enough; the break keeps the path from being
					// added twice.
					if ( add ) {
						log.debug("Adding a new test objective.");
						tol_final.add(to);
						break;
					}
				}
			}
			else  {
				log.debug("First and bigger test objective added: "+to);
				tol_final.add(to);
			}
		}


		System.out.println("Initial test objectives: " + this.objectives.size());
		System.out.println("Final test objectives: " + tol_final.size());
		return tol_final;
	}

	private TestObjective extractBigger(LinkedList tol) {
		TestObjective to=null;
		Iterator it;

		it=tol.iterator(); 
		while (it.hasNext()) {
			TestObjective to_tmp = (TestObjective)it.next();
			if ( to == null ) to = to_tmp;
			else {
				// Strict comparison keeps the earliest among equal lengths, e.g. sizes 3, 5, 5
				// pick the first 5.
				if ( to.activities.size() < to_tmp.activities.size() ) {
					to = to_tmp;	
				}
			}
		}
		if (to == null)
			log.warn("No test objective to extract and delete"); 
		else
			tol.remove(to);
		return to;
	}

	public String toString() {
		return "all transitions";
	}

}
