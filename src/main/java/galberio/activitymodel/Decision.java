/*
 * Models a branching node: an activity with an ordered list of alternatives instead of a single
 * successor. Decision ids come from a counter shared by the whole class, not from the step. Each
 * decision is also its own iterator over its alternatives.
 */
package galberio.activitymodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class Decision extends Activity implements Iterator,Serializable {
	static Logger log = Logger.getLogger(Decision.class.getName());
	protected ArrayList next;
	/**
	 * Shared by all decisions and never reset in this class, so the generated ids stay distinct
	 * within a run.
	 */
	protected static int IdIndex=0;
	int index;
	int size;
	
	public Decision() {
		super();
		id="";
		next=new ArrayList();
	}

	public void setId(String id) {
		// Only the first call has any effect. The constructor leaves the id empty, so this call
		// replaces it with a generated id such as "D03", and later calls leave that id unchanged.
		if (this.id.compareTo("")==0) this.id=GenerateId(id);
		log.debug("Called setId with "+id+" Id is "+this.id);
	}

	public boolean isDesicion(){
		return true;
	}

	public String getNext(){
		log.warn("Calling getNext() in a decision node has no-sense. ");
		return null;
	}

	public void setAlternative(Alternative alternative) {
		next.add(alternative);
	}	
	
	public Alternative getFirstAlternative() {
		Object o = next.get(0);
		
		if (o == null) log.warn("First alternative null in: "+this);
		return (Alternative)o;
	}

	public String getConditionForNode(String id) {
		Iterator it = iterator();
		while (it.hasNext()) {
			Alternative alt = (Alternative) it.next();
			if (alt.getNext().toLowerCase().compareTo(id.toLowerCase())==0) return alt.getCondition();
		}
		log.warn("Alternative linked to node '"+id+"' not found.");
		return "";
	}
	
	public int alternativeNumber() {
		return next.size();
	}
	
	void changeAlternativeNext(Decision da,Decision d) {
		Iterator it = iterator();
		while (it.hasNext()) {
			Alternative alt = (Alternative) it.next();
			if (alt.isNext(da)) alt.setNext(d);
		}
	}
	
	/**
	 * Resets the cursor and returns this decision itself, so only one walk over its alternatives
	 * can be in progress at a time.
	 */
	public Iterator iterator() {
		this.index=-1;
		this.size=next.size();
		return this;
	}

	public boolean hasNext() {
		return this.index<(this.size-1);
	}

	public Object next() {
		if (this.size!=next.size()) throw new AbstractMethodError(); 
		if (this.index>=this.size) throw new AbstractMethodError();
		return next.get(++this.index);
	}

	public String toString() {
		String s;
		s="<<"+this.participant+">> "+this.id+": "+description+"\n";
		for (int c=0;c<next.size();c++) {
			s+=next.get(c);
			s+=" / ";
		}
		return s; 
	}
	
	public static Decision BuildDesicion(Decision d,Alternative alt){
		Decision new_d = new Decision();
		new_d.description=d.description;
		new_d.id=d.id;
		new_d.participant=d.participant;
		new_d.setAlternative(alt);
		return new_d;
	}
	
	
	/** Generate a new sequential Id for a decision.
	 */
	public static String GenerateId(String stepId) {
		// Pre-increments the counter, so the first call yields "D01" and the twelfth yields
		// "D012".
		return "D0"+(++Decision.IdIndex);
	}
}
