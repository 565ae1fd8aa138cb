package galberio.activitymodel;

import java.util.Iterator;
import java.util.LinkedList;

import galberio.configuration.Configuration;
import galberio.usecase.IStep;
import galberio.usecase.StepBuilder;
import galberio.usecase.UseCaseIteratorFactory;
import galberio.usecase.UseCaseXML;

import org.apache.log4j.Logger;

/** Generate an activity model from the steps iterators.
 * A main sequence has several steps that have preconditions and postconditions.
 *
 */
public class ActivityDiagramGenerator {
	static Logger log = Logger.getLogger(ActivityDiagramGenerator.class.getName());
	/**
	 * Open nodes (activities or alternatives) still waiting for an outgoing transition. The next
	 * activity added takes all of them, and any left after the last step go to a final node.
	 */
	private LinkedList lastNodeAdded = new LinkedList();
	private ActivityDiagram ad = new ActivityDiagram();
	
	public ActivityDiagramGenerator() {
		super();
	}

	/**
	 * Generates an ActivityDiagram from a use case using the use case iterator for the main sequence.
	 * At this moment, main sequence iterator from use case is the only one supported.
	 */
	public ActivityDiagram generate(UseCaseXML uc) {
		//generate activities
		Iterator ms=uc.iteratorMainSequence();
		// For each step, preconditions come first so their decisions precede the step's activity.
		// Postconditions follow the activity so they hang off it.
		while(ms.hasNext()) {
			IStep mainS=(IStep) ms.next();
			generatePreCond(uc,mainS);
			createActivity(mainS);
			generatePostCond(uc,mainS);
		}
		addFinalActivities();
		return ad;
	}

	private Activity createActivity(IStep step) {
		log.debug("Generating activity: "+step);
		Activity a = new Activity();
		a.setId(step.getId());				
		a.setDescription(step.getDescription());
		a.setParticipant(step.getParticipant());		
		
		ad.addActivity(a);
		// Pending nodes are linked before this activity joins the list; otherwise it would get a
		// transition to itself.
		addLastNodeLink(a);
		//The actual activity is now the last one added.
		// this is for setting this one as the closest previous node for the next one.
		lastNodeAdded.addLast(a); 
		
		return a;
	}

	/**
	 * 
	 * Generate preconditions for a step. 
	 * A step can have one or more preconditions.
	 * A precondition can have a conclution or not
	 */
	private void generatePreCond(UseCaseXML uc, IStep s) {
		Iterator it = UseCaseIteratorFactory.GetIteratorPreevaluatedSteps(uc, s);
		while(it.hasNext()) {
			IStep pre = (IStep) it.next();
			createPreCond(pre);
		}
	}

	/**
	 * 
	 * Generate postconditions for a step. 
	 * A step can have one or more postconditions.
	 * A postcondition can have a conclution or not
	 */
	private void generatePostCond(UseCaseXML uc,IStep s) {
		Iterator it = UseCaseIteratorFactory.GetIteratorPostevaluatedSteps(uc, s);
		while(it.hasNext()) {
			IStep pos = (IStep) it.next();
			createPreCond(pos);
		}
	}

	
	private void buildActivity(Activity a, IStep step, String stepText) {
		a.setId(step.getId());
		a.setDescription(stepText);		

		// Falls back to "template01" when no template is configured.
		String template=Configuration.Get("Template","template01");
		 
		// Under template02, steps of type INV are set to "System" without looking at the text.
		if (template.compareTo("template02")==0 && step.getType()==IStep.INV) {
			System.out.println("Forcing system stereotype");
			a.setParticipant("System");
			return;
		}
		
		// A non-system step may still name the system in its text. Only a "system" result
		// overrides the step's own participant.
		if (step.getParticipant().toLowerCase().compareTo("system")!=0) {
			StepBuilder sb = new StepBuilder();
			String participant = sb.identifyParticipant(stepText);
			if (participant == null) {
				a.setParticipant(step.getParticipant());
				return;		
			}
			if (participant.toLowerCase().compareTo("system")!=0)   {
				a.setParticipant(step.getParticipant());
				return;		
			} else {
				a.setParticipant(participant);
				return;
			}		
		}							
		a.setParticipant(step.getParticipant());
	}
	
