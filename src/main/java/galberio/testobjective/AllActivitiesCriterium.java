package galberio.testobjective;

import java.util.Iterator;
import java.util.LinkedList;

import galberio.activitymodel.Activity;
import galberio.activitymodel.ActivityDiagram;

/**
 * All activities corverage criterium
 */
public class AllActivitiesCriterium extends AllScenariosCriterium {

	/**
	 * Generate a list of test objectives for activity diagram ad according the to the 
	 * all activities coverage criterium
	 * @param ad activity diagram
	 * @return List of test objectives
	 */
	public TestObjectiveList generate(ActivityDiagram ad) {
		// Builds the result from the all-scenarios paths: a path is kept unless a kept path
		// already covers all of its activities, and each kept path drops the kept paths it covers.
		TestObjectiveList tol_final = new TestObjectiveList();
		LinkedList tmpList = new LinkedList();
		TestObjective to;
		Iterator tmp;
		
		// Fills this.objectives with every complete path; the paths are copied out so tol_final
		// can be built separately.
		super.generate(ad);
		tmp = this.objectives.iterator();
		while (tmp.hasNext()) {
			tmpList.add(tmp.next());
		}
		
		for (int index=0; index < tmpList.size(); index++) {
			to = (TestObjective) tmpList.get(index);
			boolean exit=false;
			boolean executed=false;
			if ( tol_final.size()==0 ) {
				System.out.println("First to added.");
				tol_final.add(to);
			}
			else {
				tmp = tol_final.iterator();
				while( tmp.hasNext() && !exit) {
					TestObjective toTmp = (TestObjective)tmp.next();
					// toTmp already holds every activity of to. If both hold each other's
					// activities and to is shorter, the longer kept path is dropped; otherwise to
					// is redundant.
					if ( toContains(toTmp, to ) ) {
						if (toContains(to,toTmp) && to.getSize() < toTmp.getSize() ) {
							System.out.println("Replacing");
							tmp.remove();
							executed = true;
						}
						else {
							exit = true;	
						}
					}	
				}
				// Add when no kept path covers to, or when to replaced an equivalent longer path.
				if (!exit || executed) {
					System.out.println("Adding :"+to+" / Final size: "+tol_final.size());
					// Delete contained test objectives 
					tmp = tol_final.iterator();
					// Any kept path whose activities are all in to is removed before to is added.
					while( tmp.hasNext() ) {
						TestObjective toTmp = (TestObjective)tmp.next();
						System.out.println("Contains: "+toContains(to, toTmp)+" Size: "+to.getSize()+" / "+toTmp.getSize());
						if ( toContains(to, toTmp ) ) {
							System.out.println("Erasing: "+toTmp);
							tmp.remove();
						}	
					}
					// Add test objective
					tol_final.add(to);
				}
			}	
		}
		
		System.out.println("Initial test objectives: " + this.objectives.size());
		System.out.println("Final test objectives: " + tol_final.size());
		return tol_final;
	}
	
	
	/**
	 * Returns the path with most activities and removes it from tol; ties keep the earliest, and
	 * an empty list gives null.
	 */
	private TestObjective extractBigger(LinkedList tol) {
		TestObjective to=null;
		Iterator it;
		
		it=tol.iterator(); 
		while (it.hasNext()) {
			TestObjective to_tmp = (TestObjective)it.next();
			if ( to == null ) to = to_tmp;
			else {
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
	
	
	/**
	 * Returns if test objective to1 contains to 2 (activities of to2 in to1)
	 * @param to1 TestObjective
	 * @param to2 TestObjective
	 * @return boolean if to1 contains to2
	 */
	protected boolean toContains(TestObjective to1, TestObjective to2) {
		Iterator it = to2.activitiesIterator();
		while ( it.hasNext()) {
			Activity a = (Activity)it.next();
			if ( !to1.contains(a) )
				return false;
		}
		return true;
	}

	public String toString() {
		return "all activities";
	}

}
