package galberio.testobjective;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import galberio.activitymodel.Activity;
import galberio.activitymodel.Decision;
import galberio.activitymodel.Transition;

import org.apache.log4j.Logger;

/**
 * A test objective is a path in an activity diagram
 */
public class TestObjective implements Cloneable, Serializable{

	/** Log4j logger */
	static Logger log = Logger.getLogger(AllScenariosCriterium.class);

	
	/**
	 * Ordered path. Loops can repeat activities, and the criteria read its size directly.
	 */
	List activities = new LinkedList();
	

	/**
	 * Does this test objective contains activity a ?
	 * @param a Activity
	 * @return true is activity is in the test objective
	 */
	public boolean contains(Activity a) {
		return this.activities.contains(a);
	}
	
		
	/**
	 * Does this test objective contains transition t ?
	 * @param t Transition
	 * @return true if transition is in the test objective
	 */
	public boolean contains(Transition t) {
		Activity tmp=null;
		int startActivityIndex = -1;
		String o1 = null, o2 = null;
		boolean r=false;
		
		int aNum = this.activities.size();
		
		// The last activity is not checked: no transition of the path starts there.
		for (int index=0; index < aNum - 1; index++) {
			tmp = (Activity) this.activities.get(index);
			if (t.startIn(tmp)) {
				startActivityIndex = index;
				o1 = t.getDes().toLowerCase();
				tmp=(Activity)this.activities.get(++startActivityIndex);
				if (tmp == null)
					o2 = "NULL";
				else
					o2 = tmp.getId().toLowerCase();
				r = (o1.toLowerCase().compareTo(o2.toLowerCase()) == 0);
				if (r)
					break;
			}
		}
		log.debug("Objective: "+this.toString()+" Contains: "+t+" o1 / o2: "+o1+" / "+o2+" R: "+r);
		return r;
	}
	
	
	/**
	 * Get the first decision of the test objective equal to decision d.
	 * If none is found, a warning is logged and the last decision seen is returned.
	 * @param d Decision
	 * @return Decision
	 */
	public Decision getFirstDecision(Decision d) {
		Decision aux=null;
		Iterator it = this.activities.iterator();
		
		boolean b = true;
		while (it.hasNext()){
			Activity a_aux = (Activity) it.next();
			if ( !a_aux.isDesicion()  )
				continue;
			aux = (Decision)a_aux;
			if (aux.equals(d)) {
				b = false;
				break;
			}
		}
		
		if ( b ) 
			log.warn("Warning ! No first decision found for " + d + " in " + this.activities);
		
		return aux;
	}
	
	
	
	/**
	 * Returns last decision for the test objective.
	 * @return Decision
	 */
	public Decision getLastDecision() {
		Decision d_aux = null;
		int size = this.activities.size();
		for ( int index=size-1; index >= 0; index-- ){
			Activity a_aux = (Activity) activities.get(index);
			if ( a_aux.isDesicion() ){
				d_aux = (Decision) a_aux;
				break;
			}
		}
		
		if ( d_aux == null )
			log.warn("No decision found in test objective: " + this.toString());
		
		return d_aux;
	}
	
	
	
	/**
	 * Returns the activities list in this test objective
	 * @return List
	 */
	public List getActivitiesList() {
		// The live list, not a copy; changes alter this objective.
		return this.activities;
	}
	
	
	/**
	 * Add an activity other may be the same or not.
	 * @param a Activity
	 */
	public void addActivity(Activity a) {
		this.activities.add(a);
	}

	
	/**
	 * Performs a clone method. Returns a cloned object
	 * @return Object
	 */
	public Object clone() {
		TestObjective clon = new TestObjective();
		
    	Iterator it = this.activities.iterator();
    	while( it.hasNext() ) {
    		clon.activities.add( it.next() );
    	}
    	
		return clon;
	}
	
	/**
	 * Defines a toString method
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("");
		for (int c=0; c<this.activities.size(); c++) {
			Activity a = (Activity)this.activities.get(c);
			// Every id, the last included, is followed by ", ".
			sb.append(a.getId()+", ");
		}
		return sb.toString();
	}
	
	public Iterator activitiesIterator() {
		return this.activities.iterator();
	}
	
	/**
	 * One transition per consecutive pair: A, B, C gives (A,B) and (B,C). An empty or one-activity
	 * path gives none.
	 */
	public Iterator transitionsIterator() {
		LinkedList tmp = new LinkedList();
		for (int index=0; index < this.activities.size()-1; index++){
			Activity o = (Activity)this.activities.get(index);
			Activity d = (Activity)this.activities.get(index+1);
			Transition t = new Transition(o.getId(), d.getId());
			tmp.add(t);
		}
		return tmp.iterator();
	}
	
	
	/**
	 * Counts repeated activities each time.
	 */
	public int getSize() {
		return this.activities.size();
	}
	
}
