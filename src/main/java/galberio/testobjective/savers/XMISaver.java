package galberio.testobjective.savers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;

import galberio.activitymodel.Activity;
import galberio.activitymodel.ActivityDiagram;
import galberio.activitymodel.xmi.XMIFileSaver;
import galberio.testobjective.TestObjective;
import galberio.testobjective.TestObjectiveList;

/**
 * Saves test objectives in XMI format.
 */
public class XMISaver implements ITestObjectivesSaver {
	int id;

	/**
	 * Gets the list of test objectives and saves one xml file for each of them.
	 * It uses a different activity diagram for each test objective. 
	 * 
	 * @see galberio.testobjective.savers.ITestObjectivesSaver#save(java.io.File, galberio.testobjective.TestObjectiveList)
	 */
	public void save(File f, TestObjectiveList tol)
		throws FileNotFoundException, IOException {
		Iterator toi = tol.iterator();
		// The counter restarts at 0 per save and saveXMI increments it before use, so files are
		// numbered from 1.
		for (id=0; toi.hasNext(); ) {
			saveXMI(f, toi.next());
		}
	}
	private void saveXMI(File f, Object o) throws IOException {
		TestObjective to = (TestObjective) o;
		// 1.- Build the graph using an ActivityDiagram-ad;
		ActivityDiagram ad = new ActivityDiagram();
		Activity first, last = null;
		// 2.- For each activity in to (which is a sequence) add it to ad
		//   and link it with the previous one
		// 3.- save ad

		XMIFileSaver fs = new XMIFileSaver();

		Iterator activities = to.activitiesIterator();
		while (activities.hasNext()) {
			// Activities are linked in iteration order, from the activity before to this one.
			first = (Activity) activities.next(); 
			ad.addActivity(first);
			if (last != null) {
				ad.addTransition(last, first);
			}
			last = first;
			
		}
		// With no activities, last stays null and null is passed as the final activity.
		ad.finalActivity(last);
		
		// Output file name: given name without extension, plus a counter, in the same folder;
		// e.g. "out/tests.tol" gives "out/tests1.xmi", "out/tests2.xmi", and so on.
		String fileName = f.getName();
		
		int dot = fileName.lastIndexOf('.');
		if (dot != -1)
			fileName = fileName.substring(0, dot);
		File newFileName = new File(f.getParentFile(), fileName+( ++id ) +".xmi");
		fs.save(newFileName, ad);	
		
	}
	
	/**
	 * Save header information to be included at the beginning of the file.
	 * <p>
	 * **NOT IMPLEMENTED**
	 */
	public void saveHeaderText(String headerText) {
		System.err.println("Unsupported operation");
	}

}
