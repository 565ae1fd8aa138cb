package galberio.usecase.pattern;

import java.util.Iterator;

/**
 * Each next yields a pattern String; getPatternName names that same entry.
 */
public interface IPatternReader extends Iterator {
	/**
	 * Returns the name of the current pattern to validate against
	 * @return
	 */
	String getPatternName();
}
