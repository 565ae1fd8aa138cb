/*
 * Defines one use case step: an id, a description, the participant who performs it, a type code,
 * and for alternative steps a condition, an action and an optional conclution.
 */
package galberio.usecase;

/**
* Interface for use case main sequence and extensions steps.
*/

public interface IStep
{

	/**
	 * Codes for getType; StepBuilder gives every alternative step PRE.
	 */
	static final int PRE = 0;
	static final int INV = 1;
	static final int MAIN = 2;

	public String getId();

	public void setId(String id);

	public String getDescription();

	public void setDescription(String description);

	public String getParticipant();
	
	public void setParticipant(String participant);

	public boolean isFinal();

	public int getType();

	public void setType(int type);

	public String getCondition();
	
	public void setCondition(String condition);

	public String getAction();

	public void setAction(String action);

	public String getConclution();
	
	public void setConclution(String conclution);
	
	public boolean hasConclution();
		
}
