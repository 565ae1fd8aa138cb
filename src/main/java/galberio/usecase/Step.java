/*
 * Holds the values of one step as plain fields. StepBuilder sets the id and description from an
 * XML node, then the participant, and for alternative steps the condition, action and conclution
 * that a pattern match pulls out of the description.
 */
package galberio.usecase;

public class Step implements IStep
{
	String id;
	String performedBy;
	String description;
	boolean isFinal;
	int type;
	/**
	 * A main step keeps these defaults, and since conclution starts empty, hasConclution stays
	 * false until a third matched part is set.
	 */
	String condition = "Not an alternative step";
	String action = "";
	String conclution = "";

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String d)
	{
		// Because of the trim, a null argument throws a NullPointerException.
		this.description = d.trim();
	}

	public String getParticipant()
	{
		return performedBy;
	}

	public void setParticipant(String p)
	{
		this.performedBy = p;
	}

	public boolean isFinal()
	{
		return false;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getCondition()
	{
		return condition;
	}

	public void setCondition(String c)
	{
		condition = c;
	}
	public String getAction()
	{
		return action;
	}
	public void setAction(String c)
	{
		action = c;
	}
	
	public String getConclution()
	{
		return conclution;
	}
	
	public void setConclution(String c)
	{
		this.conclution = c;
	}
	
	public boolean hasConclution()
	{		
		return this.conclution.compareTo("")!=0;
	}
	
	public String toString()
	{
		return this.id+ ": " + "<<" + this.performedBy + ">>" + this.description +" / "+ this.condition+ " -> "+this.action + " -> "+this.conclution;
	}

}
