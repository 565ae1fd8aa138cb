package galberio.usecase.pattern;

import java.io.File;

import galberio.configuration.Configuration;

import org.apache.log4j.Logger;

/**
 * {@inheritDoc}
 * @see IPatternReader
 */
public class PatternReaderFactory {
	/**
	 * Not instantiable; use Get.
	 */
	private PatternReaderFactory() {}

	/**
	 * Returns a new Pattern Reader reader to work with.
	 * It obtains the Idiom file an delegates the creation of the new reader
	 * to the PatternReader reader
	 * <p>
	 * This method requires 2 properties to work in the ini.txt (config) file:
	 * <br>
	 * The property 'Idiom' is a value representing the actual
	 * idiom of work. ie <code>Idiom=EN</code>;
	 * <br>
	 * the property 'IdiomDirectory_&lt;Idiom'> hold the name of
	 * the directory where all the idiom tree works ad
	 * resides as xml pattern files for the actual idiom.
	 * 
	 * @param type The type of pattern requested. Actually it is a 
	 * corresponding property when looking in the config file.
	 * @return
	 */
	private static IPatternReader GetPatternReader(String type) {
		// To properly read the right file we need to know in what 
		//context are we working. This context is the idiom we are 
		//working in. A idiom is a set of regular expressions used to interpret 
		//the use case. The default (and original) idiom is English.
		String idiom = Configuration.Get("Idiom");
		// Without an Idiom property, EN is used.
		if( idiom == null ) {
			log.info("No property 'Idiom' found in config file." +
				"Using EN idiom.");
			idiom = "EN";
		}
		// The property name is built from the idiom, e.g. Idiom=ES reads IdiomDirectory_ES;
		// without it, "." is used.
		String dir = Configuration.Get("IdiomDirectory_" + idiom );
		if( dir == null) {
			log.info("No property 'IdiomDirectory_" + idiom + "' found in config file." +
				"Using actual directory" );
			dir = ".";
		}
		// type is the name of a config property that holds the file name, e.g. "ActorPatternFile".
		String fileName = Configuration.Get(type);
		if(fileName == null) {
			log.warn("No property '" + type + "' found in config file." +
				" An ugly null pointer exception is coming soon.");
		}
		// Path is GetPath + "/" + dir + "/" + fileName; a missing file name is concatenated as the
		// literal "null".
		String patternFile = Configuration.GetPath() + "/" + dir + "/" + fileName;
		if(patternFile == null) {
			log.error("Pattern file not found: '" + patternFile + "'.");
		}
		
		File f = new File(patternFile);
		// A missing file is only logged here; the PatternReader constructor then throws
		// UseCaseXMLException when it opens the file.
		if(!f.exists()) {
			log.error("File not found: '" + f + "'.");
		}
		IPatternReader pReader = new PatternReader( f );
		log.debug("Pattern reader created: " + f );
		return pReader;
	}

	/** Returns a new Pattern reader to work with
	 * @return
	 */
	static public IPatternReader Get(String type) {
		return GetPatternReader(type);
	}

	static Logger log = Logger.getLogger(PatternReaderFactory.class.getName());
}
