/*
 * Lets alternatives and activities be linked to their next node in one common way.
 */
package galberio.activitymodel;

public interface IControlFlow {
	public String getNext();
	public void setNext(Activity a);
	public void setNext(String node);
	public boolean isNext(Activity node);
}
