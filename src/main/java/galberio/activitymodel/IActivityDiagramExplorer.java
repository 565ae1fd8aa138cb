/*
 * Gives callers the activities of a diagram as a list.
 */
package galberio.activitymodel;

import java.util.List;

public interface IActivityDiagramExplorer {
	public List getActivities();
	
}
