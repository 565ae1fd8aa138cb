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
		boolean b = false;
		// A new reader on each call, because matching consumes it.
		IPatternReader pr = PatternReaderFactory.Get("ActorPatternFile");
		String r[] = pm.match(step,pr);
		if(r==null)
			b = false;
		if(r!=null && r.length == 0){
			b = false;
		}
		if(!b){
			innerLog.append("Step >>"+step+"<< does not match the actors patterns.");	
		}
			
		return b;
	}
	public boolean validateAlternativeStep(String s){
		boolean b = false;
		
		return b;
	}
	public String getLog() {
		return innerLog.toString();
	}

}
