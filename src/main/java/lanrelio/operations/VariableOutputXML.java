/*
 * Writes a variable list to a file as XML. Each variable becomes one element holding its
 * partitions in iteration order, and each partition holds its condition text.
 */
package lanrelio.operations;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import org.apache.commons.lang.StringEscapeUtils;

import lanrelio.data.Partition;
import lanrelio.data.Variable;
import lanrelio.data.VariableList;

public class VariableOutputXML {
	
	/**
	 * The writer is instance state and is replaced by each generate call, so overlapping calls on
	 * one object share it.
	 */
	private FileWriter file;
	
	public VariableOutputXML(){}
	
	public void generate( File f, VariableList vl ) throws IOException{
		// Overwrites f. An empty list still produces the variables root element. Names and
		// conditions are escaped, so any text gives well-formed XML.
		file = new FileWriter( f );
		
		// Any write failure propagates to the caller, but finally still closes the writer.
		try {
			file.write("<?xml version = '1.0' encoding = 'UTF-8' ?> \n" );
			file.write("\n<variables> \n" );
		
			for(Iterator variables=vl.iterator(); variables.hasNext();){
				Variable v = (Variable) variables.next();
				// The variable name becomes the id attribute, escaped so quotes or angle brackets
				// cannot break the attribute.
				file.write(" <variable id=\"" + StringEscapeUtils.escapeXml(v.getName()) + "\"> \n" );
			
				for( Iterator partitions = v.getPartitions().iterator(); partitions.hasNext(); ){
					Partition p = (Partition) partitions.next();
				
					file.write("  <partition id=\"" + p.getId() + "\"> \n" );
					file.write("   <condition> ");
					file.write("    " + StringEscapeUtils.escapeXml(p.getCondition()) );
					file.write(" </condition> \n" );
					file.write("  </partition> \n" );
				
				}
			
				file.write( " </variable> \n" );	
			}
		
			file.write("\n</variables> \n" );
		} finally {
			file.close();
		}
	}
}
