package lanrelio.data;

/**
 * When its variable has a value, the variables in its list are left without one: their decisions
 * are not reached on that path.
 */
public class NoValueConstraint {

	private Variable variable;
	private VariableList variablesWithoutValue = new VariableList();

	public NoValueConstraint( Variable v ){
		this.variable = v;
	}

	public Variable getVariable(){
		return variable;
	}

	public void setVariableWithoutValue( Variable v ){
		variablesWithoutValue.add( v );
	}

	public VariableList getVariableWithoutValueList(){
		return variablesWithoutValue;
	}
}
