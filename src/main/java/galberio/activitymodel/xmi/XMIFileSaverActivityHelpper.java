/*
 * Writes the states section of the activity graph: it opens the top composite state's subvertex
 * list, adds an initial pseudostate pointing at the first activity, then writes each activity in
 * iteration order as a branch pseudostate, the final state or an action state. Every state lists
 * the ids of its outgoing and incoming transitions, which the transition helper writes in full
 * afterwards. The opened elements are left open here; XMIFileSaver closes them with
 * saveActivitiesEnd right after this call.
 */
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
 * This class generate the XMI code of the activities.
 */
public class XMIFileSaverActivityHelpper implements IXMIHelpper {

	/**
	 * Both fields are set by saveElements on each call, and the private writers read them, so
	 * those writers only work after that assignment.
	 */
	private ActivityDiagram ad = null;

	private FileWriter file = null;

	/**
	 * Save the activities element to the XMI file.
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

		saveActivitiesBegin();
		saveStartNode();
		saveNodes(ad);
	}

	private void saveActivitiesBegin() throws IOException {
		file.write("<UML:StateMachine.top> \n");
		file
				.write("<UML:CompositeState xmi.id = '.:0000000000000823' name = 'top' isSpecification = 'false' isConcurrent = 'false'> \n");
		file.write("<UML:CompositeState.subvertex> \n");
	}

	private void saveStartNode() throws IOException {
		Activity firstActivity = ad.getFirstActivity();

		// For an empty diagram only a warning is logged and no initial pseudostate is written,
		// while the sections opened before still stay in the output.
		if (firstActivity == null) {
			XMIFileSaver.log.warn("Activity diagram is empty.");
			return;
		}

		// Built from the same source and target ids that the transition helper uses for its start
		// transition, so this idref names that transition element.
		Transition t = new Transition("UMLBeginNode", firstActivity.getId());

		file
				.write("  <UML:Pseudostate xmi.id=\"UMLBeginNode\" name='Use Case Start' visibility=\"public\" isSpecification=\"false\" container=\"UMLCompositeState.4\" kind=\"initial\"> \n");
		file.write("   <UML:Transition xmi.idref = '" + t.getId() + "'/>\n");
		file.write("  </UML:Pseudostate> \n");
	}

	private void saveEndNode() throws IOException {
		file
				.write("<UML:FinalState xmi.id='End' name='Use Case End' " +
						"visibility=\"public\" isSpecification=\"false\" container=\"UMLCompositeState.4\"> \n");

	}

	private void saveNodes(ActivityDiagram nodes) throws IOException {
		Iterator it = nodes.iteratorActivities();
		while (it.hasNext()) {
			Activity a = (Activity) it.next();
			// The cast relies on every activity that reports isDesicion being a Decision; any
			// other class would throw ClassCastException here.
			if (a.isDesicion()) {
				Decision d = (Decision) a;
				saveDecision(d);
			} else {
				saveActivity(a);
			}
		}
	}

	private void saveActivity(Activity n) throws IOException {
		// The match ignores case, so "End" or "END" also becomes the single final state with the
		// fixed id 'End' that the transition helper targets; such an activity gets no stereotype.
		if (n.getId().toLowerCase().compareTo("end") == 0) {
			// The "end" activity is written as the final state.
			saveEndNode();
			saveIdTransitions(n);
			file.write("</UML:FinalState>\n");
			return;
		}

		file
				.write("<UML:ActionState xmi.id=\"" + n.getId() + "\" ");
		// escapeXml turns characters such as & and " into entities, so a description like say "hi"
		// & go stays inside the quoted attribute.
		file.write("name=\"" + StringEscapeUtils.escapeXml(n.getDescription()) + "\" ");
		file
				.write("visibility=\"public\" isSpecification=\"false\" container=\"UMLCompositeState.4\" isDynamic=\"false\" ");
		file.write("> \n");
		// The stereotype helper writes one stereotype, "S." plus the name, per participant and
		// none for a missing participant.
		if (n.getParticipant() != null) {
			file.write(" <UML:ModelElement.stereotype> \n");
			file.write("  <UML:Stereotype xmi.idref = 'S." + n.getParticipant() + "'/> \n");
			file.write(" </UML:ModelElement.stereotype> \n");
		}
		saveIdTransitions(n);
		file.write("</UML:ActionState>\n");
	}

	private void saveDecision(Decision n) throws IOException {
		file.write("  <UML:Pseudostate xmi.id=\"" + n.getId() + "\" ");
		file.write("name=\"" + StringEscapeUtils.escapeXml(n.getDescription()) + "\" ");

		file
				.write("visibility=\"public\" isSpecification=\"false\" container=\"UMLCompositeState.4\" isDynamic=\"false\" ");
		file.write(" kind=\"branch\" > \n");

		saveIdTransitions(n);

		file.write("  </UML:Pseudostate>\n");
	}

	void saveIdTransitions(Activity n) throws IOException {
		// Both wrapper elements are written even when a list is empty; the outgoing ids come
		// first, then the incoming ones.
		Iterator it = ad.iteratorTranstitionsBeginInActivity(n);
		file.write("   <UML:StateVertex.outgoing>\n");
		while (it.hasNext()) {
			Transition t = (Transition) it.next();
			saveIdTransition(t);
		}
		file.write("   </UML:StateVertex.outgoing>\n");
		file.write("   <UML:StateVertex.incoming>\n");
		it = ad.iteratorTranstitionsEndInActivity(n);
		while (it.hasNext()) {
			Transition t = (Transition) it.next();
			saveIdTransition(t);
		}
		file.write("   </UML:StateVertex.incoming>\n");
	}

	void saveIdTransition(Transition t) throws IOException {
		file.write(" <UML:Transition xmi.idref = '" + t.getId() + "'/>\n");
	}

}
