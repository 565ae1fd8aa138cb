package lanrelio.data;

import java.util.ArrayList;

/**
 * A list of constraints between variables.
 */
public class ConstraintList extends ArrayList {
}
