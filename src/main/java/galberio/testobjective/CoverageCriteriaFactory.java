package galberio.testobjective;

import galberio.configuration.Configuration;

/**
 * Facture to get the criterium used
 */
public class CoverageCriteriaFactory {

	/**
	 * Constructor
	 */
	private CoverageCriteriaFactory(){
		
	}
	
	/**
	 * gets the criterium to be used
	 * @return the configured criterium
	 */
	public static ITestObjectiveCriterion Get() {
		String criteriumName;
		
		// Key ObjectiveCriterium, default AllScenarios. Matching ignores case, and any other name
		// gives all scenarios.
		criteriumName = Configuration.Get("ObjectiveCriterium", "AllScenarios");
		
		if (criteriumName.toLowerCase().compareTo("allactivities") == 0)
			return new AllActivitiesCriterium();
		if (criteriumName.toLowerCase().compareTo("alltransitions") == 0)
			return new AllTransitionsCriterium();
		
		return new AllScenariosCriterium();
	}
	
	
	public static ITestObjectiveCriterion GetAllActivities() {
		return new AllActivitiesCriterium();
	}
	
	/**
	 * gets the criterium name being used
	 * @return the configured criterium name
	 */
	public static String GetName() {
		// Raw configured text; an unknown name still yields the all-scenarios criterion from Get.
		return Configuration.Get("ObjectiveCriterium", "AllScenarios");	
	}
	
}
