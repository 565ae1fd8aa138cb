package lanrelio.data;

/**
 * One value range of a variable: a decision's alternative, kept with its condition.
 */
public class Partition {

	private String id;
	private String condition;

	public Partition( String id, String condition ){
		this.id = id;
		this.condition = condition;
	}

	public String getId(){
		return id;
	}

	public String getCondition(){
		return condition;
	}
}
