/*
 * Merges chained decisions in a diagram. When one decision has an alternative that leads straight
 * to another decision with the same participant, the second decision is folded into the first.
 * filter repeats single merges until a full scan finds no such pair. A merge ANDs the "not"
 * branches together, copies the other branches across and redirects every link aimed at the
 * removed decision.
 */
package galberio.activitymodel;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class JoinAlternativeFilter extends ActivityDiagram {
	static Logger log = Logger.getLogger(JoinAlternativeFilter.class.getName());
	
	ActivityDiagram ad;
		
	public void filter(ActivityDiagram ad) {
		this.ad=ad;
		while (joinDesicion());
	}
	
	/**
	 * Scans ordered pairs of distinct decisions and merges only the first consecutive pair it
	 * finds, then returns true. A fresh scan is needed after each merge, because both iterators
	 * work on arrays copied when they were created.
	 */
	boolean joinDesicion() {
		Iterator main,aux;
		Decision d_main,d_aux;
		
		main=iteratorDecision();
		while (main.hasNext()) {
			d_main=(Decision) main.next();
			aux=iteratorDecision();
			while (aux.hasNext()) {
				d_aux=(Decision) aux.next();
				if (d_main.getId().compareTo(d_aux.getId())!=0)
					if (consecutives(d_main,d_aux)) {
						joinDesicion(d_main,d_aux);
						return true;
					}
			}
		}
		return false;
		 
	}
	/** 
	 * Returns true if an alternative of d1 leads to d2 and both decisions
	 * have the same participant.
	 */
	boolean consecutives(Decision d1,Decision d2) {
		Iterator it;
		Alternative alt;
		boolean b=false;
		
		it=d1.iterator();
		while (it.hasNext()) {
			alt=(Alternative)it.next();
			if (alt.getNext().compareTo(d2.getId())==0) {
				b=true;
				break;
			}
		}
		if (b){
			log.debug("Two consecutive desicions found: \n"+d1+"\n"+d2);
			b = (d1.getParticipant().compareTo(d2.getParticipant())==0);
			log.debug("Join them: "+b);
		}
		return b;
	}
	
	/**
	 * Example: d has "a" -> da and "not(a) " -> X, and da has "b" -> 4 and "not(b) " -> 5. Then
	 * "b" -> 4 is appended to d, the not-branch of d becomes "not(a)  AND not(b) " -> 5, and every
	 * reference to da now points at d.
	 */
	void joinDesicion(Decision d,Decision da) {
		Iterator it;
		Alternative alt;
		boolean verification=true;
		
		it = da.iterator();
		while (it.hasNext()) {
			alt = (Alternative) it.next();
			if (isJoinable(alt)) {
				joinAlternative(d,alt);
				verification = false;
			}else {
				d.setAlternative(alt);
			}
		}
				
		changeNext(da,d);
		delete(da);
		
		if (verification) log.warn("No joinable alternative found in "+da);
	}

	boolean isJoinable(Alternative alt) {
		String token="not";
		String condition=alt.getCondition().trim().toLowerCase();
		// A condition is joinable when, after trimming and lowercasing, it begins with "not", as
		// the false branches built by the generator do.
		if (condition.startsWith(token)) return true;
		return false;
	}
	
	void joinAlternative(Decision d,Alternative alt) {
		Iterator it;
		Alternative alt_aux;
		boolean verification=true;
		
		it=d.iterator();
		while (it.hasNext()) {
			alt_aux=(Alternative) it.next();
			// Only the first joinable alternative of d takes the merged condition and target.
			if (isJoinable(alt_aux)) {
				alt_aux.setCondition(alt_aux.getCondition()+" AND "+alt.getCondition());
				alt_aux.setNext(alt.getNext());
				verification = false;
				break;
			}
		}
		if (verification) log.warn("Nno joinable alternative found in "+d);
	}
	
	void changeNext(Decision da,Decision d) {
		Iterator it;
		Activity a;
		Decision d_aux;
		
		it= ad.iteratorActivities();
		while (it.hasNext()) {
			a= (Activity) it.next();
			if (a==null) continue;
			if (a.isDesicion() ) {
				d_aux= (Decision) a;				
				d_aux.changeAlternativeNext(da,d);
			}else {				
				if (a.isNext(da)) {
					a.setNext(d);
				}
			}
		}
	}

	void delete(Decision da) {
		Object b;
		b=ad.da.remove(da.getId());
		if (b==null) log.warn("No decision found in activity diagram.");
	}
	
	public String toString() {
		Decision d;		
		Iterator it;
		StringBuffer sb = new StringBuffer("");
		sb.append("JoinAlternativesFilter: \n");
		it = iteratorDecision();
		while (it.hasNext()) {
			d = (Decision)it.next();
			sb.append(d+"\n");
		}
		return sb.toString();
		
	}
	
	public Iterator iteratorDecision() {
		return new decisionIterator();		
	}

	class decisionIterator implements Iterator {
		Object values[];
		int valuesIndex;
		
		public decisionIterator() {			
			 values = ad.da.values().toArray();
			 valuesIndex = 0;
		}
		
		/**
		 * Skips entries that are not decisions. next does not skip them itself, so it relies on
		 * hasNext having been called first to move the cursor.
		 */
		public boolean hasNext() {
			Activity a=null;
			boolean exit =(valuesIndex<values.length);
			while (exit) {
				a = (Activity)values[valuesIndex];
				if (a.isDesicion()) break;
				valuesIndex++;
				exit= (valuesIndex<values.length);
			}
			return (valuesIndex<values.length);
		}

		public Object next() {
			Object o = values[valuesIndex];
			valuesIndex++;
			return o;
		}

		public void remove() {
			log.fatal("Method not implemented.");		
		}
		
	}
}