	private void createPreCond(IStep pre) {
		
		Decision d = new Decision();
		Alternative altTrue = new Alternative();
		altTrue.setCondition(pre.getCondition());
		Alternative altFalse = new Alternative();
		// The false branch is the true condition wrapped in "not(...)".
		// JoinAlternativeFilter.isJoinable recognises false branches by this prefix.
		altFalse.setCondition("not("+pre.getCondition()+") ");
		
		buildActivity(d,pre,pre.getDescription());
		d.setAlternative(altTrue);				
		d.setAlternative(altFalse);				
		ad.addActivity(d);
		// The decision takes all pending nodes, so its branches are the only ones added to the
		// list after this.
		addLastNodeLink(d);
		
		if (!pre.hasConclution()){
			log.debug("Generating: "+pre.getAction());
			// With no conclusion, the action text decides where the true branch goes. "0" stands
			// where no activity id exists.
			generateAlternatives(pre.getAction(),altTrue,altFalse,"0");
		} else {
			//conclution
			log.debug("Generating: "+pre.getAction()+" / "+pre.getConclution());
			Activity a = new Activity();
			
			// With a conclusion, the true branch first runs the action as its own activity. The
			// conclusion text then decides where that activity goes.
			buildActivity(a,pre, pre.getAction());	
			
			altTrue.setNext(a.getId());
			ad.addActivity(a);	
			generateAlternatives(pre.getConclution(),a,altFalse,a.getId());
		}
		
	}
	
	/**
	 * altTrue is an Alternative or an Activity. In every recognised case altFalse stays pending,
	 * so it flows into the next activity.
	 */
	private void generateAlternatives(String step, IControlFlow altTrue, IControlFlow altFalse, String stepId) {
		AlternativeProcessor ap = new AlternativeProcessor();
		int type = ap.findType(step);
		if (type == AlternativeProcessor.REPEAT) {
			// A repeated id containing '.' is replaced by a newly generated decision id. A plain
			// id is used as the target as it is.
			if (ap.isAlternative(ap.getRepeatedId()))
				altTrue.setNext(Decision.GenerateId(ap.getRepeatedId()));
			else altTrue.setNext(ap.getRepeatedId());		
			log.debug("(REPEAT) Repeating step: "+ap.getRepeatedId());
			lastNodeAdded.addLast(altFalse);
		} else if (type == AlternativeProcessor.END) {			 
			log.debug("(END) Generating end step.");
			// The true branch ends here and is not left pending.
			altTrue.setNext(Activity.BuildFinal());
			lastNodeAdded.addLast(altFalse);
		} else if (type == AlternativeProcessor.CONTINUE) {
			// For "3.2" the prefix is "3", and idIndex becomes 4. An id without a dot, such as the
			// "0" of an alternative with no conclusion, is taken whole.
			int ip = stepId.indexOf('.');
			String id = (ip == -1) ? stepId : stepId.substring(0,ip);			
			log.debug("(CONTINUE) ================> Id actual step for continue: "+id+" / "+stepId);
			int idIndex = Integer.parseInt(id);
			idIndex++;
			id = String.valueOf(idIndex);
			// Both branches stay pending and join at the next activity.
			lastNodeAdded.addLast(altFalse);
			lastNodeAdded.addLast(altTrue);
			log.debug("(CONTINUE) Adding last: "+altTrue+" / "+altFalse+" : "+lastNodeAdded.size());
		} else if (type == AlternativeProcessor.REPLACE) { 
			log.fatal("(REPLACE) You should not be here.");
			lastNodeAdded.addLast(altFalse);	
			lastNodeAdded.addLast(altTrue);
			log.debug("Adding last: "+altTrue+" / "+altFalse+" : "+lastNodeAdded.size());
		} else {
			log.fatal("You should not be here.");
		}
	}

	/**
	 * Drains the list completely; each pending node gets exactly one transition to a.
	 */
	private void addLastNodeLink(Activity a) {
		int size = lastNodeAdded.size();
		for (int i=0; i<size;i++) {
			IControlFlow element = (IControlFlow) lastNodeAdded.removeFirst();
			log.debug("Adding transition: "+element+" -----> "+a);
			ad.addTransition(element,a);
		}
	}

	private void addFinalActivities(){
		int size = lastNodeAdded.size();
		for (int i=0;i<size;i++) {
			IControlFlow a = (IControlFlow) lastNodeAdded.removeFirst();
			ad.addTransition(a,Activity.BuildFinal());
		}
	}
}
