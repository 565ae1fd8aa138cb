package galberio.usecase.pattern;

/**
 * Both methods return true when the given step text passes validation.
 */
public interface IValidate {
	/**
	 * Validate if a main step is a actor or a system step.
	 * @param s
	 * @return
	 */
	boolean validateMainStep(String s);
	
	/**
	 * Validate if a main step is a conditional structure.
	 * @param s
	 * @return
	 */
	boolean validateAlternativeStep(String s);
}
