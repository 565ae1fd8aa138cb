package galberio.activitymodel.xmi;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import galberio.activitymodel.Activity;
import galberio.activitymodel.ActivityDiagram;
import galberio.activitymodel.Decision;
import galberio.activitymodel.Transition;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * This class generate the XMI code of the transitions.
 */
public class XMIFileSaverTransitionHelpper implements IXMIHelpper {

	private ActivityDiagram ad;

	private FileWriter file;

	/**
	 * Static, so the count carries on across helper instances and across saved files.
	 */
	private static int GuardIndex = 0;

	/**
	 * Save the transitions element to the XMI file.
	 * 
	 * @param nodes
	 *            is the ActivityDiagram
	 * @param file
	 *            is the FileWriter where the XMI have to be written.
	 * @throws IOException
	 *             if there is a error saving the XMI file
	 */
	public void saveElements(ActivityDiagram nodes, FileWriter file)
			throws IOException {
		this.ad = nodes;
		this.file = file;

		saveTransitionsBegin();
		// The start transition from UMLBeginNode is always written before the diagram's own
		// transitions.
		saveStartTransition();

		generateTransitions();

		saveTransitionsEnd();
	}

	private void generateTransitions() throws IOException {
		Iterator it = ad.iteratorTransitions();
		while (it.hasNext()) {
			Transition t = (Transition) it.next();
			saveTransition(t);
		}
	}

	private void saveStartTransition() throws IOException {
		Activity a = ad.getFirstActivity();
		if (a == null) {
			return;
		}

		Transition t = new Transition("UMLBeginNode", a.getId());

		file
				.write(" <UML:Transition xmi.id = '" + t.getId() +
						"' isSpecification = 'false'>\n");
		file.write("  <UML:Transition.source>\n");
		file
				.write("   <UML:Pseudostate xmi.idref = 'UMLBeginNode'/>\n");
		file.write("  </UML:Transition.source>\n");

		file.write("  <UML:Transition.target>\n");
		// The target's element kind follows the activity helper: decisions are written as
		// Pseudostate, everything else as ActionState.
		a = ad.findActivity(t.getDes());
		if (a.isDesicion()) {
			file.write("   <UML:Pseudostate xmi.idref = '" + a.getId() +
					"'/>\n");
		} else {
			file.write("   <UML:ActionState xmi.idref = '" +
					a.getId() + "'/>\n");
		}
		file.write("  </UML:Transition.target>\n");

		file.write(" </UML:Transition>\n");
	}

	private void saveTransition(Transition t) throws IOException {
		file.write(" <UML:Transition xmi.id = '" + t.getId() +
				"' isSpecification = 'false'>\n");
		file.write("  <UML:Transition.source>\n");

		// The source of every transition is in the diagram. A target that is not, such as a repeat
		// to a step that does not exist, is referred to by its id; findActivity logs a warning.
		Activity a = ad.findActivity(t.getOrg());
		if (a.isDesicion()) {
			file.write("   <UML:Pseudostate xmi.idref = '" + a.getId() +
					"'/>\n");
		} else {
			file.write("   <UML:ActionState xmi.idref = '" +
					a.getId() + "'/>\n");
		}
		file.write("  </UML:Transition.source>\n");

		file.write("  <UML:Transition.target>\n");
		Activity b = ad.findActivity(t.getDes());
		if (b == null) {
			file.write("   <UML:ActionState xmi.idref = '" + t.getDes() + "'/>\n");
		} else if (b.isDesicion()) {
			file.write("   <UML:Pseudostate xmi.idref = '" + b.getId() +
					"'/>\n");
		} else if (b.getId().toLowerCase().compareTo("end") == 0) {
			// Written as the FinalState 'End' by the activity helper.
			file.write("   <UML:FinalState xmi.idref = 'End'/>\n");
		} else {
			file.write("   <UML:ActionState xmi.idref = '" +
					b.getId() + "'/>\n");
		}
		file.write("  </UML:Transition.target>\n");

		// Transitions leaving a decision carry its condition as a trigger.
		if (a.isDesicion()) {
			saveTransitionGuard(a, t);
		}

		file.write(" </UML:Transition>\n");
	}

	private int getGuardId() {
		return ++GuardIndex;
	}

	/**
	 * The cast holds because this is only called when the source isDesicion. The decision's
	 * condition for the target node is the SignalEvent's name; its id is "G." plus the guard count.
	 */
	private void saveTransitionGuard(Activity a, Transition t) throws IOException {
		Decision d = (Decision) a;

		file.write("  <UML:Transition.trigger> \n");

		file.write("   <UML:SignalEvent xmi.id= 'G." + getGuardId() + "'" +
				" name='" + StringEscapeUtils.escapeXml(d.getConditionForNode(t.getDes())) + "'" +
				" visibility='public' " +
				"isSpecification='false' transition='" + t.getId() + "' />\n");

		file.write("  </UML:Transition.trigger> \n");

	}

	private void saveTransitionsBegin() throws IOException {
		// Written by XMIFileSaver after StateMachine.top is closed, so this block sits directly
		// inside UML:ActivityGraph.
		file.write(" <UML:StateMachine.transitions> \n");
	}

	private void saveTransitionsEnd() throws IOException {
		file.write(" </UML:StateMachine.transitions> \n");
	}
}
