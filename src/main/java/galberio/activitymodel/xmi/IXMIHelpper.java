package galberio.activitymodel.xmi;

import java.io.FileWriter;
import java.io.IOException;

import galberio.activitymodel.ActivityDiagram;

/**This interface will generate the XMI for each of the part of the activity diagram.
 * Each of the concrete objects will implement this interface and some helper functions.
 */
public interface IXMIHelpper {

	/**
	 * Save the elements to the XMI file.
	 * 
	 * @param ad
	 *            is the ActivityDiagram
	 * @param file
	 *            is the FileWriter where the XMI have to be written.
	 * @throws IOException
	 *             if there is a error saving the XMI file
	 */
	void saveElements(ActivityDiagram ad, FileWriter file) throws IOException;
}
