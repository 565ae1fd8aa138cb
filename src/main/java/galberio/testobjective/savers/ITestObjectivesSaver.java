package galberio.testobjective.savers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import galberio.testobjective.TestObjectiveList;

/**
 * Interface for classes that saves test objectives. Different formats codifications and destination can be implemented. Ex: textual, binary, to file, to screen.
 */
public interface ITestObjectivesSaver {
	/**
	 * Save header information to be included at the beginning of the file.
	 * 
	 */
	public void saveHeaderText(String headerText);
	/**
	 * Saves the test objectives in the <code>destination</code> file.
	 * 
	 * @param destination
	 *            In memory representation on the file to save test objectives.
	 */
	public void save(File destination, TestObjectiveList tol) throws FileNotFoundException, IOException;
}
