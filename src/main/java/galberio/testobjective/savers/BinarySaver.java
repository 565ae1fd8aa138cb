package galberio.testobjective.savers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import galberio.testobjective.TestObjectiveList;

/**
 * Saves test objectives in binary format.
 */
public class BinarySaver implements ITestObjectivesSaver {

	public BinarySaver() {
		super();
	}

	/**
	 * @see galberio.testobjective.savers.ITestObjectivesSaver#save(java.io.File,
	 *      galberio.testobjective.TestObjectiveList)
	 */
	public void save(File f, TestObjectiveList tol)
		throws FileNotFoundException, IOException {
		// The whole list is written as one serialized object, so the list and everything it holds
		// must be Serializable.
		// Both streams are closed, even when writing fails.
		try (FileOutputStream fos = new FileOutputStream(f);
				ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(tol);
		}
	}
	/**
	 * <i>Not implemented</i>
	 * Save header information to be included at the beginning of the file.
	 * 
	 */
	public void saveHeaderText(String headerText) {
		System.err.println("Unsupported operation");
	}
}
