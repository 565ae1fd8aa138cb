package galberio.testobjective.savers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import galberio.testobjective.TestObjective;
import galberio.testobjective.TestObjectiveList;

/**
 * Saves the list of test objectives as text format.
 */
public class TextSaver implements ITestObjectivesSaver {
	private int id;
	private String headerText = "";
	
	/**
	 * Save header information to be included at the beginning of the file.
	 * 
	 */
	public void saveHeaderText(String headerText) {
		this.headerText = headerText;
	}

	/**
	 * Saves the test objectives in the file.
	 */
	public void save(File f, TestObjectiveList tol)
		throws FileNotFoundException, IOException {
		try (FileWriter file = new FileWriter(f)) {
			// Lines end in CRLF on every platform; with no header set, the file starts with an empty
			// line.
			file.write(headerText + "\r\n");
			file.write("Test objectives: "+ tol.size() + "\r\n\r\n");
			Iterator toi = tol.iterator();
			// Numbering restarts at 1 on every save, so repeated saves number their objectives
			// identically.
			for (id=1; toi.hasNext(); ) {
				TestObjective to = (TestObjective) toi.next();
				file.write(id++ +": "+ to.toString() +"\r\n");
			}
		}
	}

}
