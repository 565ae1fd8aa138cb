/*
 * Holds one outgoing branch of a decision: a guard condition and the id of the node the branch
 * leads to. The id stays null until setNext is called, and toString shows it as "Not Setted."
 * until then.
 */
package galberio.activitymodel;

import java.io.Serializable;

public class Alternative implements IControlFlow,Cloneable,Serializable {
	protected String condition;
	protected String next;

	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public String getNext() {
		return next;
	}
	public void setNext(Activity next) {
		this.next = next.getId();
	}
	public void setNext(String next) {
		this.next=next;
	}
	/**
	 * Matching ignores case and surrounding spaces, so a next of " d01 " matches an activity whose
	 * id is "D01". Next must already be set.
	 */
	public boolean isNext(Activity node){
		String id=node.getId().trim().toLowerCase();
		String next=this.next.trim().toLowerCase();
		return id.compareTo(next)==0;
	}
	
	public String toString() {
		String s = "If (" + condition + "): ";
		if (next == null)
			s = s + "Not Setted.";
		else
			s = s + next;
		return s;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			//This can not happen.
			ex.printStackTrace(); 
		}
		return null;
		
	}
	
	/**
	 * Two alternatives are equal when their toString texts match, which means their condition and
	 * next agree.
	 */
	public boolean equals(Object o) {
		Alternative a = (Alternative) o;
		try {
			return toString().compareTo(a.toString()) == 0;
		} catch(ClassCastException e){
			e.printStackTrace();
			return false;
		}
	}
}
