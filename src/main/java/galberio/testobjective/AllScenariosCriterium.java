package galberio.testobjective;

import java.util.Iterator;

import galberio.activitymodel.Activity;
import galberio.activitymodel.ActivityDiagram;
import galberio.activitymodel.Alternative;
import galberio.activitymodel.Decision;

import org.apache.log4j.Logger;

/**
 * The all scenarios verage criterium
 */
public class AllScenariosCriterium implements ITestObjectiveCriterion {
	
	/** Log4j logger */
	static Logger log = Logger.getLogger(AllScenariosCriterium.class);

	/**
	 * Reset by each generate call; subclasses read it right after super.generate.
	 */
	TestObjectiveList objectives;
	ActivityDiagram ad;
	
	/**
	 * Generate the test objective list for the activity diagram according to the
	 * all scenarios coverage criterium.
	 * @param ad Activity Diagram
	 * @return TestObjectiveList
	 */
	public TestObjectiveList generate(ActivityDiagram ad) {
		// Kept so traverse can resolve next ids through findActivity.
		this.ad = ad;
		this.objectives = new TestObjectiveList();
		
		AlternativeStore altStore = new AlternativeStore();
		
		TestObjective to = new TestObjective();
		traverse(ad.getFirstActivity(), to, altStore);

		log.debug("altStore: " + altStore);
		return objectives;
	}
	
	
	/**
	 * Traverse all acitivities in activity diagram ad depth first,
	 * storing every complete path as a test objective
	 * @param a Activity
	 * @param to TestObjective
	 * @param altStore alternatives already taken in loops
	 */
	void traverse(Activity a, TestObjective to, AlternativeStore altStore){
		
		// A final activity ends the path. The same TestObjective instance is stored, so it must
		// not be changed after this.
		if ( a.isFinal() ) {
			// Base case
			to.addActivity(a);
			objectives.add(to);
			checkCriterium();
			log.debug("Path found (" + objectives.size() + "): >>" + to + "<<");
			return;
		}

		if ( !a.isDesicion() ) {
			Decision d;
			
			// A non-decision activity already on the path means a loop. The first alternative of
			// the latest decision is recorded so later forks at that decision skip it.
			if ( to.contains(a) ) {
				d = to.getLastDecision();
				altStore.addDecision( d, d.getFirstAlternative() );
				log.debug("Loop found for activity: " + a + "\nStoring decision and alternative: " + d);
			}			

			to.addActivity(a);							// Store activity
			Activity next = this.ad.findActivity(a.getNext());		// Next activity
			
			// A path whose next id does not resolve is dropped and never reaches objectives.
			if (next == null) {
				log.warn("Next null found for activity: " + a + " in path: " + to);
				return;
			}
			traverse(next, to, altStore);
			return;
		}	
			
		if ( a.isDesicion() ) {
			traverseDesicion(a, to, altStore);
		}
		
				
	}

	
	/**
	 * Forks one path per alternative not yet recorded for this decision. Each fork gets its own
	 * copy of the path and a cloned store, so sibling branches do not see each other's activities.
	 */
	void traverseDesicion(Activity a, TestObjective to, AlternativeStore altStore){
		Decision d = (Decision)a.clone();			// Get alternative for decision (for all loops) 
		int numOfPaths = 0;
		
		Iterator it = d.iterator();
		while ( it.hasNext() ) {
			// Counts skipped alternatives too, so log numbers are 1-based positions among all
			// alternatives.
			numOfPaths++;
			Alternative tmp = (Alternative) it.next();

			if ( altStore.stored(d, tmp) ) {
				log.debug("Loop decision found: " + tmp + "\n   Discarted path: " + numOfPaths);
				continue;
			}
			
			Alternative alt_aux = (Alternative) tmp.clone();
			Decision d_aux = Decision.BuildDesicion(d, alt_aux);
			TestObjective to_aux = (TestObjective)to.clone();
			to_aux.addActivity(d_aux);
			
			log.debug("traverseDesicion(...) - forking path " + 
					numOfPaths + " / " + d.alternativeNumber() + " " + 
					to_aux + "\n      with alternative " + alt_aux);

			
			// As on the non-decision path, a path whose next id does not resolve is dropped.
			Activity next = this.ad.findActivity(alt_aux.getNext());
			if (next == null) {
				log.warn("Next null found for alternative: " + alt_aux + " in path: " + to_aux);
				continue;
			}
			try {
				traverse(next, to_aux, (AlternativeStore)altStore.clone());
			} catch (CloneNotSupportedException e) {
				log.error("Error when clonning"); 
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Hook run after each completed path; empty here.
	 */
	void checkCriterium(){
		// override
	}

	public String toString() {
		return "all scenarios";
	}
	
	
	
}
