package galberio.usecase.pattern;

/**
 * Responsible for the validation of textual step expecified
 * in the XML file
 * @see IValidate
 */
public class ValidateStep implements IValidate {
	/**
	 * Messages accumulate across calls and are never cleared.
	 */
	private StringBuffer innerLog = new StringBuffer("");
	private IPatternMatcher pm = new PatternMatcher();
	
	public boolean validateMainStep(String step){
		return validate(step, "ActorPatternFile", "actors");
	}
	public boolean validateAlternativeStep(String s){
		return validate(s, "AlternativePatternFile", "alternatives");
	}
	/**
	 * True when a pattern of the file named by the property patternFile matches the step with at
	 * least one group.
	 */
	private boolean validate(String step, String patternFile, String kind){
		boolean b = true;
		// A new reader on each call, because matching consumes it.
		IPatternReader pr = PatternReaderFactory.Get(patternFile);
		String r[] = pm.match(step,pr);
		if(r==null)
			b = false;
		if(r!=null && r.length == 0){
			b = false;
		}
		if(!b){
			innerLog.append("Step >>"+step+"<< does not match the "+kind+" patterns.\n");	
		}
			
		return b;
	}
	public String getLog() {
		return innerLog.toString();
	}

}
