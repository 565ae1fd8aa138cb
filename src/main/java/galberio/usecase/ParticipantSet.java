package galberio.usecase;

import java.util.HashSet;

/**
 * Participant just only registers a label for participant. The actor or system
 * name. This is because we can not say it's an actor yet.
 */
public class ParticipantSet extends HashSet
{
	/**
	 * Create new instance of Participants.
	 */
	public ParticipantSet()
	{
		// Holds lower-cased labels; a repeated participant is stored once.
		super();
	}

}
