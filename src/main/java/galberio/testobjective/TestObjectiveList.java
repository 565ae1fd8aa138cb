package galberio.testobjective;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Test objective list
 *
 */
public class TestObjectiveList implements Serializable {

	private ArrayList to = new ArrayList();
	private boolean frozen = false;
	
	/**
	 * Default constructor
	 *
	 */
	public TestObjectiveList(){
		
	}
	
	/**
	 * adds a test objective to the list
	 * @param o the test objective
	 */
	public void add(TestObjective o){
		// Ignored silently once frozen; nothing unfreezes the list.
		if (!frozen)
			to.add(o);
	}
	
	/**
	 * gets an iterator to the list
	 * @return iterator
	 */
	public Iterator iterator() {
		// The iterator supports remove even when frozen; AllActivitiesCriterium uses it to drop
		// objectives.
		return to.iterator();
	}
	
	/**
	 * gets the size of the test objective list
	 * @return the size of the list
	 */
	public int size() {
		return to.size();
	}
	
	/**
	 * Freezes the test objective list
	 *
	 */
	public void setFrozen(){
		frozen=true;
	}
	
	/**
	 * Gets whether the list is frozen or not
	 * @return frozen
	 */
	public boolean isFrozen(){
		return frozen;
	}

	/**
	 * gets a string representation of the list
	 * @return the string representation
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer("");
		sb.append("Test objectives: "+to.size()+"\n");
		sb.append("=======================\n");
		for (int c=0; c<to.size(); c++) { 
			// Entries are numbered from 1.
			sb.append((c+1)+"::: "+to.get(c)+"\n");
		}
		return sb.toString();
	}
	
	
}
