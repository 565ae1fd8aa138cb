/*
 * A directed link between two activity ids. Equality compares the "org --> des" text, so lists of
 * transitions can detect duplicates with contains.
 */
package galberio.activitymodel;

public class Transition {
	String idOrg;
	String idDes;
		
	public Transition(String org, String des) {
		this.idOrg=org;
		this.idDes=des;		
	}

	public String getOrg(){
		return idOrg;
	}
	
	public String getDes() {
		return idDes;
	}
	
	public boolean equals(Object o) {
		Transition t = (Transition) o;
		return t.toString().compareTo(this.toString())==0;
	}
	
	public boolean startIn(Activity a){
		return idOrg.compareTo(a.getId())==0;
	}
	
	public boolean endIn(Activity a){
		return idDes.compareTo(a.getId())==0;
	}
	
	/**
	 * Joins both ids with an underscore, for example "3_D01".
	 */
	public String getId() {
		return idOrg+"_"+idDes;
	}
	
	public String toString() {
		return idOrg+" --> "+idDes;
	}
}
