package galberio.activitymodel.xmi;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import galberio.activitymodel.Activity;
import galberio.activitymodel.ActivityDiagram;

/**
 * This class generate the XMI code of the stereotypes.
 */
public class XMIFileSaverStereotypeHelpper implements IXMIHelpper {

	private ActivityDiagram ad = null;

	private FileWriter file = null;

	/**
	 * Save the stereotypes element to the XMI file.
	 * 
	 * @param ad
	 *            is the ActivityDiagram
	 * @param file
	 *            is the FileWriter where the XMI have to be written.
	 * @throws IOException
	 *             if there is a error saving the XMI file
	 */
	public void saveElements(ActivityDiagram ad, FileWriter file)
			throws IOException {
		this.ad = ad;
		this.file = file;

		// Each participant name becomes one stereotype. Null names are skipped.
		Set sSet = this.ad.generateParticipants();

		Iterator it = sSet.iterator();
		while (it.hasNext()) {
			String stereotype = (String) it.next();
			if (stereotype == null) {
				continue;
			}
			generateStereotype(stereotype);
		}
	}

	private void generateStereotype(String s) throws IOException {
		file.write("    <UML:Stereotype xmi.id='" + generateId(s) + "' name='"
				+ s + "' extendedElement='" + generateListOfActivities(s)
				+ "' /> \n");
	}

	/**
	 * For example, participant "Customer" gets id "S.Customer".
	 */
	private String generateId(String s) {
		return "S." + s;
	}

	/**
	 * Builds a space-separated list of ids with a trailing space. For example, A1 and A2 give "A1
	 * A2 ". A participant with no activities gives "".
	 */
	private String generateListOfActivities(String s) {
		StringBuffer sb = new StringBuffer("");

		Iterator it = ad.iteratorActivitiesFromParticipant(s);
		while (it.hasNext()) {
			Activity a = (Activity) it.next();
			sb.append(a.getId() + " ");
		}
		return sb.toString();
	}

}
