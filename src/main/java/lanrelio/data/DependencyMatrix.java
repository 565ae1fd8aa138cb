package lanrelio.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A square matrix of variables: the cell of row 'from' and column 'to' is set when the decision of
 * 'to' follows the decision of 'from' on some path. Variables take a row in the order they are
 * first named.
 */
public class DependencyMatrix {

	private boolean[][] matrix;
	private List names = new ArrayList();

	public DependencyMatrix( int size ){
		matrix = new boolean[size][size];
	}

	private int indexOf( String name ){
		if ( !names.contains( name ) ){
			names.add( name );
		}
		return names.indexOf( name );
	}

	public void setDependency( String fromName, String toName ){
		matrix[ indexOf( fromName ) ][ indexOf( toName ) ] = true;
	}

	/**
	 * Returns the variables of 'all' whose decisions follow the decision of v.
	 */
	public VariableList getDependentVariablesFor( Variable v, VariableList all ){
		VariableList dependents = new VariableList();
		if ( !names.contains( v.getName() ) ){
			return dependents;
		}
		boolean[] row = matrix[ indexOf( v.getName() ) ];
		Iterator it = all.iterator();
		while( it.hasNext() ){
			Variable dv = (Variable) it.next();
			if ( names.contains( dv.getName() ) && row[ indexOf( dv.getName() ) ] ){
				dependents.add( dv );
			}
		}
		return dependents;
	}

	public String toString(){
		StringBuffer sb = new StringBuffer( "Dependency matrix:\n\t" );
		for ( int c=0; c<names.size(); c++ ){
			sb.append( names.get(c) + "\t" );
		}
		for ( int r=0; r<names.size(); r++ ){
			sb.append( "\n" + names.get(r) + "\t" );
			for ( int c=0; c<names.size(); c++ ){
				sb.append( matrix[r][c] ? "X\t" : ".\t" );
			}
		}
		return sb.toString();
	}
}
