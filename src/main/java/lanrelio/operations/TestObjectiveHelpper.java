package lanrelio.operations;

import galberio.testobjective.TestObjective;

import lanrelio.data.VariableList;

public class TestObjectiveHelpper extends VariableBuilder {

	/**
	 * Builds a list of variables contained in the test objective.
	 * The list is built from the decisions that are contained in the test objective.
	 * @param to test objective
	 * @return a VariableList
	 */
	public VariableList getVariablesInTestObjective( TestObjective to ){
		// Only decisions on this objective's path become variables, built the same way as for a
		// whole diagram.
		return generateVarList( to.activitiesIterator() );
	}

}
