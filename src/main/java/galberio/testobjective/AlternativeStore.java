package galberio.testobjective;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import galberio.activitymodel.Alternative;
import galberio.activitymodel.Decision;

import org.apache.log4j.Logger;

/**
 * Hashtable for alternatives of decisions.
 * Each decision is used to check for a loop in decisions 
 */
public class AlternativeStore implements Cloneable{

	/** Log4j logger */
	static Logger log = Logger.getLogger(AlternativeStore.class);

	 
	
	/**
	 * Key: decision id. Value: list of alternatives, duplicates allowed.
	 */
	Hashtable store = new Hashtable();	// <String-decision.getId, <List-Alternatives>>
	
	public AlternativeStore(){
	}
	
	
	/**
	 * Returns if this Alternative store already contains decision d
	 * @param d Decision
	 * @return true if already contains decision d
	 */
	public boolean containsDecision(Decision d) {
		return store.containsKey(d.getId());
	}
	
	/**
	 * Add decision d and all its alternatives to the alternative storage
	 * @param d decision
	 */
	public void addDecision(Decision d){
		List alternatives = new ArrayList();
		
		Iterator it = d.iterator();
		while ( it.hasNext() )
			alternatives.add(it.next());
		store.put(d.getId(), alternatives);
	}
		
	
	/**
	 * Add reference for a loop situation. Note that the decision containing loop and
	 * the first alternative (who keeps the loop) must be passed.
	 *   
	 * @param d decision
	 * @param a alternative
	 */
	public void addDecision(Decision d, Alternative a){
		List alternatives = (List)store.get( d.getId() );
		
		if ( alternatives == null )
			alternatives = new ArrayList();
		alternatives.add(a);
		store.remove( d.getId() );
		store.put(d.getId(), alternatives);
	}

	/**
	 * Search for the alternative in the Alterantive storage with decision d
	 * @param d Decision
	 * @param a Alternative
	 * @return boolean true if alternative is stored for decision d 
	 */
	public boolean stored(Decision d, Alternative a){
		// False for a decision never stored; otherwise List.contains with equals.
		List alternatives = (List)store.get( d.getId() );
		
		if (alternatives == null) 
			return false;
		
		return alternatives.contains(a);
	}
	
	
	/**
	 * Removes from the alternatives storage the first alternative of decision d
	 * (d.getFirstAlternative)
	 * @param d Decision
	 */
	public void deleteAlternative(Decision d) {
		List alternatives = (List)store.get( d.getId() );
		boolean b;
		
		if (!alternatives.contains( d.getFirstAlternative() )) 
			log.warn("Alternative list: " + alternatives + " does not contains alternative" + d.getFirstAlternative());
		
		log.debug("Alternatives before deleting: " + alternatives.size());
		b = alternatives.remove( d.getFirstAlternative() );
		log.debug("Alternatives after deleting: " + alternatives.size());
		if (!b)
			log.warn("No first alternative '" + d.getFirstAlternative() + "' deleted from desicion " + d);
	}
	
	
	/**
	 * Gets an iterator for decision d
	 * @param d Decision
	 * @return Iterator
	 */
	public Iterator iteratorFor( Decision d ) {
		List aux = (List)store.get( d.getId() );
		if ( aux == null )
			log.warn("No decision stored. Desicion: " + d);
		return aux.iterator();
	}
	
	/**
	 * Defines a clone method. Returns a cloned object.
	 * @return Object
	 * @throws CloneNotSupportedException 
	 */
	public Object clone() throws CloneNotSupportedException {
		AlternativeStore as;
		
		as = (AlternativeStore) super.clone();
		
		// Create a clone of the object variables; each list is copied, so alternatives that a
		// branch records are not seen by its parent and sibling branches.
		as.store = new Hashtable();
		Enumeration k = this.store.keys();
		while ( k.hasMoreElements() ) {
			Object key = k.nextElement();
			Object value =  this.store.get( key );
			as.store.put(key, new ArrayList( (List)value ));
		}

		return as;		
	}
	
	/**
	 * Defines a toString method
	 * @return String
	 */
	public String toString() {
		return store.toString();
	}

}
