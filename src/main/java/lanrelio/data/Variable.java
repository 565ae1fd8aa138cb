package lanrelio.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A variable for a decision of the activity diagram, named after the decision's id, with one
 * partition per alternative. Variables are equal and ordered by name.
 */
public class Variable implements Comparable {

	private String name;
	private List partitions = new ArrayList();

	public Variable( String name ){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void addPartition( Partition p ){
		partitions.add( p );
	}

	/**
	 * The partitions in the order they were added.
	 */
	public List getPartitions(){
		return partitions;
	}

	public boolean equals( Object o ){
		return ( o instanceof Variable ) && name.equals( ((Variable) o).getName() );
	}

	public int hashCode(){
		return name.hashCode();
	}

	public int compareTo( Object o ){
		return name.compareTo( ((Variable) o).getName() );
	}

	public String toString(){
		return name;
	}
}
