package galberio.usecase;

import java.io.File;
import java.util.Hashtable;

import galberio.configuration.Configuration;
import galberio.usecase.pattern.IPatternMatcher;
import galberio.usecase.pattern.IPatternReader;
import galberio.usecase.pattern.PatternMatcher;
import galberio.usecase.pattern.PatternReader;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

/**
 * <p>This class builds the step. It keeps list of all participants and main
 * steps participents for alternatives.</p>
 * <p>
 * It depends on two important configuration properties:</p>
 * <ul>
 * <li><code>ActorPatternFile</code>, which is the pattern to identify actors.</li>
 * <li><code>AlternativePatternFile</code>, which is the pattern used to extract the
 * method name of a step.</li>
 * </ul>
 */


public class StepBuilder
{
    Node nAux;
    ParticipantSet participants;
    protected Hashtable mainStepParticipants = new Hashtable();
    IPatternReader prActors;
    
    
    public StepBuilder()
    {
        participants = new ParticipantSet();
        File f = new File(Configuration.GetFileName("ActorPatternFile"));
        if (f == null) { log.error("File ActorPatternFile not found"); return; } 
         
         prActors = new PatternReader(f);
    }

    /**
     * Build a main step using information from node.
     */
    public IStep builMainStep(Node n)
    {
        // Building the participant also records it under this step's id, which alternative steps
        // look up later, so a main step must be built before its alternatives.
        IStep s = buildStep(n);
        buildParticipant(s);
        return s;
    }

    /**
     * Build a generic step using information from node.
     */
    IStep buildStep(Node n)
    {
    	IStep s = new Step();
        buildId(s, n);
        buildDescription(s, n);
        return s;
    }

    /**
     * Build a alternative step using information from node.
     */
    public IStep builAlternativeStep(Node n)
    {
        IStep s = buildStep(n);
        // build as alternative
        s.setType(IStep.PRE);
        // The participant is copied from the main step sharing the leading id part; with no such
        // step it stays null and a warning is logged.
        buildParticipantForAlternative(s);
        
		// The pattern file is read again on every call.
		File f = new File(Configuration.GetFileName("AlternativePatternFile"));
		IPatternReader pReader = new PatternReader (f);
		IPatternMatcher matcher = new PatternMatcher();
		// Matched groups are used in order: condition, action, then an optional conclusion.
		String info[] = matcher.match(s.getDescription(), pReader);
		if (info == null) {
			String msg = "Unable to extract information from the step: <" + s.getId() + ": "+
			s.getDescription() +"> with patterns: \n" + new PatternReader(f).toString();
			log.fatal(msg);
			// A step that matches no pattern aborts the whole build.
			throw new UseCaseXMLException(msg);
		}
		// Without an action the step cannot be built, so this aborts the build too.
		if (info.length<2)
			throw new UseCaseXMLException("Not enough information to build the alternative step. \ninfo: "+ 
			info.length +"\n"+"first parent: "+ info[0]);
		// More than three groups only warns; groups past the third are ignored.
		if (info.length>3)
			log.warn("Too much information to build the alternative step. \n"+		
			"Maybe a wrong pattern: "+ pReader.getPatternName() +
			"info: "+ info.length +"\n"+"first parent: "+ info[0]);

		s.setCondition(info[0]);
		s.setAction(info[1]);
		// Without a third group the conclusion stays empty and hasConclution reports false.
		if (info.length>2) //extract task name
			s.setConclution(info[2]);
			
		return s;
		
				
    }

    public ParticipantSet getParticipants()
    {
        return participants;
    }

    void buildId(IStep s, Node n)
    {
        // The node must carry an "id" attribute.
        Node nAux = n.getAttributes().getNamedItem("id");
        s.setId(nAux.getNodeValue());
    }

    void buildDescription(IStep s, Node n)
    {
        // This only logs; the first child's value is used as the description anyway.
        if (n.getFirstChild().getNodeType() != Node.TEXT_NODE)
            System.err.println("Error. No first child is text.");
        s.setDescription(n.getFirstChild().getNodeValue());
    }

	void buildParticipant(IStep s)
	{
		File f = new File(Configuration.GetFileName("ActorPatternFile"));
		if (f == null) { 
			log.error("File ActorPatternFile not found"); return; 
		} 
		
		IPatternReader pReader = new PatternReader (f);
		IPatternMatcher matcher = new PatternMatcher();
		String info[] = matcher.match(s.getDescription().trim(), pReader);

		if (info==null) 
		{
			log.error("No pattern match for "+s.getDescription()+ " in ActorPatternFile.");
			return;
		}
		if (info.length<1)
		{
			log.error("Not enought information after matching pattern in '"+ s.getDescription() +"'. "+
					"Elements found: " + info.length);
			return;
		}
		// The last matched group is the participant; e.g. groups {"when", "User"} give "user".
		int parentIndex=info.length-1; // last is parent
		if (info[parentIndex]==null)
		{
			log.error("No actor nor system found in pattern. Elements found: "+ info.length);
			return;
		}
		// Lower-casing makes case variants count as one participant and match in later lookups.
		String participant = info[parentIndex].toLowerCase();
        participants.add(participant);
        s.setParticipant(participant);
        log.debug("Adding participant '"+ participant +"' with key '"+ s.getId()+"'");
		// A later step with the same id replaces the recorded participant.
		mainStepParticipants.put(s.getId(), participant);
	}


	/**
	 * This method simulates a main step and identify the participant. 
	 * @param text Description of the step. The simulated step description.
	 * @return String.
	 */
	public String identifyParticipant(String text) {
		IStep s_temp = new Step();
		// buildParticipant returns without setting a participant when nothing matches, so a null
		// result means none was identified. The call still adds the participant to the set and
		// records it under "TMP".
		s_temp.setParticipant(null);
		s_temp.setId("TMP");
		s_temp.setDescription(text);
		
		this.buildParticipant(s_temp);
		return s_temp.getParticipant();
	}


    /**
     * Get participant from the id of the alternative step. The id consists of
     * two values. The us name, plus an alpha character. So the participant
     * for ..a, .b, .c, etc should be the same. To do so all "ids" are stored
     * in the mainSteps hashtable.
     */
    void buildParticipantForAlternative(IStep s)
    {
        // The parent is the text before the first dot: "8.1.2b" gives "8".
        String parentId = GetParentStep(s.getId());
        String p = (String)mainStepParticipants.get(parentId);
        if (p == null)
        {
            log.warn("No participant for alternative step '" +s.getId()+ "' / parentId '" + parentId + "'");
        }
        s.setParticipant(p);
    }

    /**
     * Given the id alternative step id, obtain the id of the main step it belongs to.
     */
    static public String GetParentStep(String id)
    {
        //example: 8.1.2b -> parent is 8
        String[] s = id.split("\\.");
        // Only an id made solely of dots splits into no parts; an empty id yields the empty
        // string.
        if (s.length == 0) return null;
        // An id without a dot is its own parent, so "3a" looks up "3a".
        return s[0];
    }    

    static Logger log = Logger.getLogger(StepBuilder.class.getName());



}
