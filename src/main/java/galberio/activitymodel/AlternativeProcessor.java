/*
 * Classifies the action text of an alternative by trying the repeat, end and continue patterns in
 * that order. The patterns come from files named in the configuration, and the first that matches
 * decides the type. A repeat match also captures the id of the step to go back to, which is read
 * through getRepeatedId after findType.
 */
package galberio.activitymodel;

import java.io.File;

import galberio.configuration.Configuration;
import galberio.usecase.pattern.IPatternMatcher;
import galberio.usecase.pattern.IPatternReader;
import galberio.usecase.pattern.PatternMatcher;
import galberio.usecase.pattern.PatternReader;

class AlternativeProcessor {
	public static final  int REPEAT = 1;
	public static final int END = 2;
	public static final int CONTINUE = 3;
	public static final int REPLACE = 4;
	IPatternReader reader;
	IPatternMatcher match = new PatternMatcher();
	String repeatedId = null;
	
	public AlternativeProcessor() {
		
	}

	public int findType(String s) {
		String r[];
		// Only this text's captured id counts.
		repeatedId = null;
		File f = Configuration.GetFile("RepeatPatternFile");
		reader = new PatternReader(f);	
		r = match.match(s,reader);
		if (r!=null) { 
			if (r.length > 0 ) repeatedId = r[0];
			else ActivityDiagramGenerator.log.warn("A repeat step without repeatedId: "+s);
			return REPEAT;
		}
		f = Configuration.GetFile("EndPatternFile");
		reader = new PatternReader(f);
		r = match.match(s,reader);
		if (r!=null) {
			return END;
		}

		f = Configuration.GetFile("ContinuePatternFile");
		reader = new PatternReader(f);
		r = match.match(s,reader);		
		if (r!=null) {
			return CONTINUE;
		}
		
		ActivityDiagramGenerator.log.fatal("No type found for text: "+s);
		// -1 means no pattern matched, and the generator only logs it.
		return -1;
	}

	public String getRepeatedId() {
		if (repeatedId == null) {
			ActivityDiagramGenerator.log.fatal("No repeatedId available. Returning null.");
		} 
		return this.repeatedId;
	}
	
	/**
	 * Ids that contain a dot, such as "3.2", name alternative steps, while "3" does not.
	 */
	public boolean isAlternative(String id) {
		return id.indexOf('.')!=-1;
	}
}
