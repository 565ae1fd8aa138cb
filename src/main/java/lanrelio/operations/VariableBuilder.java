package lanrelio.operations;

import java.util.Iterator;
import java.util.List;

import galberio.activitymodel.Activity;
import galberio.activitymodel.ActivityDiagram;
import galberio.activitymodel.Alternative;
import galberio.activitymodel.Decision;

import lanrelio.data.Partition;
import lanrelio.data.Variable;
import lanrelio.data.VariableList;

public class VariableBuilder {

	/**
	 * Generates the variables list from the activities of the diagram.
     * @param ad activity diagram
	 * @return a VariableList
	 */
	public List generate( ActivityDiagram ad ){
		return generateVarList( ad.iteratorActivities() );
	}
	
	/**
	 * Creates one Variable per decision found in the given activities,
	 * so that Variables can be built from any source of activities.
	 * 
	 * @param itActivities iterator over activities
	 * @return a VariableList
	 */
	protected VariableList generateVarList( Iterator itActivities ){		
		// Non-decision activities are skipped. An empty iterator yields an empty list.
		Activity a;
		Decision d;
		Variable v;
		VariableList vl = new VariableList();

		while( itActivities.hasNext() ){

			a = (Activity) itActivities.next();

			if ( a.isDesicion() ){
				v = new Variable( a.getId() );
				// The cast relies on isDesicion() being true only for Decision instances.
				d = (Decision) a;

				// pc restarts for each decision, so partition ids are unique only within one
				// variable. A decision with three alternatives gets P_1, P_2, P_3.
				int pc = 0; 
				/* to ensure the ids for the partitions are unique inside the scope of the variable
				 * at the moment we incorporate the condition in the partition in order to have them
				 * somewhere. 
				 */ 
				for( Iterator itAlternatives = d.iterator(); itAlternatives.hasNext(); ){
					Alternative al = (Alternative) itAlternatives.next();
					Partition p = new Partition( "P_" + (++pc), al.getCondition() );
					v.addPartition(p);
				}

				vl.add(v);
			}
		}
		return vl;

	}

}
