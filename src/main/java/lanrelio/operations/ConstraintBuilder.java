/*
 * Turns test objectives into no-value constraints in two passes, which generate runs in order. The
 * first pass builds a dependency matrix sized to the full variable list from the order of
 * decisions inside each objective's activity list. The second pass walks the variables on each
 * objective's path. For each one it collects the dependent variables that the path never reaches.
 */
package lanrelio.operations;

import java.util.Iterator;
import java.util.List;

import galberio.activitymodel.Activity;
import galberio.testobjective.TestObjective;
import galberio.testobjective.TestObjectiveList;

import org.apache.log4j.Logger;

import lanrelio.data.ConstraintList;
import lanrelio.data.DependencyMatrix;
import lanrelio.data.NoValueConstraint;
import lanrelio.data.Variable;
import lanrelio.data.VariableList;

public class ConstraintBuilder {
	
	/**
	 * Generates the constraints from the test objectives all covered activities
	 * @param vl
	 * @param tol
	 * @return List with Constraints
	 */
	public List generate( VariableList vl, TestObjectiveList tol ){

		// Every objective feeds the matrix before any constraint is built, so the dependencies
		// seen by one objective's path include those from all the others.
		DependencyMatrix dm = buildDependencyMatrix(vl,tol);
		log.debug("\n" + dm.toString() );
		return buildConstraintsList(tol,dm,vl);
	}
	
	protected DependencyMatrix buildDependencyMatrix(VariableList vl, TestObjectiveList tol){

		Iterator itTo;
		
		DependencyMatrix dm = new DependencyMatrix( vl.size() );
		
		itTo = tol.iterator();
		while(itTo.hasNext()){
			TestObjective to = (TestObjective) itTo.next();
			System.out.println(to);
			List aList = to.getActivitiesList(); 
			// Example: activities [D1, A, D2, D3], where A is not a decision, give setDependency
			// calls (D1,D2), (D1,D3) and (D2,D3). The earlier decision always comes first, and a
			// pair is never recorded in reverse.
			for (int i=0; i<aList.size();i++){
				Activity org = (Activity) aList.get(i);
				if (org.isDesicion()){
					for (int j=i+1; j<aList.size(); j++){
						Activity des = (Activity) aList.get(j);
						if (des.isDesicion()){
							dm.setDependency( vl.getVariableForNode( org.getId() ).getName(), 
									          vl.getVariableForNode( des.getId() ).getName() );							
						}
					}
				}				
			}			
		}		
		return dm;
	}
		
	/**
	 * vll is the full variable list the matrix indexes. vl is rebuilt for each objective from its
	 * own decisions only.
	 */
	protected List buildConstraintsList( TestObjectiveList tol, DependencyMatrix dm, VariableList vll ){
		TestObjectiveHelpper toh = new TestObjectiveHelpper();
		VariableList vl;
		ConstraintList cl = new ConstraintList();
		
		Iterator toIterator = tol.iterator();
		while( toIterator.hasNext() ){
			TestObjective to = (TestObjective) toIterator.next();
			vl = toh.getVariablesInTestObjective(to);			
			
			Iterator vIterator = vl.iterator();
			log.debug("Variables in path: " + vl.size() );
			while( vIterator.hasNext() ){
				Variable v = (Variable) vIterator.next();
				NoValueConstraint nvl = new NoValueConstraint(v);
				// The lookup uses the full list so that dependents outside this path can still be
				// named.
				VariableList dvl = dm.getDependentVariablesFor(v, vll);
				
				log.debug("Dependency variables for " + v.getName() + " are:" + dvl.size() );
				Iterator dvIterator = dvl.iterator();
				while( dvIterator.hasNext() ){
					Variable dv = (Variable) dvIterator.next();
				
					// A dependent variable absent from this objective's path gets no value along
					// it, so it is recorded against v.
					if ( ! vl.contains(dv) ){
						log.debug("Variables: " + v.getName() + " makes no value for: " + dv.getName());
						nvl.setVariableWithoutValue(dv);
					}else{
						log.debug( "-------- Variable: " + dv.getName() + " not conained" );						
					}
				}
				
				// A variable with no such dependents adds nothing. A variable on several
				// objectives' paths is examined once per objective.
				if ( nvl.getVariableWithoutValueList().size() != 0 ){
					cl.add( nvl );
				}else{
					log.debug( "No constraint found for variable: " + v.getName() );
				}
			}			 
		}
		
		return cl;
	}
		
	public void createNoValueConstraint( Variable vOrg, Variable vDes ){
		
	}
	
	static Logger log = Logger.getLogger( ConstraintBuilder.class.getName() );
}
