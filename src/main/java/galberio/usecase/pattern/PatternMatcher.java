package galberio.usecase.pattern;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.apache.regexp.RE;

/**
 * A regular expression pattern matcher
 * @see IPatternMatcher
 */
public class PatternMatcher implements IPatternMatcher {
	/**
	 * Returns the groups of the first pattern that matches the text.
	 * @param text
	 * @param patternReader
	 * @return
	 */
	public String[] match(String text, IPatternReader patternReader) {
		ArrayList info = null;
		String p = "";
		RE re;
		// Patterns are tried in reader order; the first match wins and the rest of the reader is
		// left unread.
		while( patternReader.hasNext() ) {
			p = (String)patternReader.next();
			re = new RE(p);
			if (re.match(text)) {
				info = getInfo(re);
				log.debug("Match found for '"+text+"' with pattern '"+p+"' and info: " + info);
				break;
			}
			log.debug("No match found for '"+text+"' with pattern '"+p+"'");
		}
		// Null means no pattern matched; a match without groups gives an empty array.
		if( info == null )
			return null;
			
		String[] result = new String[info.size()];
		for (int i = 0; i < info.size(); i++) {
			result[i] = (String) info.get(i);
		}
		return result;
	}

	/** A wrapper method for the RE.getParen() method.
	 * It helps to extract the information after
	 * a match is found
	 * @param re
	 * @return
	 */
	private ArrayList getInfo(RE re) {
		ArrayList info = new ArrayList();
		// Group 0, the whole match, is skipped. Null groups are skipped too, and the scan stops at
		// the fourth null: nullCount 3 > 2. So up to three unmatched groups may lie between
		// matched ones.
		int nullNumber = 2;
		int nullCount = 0;
		for (int i = 1; i < 1000; i++) {
			String group = re.getParen(i);
			if (group == null) {
				if(nullCount++ > nullNumber)
					return info;
				continue;
			}
			info.add(group);
		}
		return info;
	}

	static Logger log = Logger.getLogger(PatternMatcher.class.getName());

}
