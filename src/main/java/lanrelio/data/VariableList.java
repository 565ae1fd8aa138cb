package lanrelio.data;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of variables.
 */
public class VariableList extends ArrayList {

	/**
	 * Returns the variable of the decision with id nodeId, or null when there is none.
	 */
	public Variable getVariableForNode( String nodeId ){
		Iterator it = iterator();
		while( it.hasNext() ){
			Variable v = (Variable) it.next();
			if ( v.getName().equals( nodeId ) ){
				return v;
			}
		}
		return null;
	}
}
