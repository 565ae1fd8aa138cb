package galberio.usecase;

import java.util.Iterator;

import galberio.configuration.Configuration;

import org.apache.log4j.Logger;

/**
 * The key of this class is that the template that is using plays an important role.
 * Depending on the use case template the iteratos are retrieved. For now only two template
 * are supported:
 * 
 * <ul>
 * <li>template01 - use cases with steps as main steps and preconditions </li>
 * <li>template02 - use cases with alternavives steps</li>
 * </ul>
 * 
 * The template type is decided using the property <code>Template</code> in the 
 * configuration file.
 */



public class UseCaseIteratorFactory
{
	private UseCaseIteratorFactory()
	{
	
	}

	private final static int TEMPLATE01 = 1;
	private final static int TEMPLATE02 = 2;

	/**
	 * Knowing the template of a use case, the test objective iterators are retrieved.
	 */
	private static int TemplateType()
	{
		// The property is read on every call, so each iterator request sees the current
		// configuration.
		String template = Configuration.Get("Template");
		if (template == null)
		{
			log.warn("Template property not found in config. file. Using template01");
			return TEMPLATE01;
		}

		// Matching is exact and case-sensitive; any other value falls back to template01 with an
		// error.
		if (template.compareTo("template02") ==0) return TEMPLATE02;
		
		if (template.compareTo("template01") ==0) return TEMPLATE01;
		
		log.error("Template name >" + template + "< not found. Using template01");
		return TEMPLATE01;
	}
	
	
		
	public static Iterator GetIteratorPreevaluatedSteps(UseCaseXML uc, IStep s)
	{
		// Pre-evaluated steps are preconditions under template01 and alternatives under
		// template02.
		int templateType = TemplateType();
		
		if (templateType == TEMPLATE01)
		{
			// A null step only logs a warning and is still passed on.
			if (s == null)	log.warn("You want an iterator to traverse preconditions of  a step but the step is null.");
			log.debug("Returning iterator for pre sequences (template01)");
			return uc.iteratorPreSequence(s);
		}
		else if (templateType == TEMPLATE02)
		{
			log.debug("Returning iterator for alternative sequences (template02)");
			return uc.iteratorAlternativeSequence(s);
		}
		// TemplateType returns only the two constants, so this line is not reached.
		log.fatal("You must not be here");
		return null;
	}
	

	public static Iterator GetIteratorPostevaluatedSteps(UseCaseXML uc, IStep s)
	{
		// Post-evaluated steps are invariants under template01 and error sequences under
		// template02.
		int templateType = TemplateType();
				
		if (templateType == TEMPLATE01)
		{
			if (s == null)	log.warn("You want an iterator to traverse postconditions of  a step but the step is null.");
			return uc.iteratorInvSequence(s);
		}
		else if (templateType == TEMPLATE02)
		{
			return uc.iteratorErrorSequence(s);
		}

		log.fatal("You must not be here");
		return null;
	}



	static Logger log = Logger.getLogger(UseCaseIteratorFactory.class.getName());



}
