package galberio.usecase.pattern;

/**
 * The reader is an Iterator, so matching advances it; reuse needs a fresh one.
 */
public interface IPatternMatcher {
	/**
	 * <p>
	 * Matches the text against the given pattern
	 * </p>
	 * Returns null if no pattern matches or no patter
	 * available
	 * @param text
	 * @param patternReader
	 * @return
	 */
	public String[] match(String text, IPatternReader patternReader);
}
