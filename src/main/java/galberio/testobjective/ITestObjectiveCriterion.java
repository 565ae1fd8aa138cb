package galberio.testobjective;

import galberio.activitymodel.ActivityDiagram;

/**
 * Interface to generate objectives lists
 */
public interface ITestObjectiveCriterion {

	/**
	 * All objective list generators must have this method meaning they
	 * will generate the objectives list based on and activity diagram
	 * @param ad Activitiy Diagram
	 * @return TestObjectiveList
	 */
	public TestObjectiveList generate(ActivityDiagram ad);
	
}
