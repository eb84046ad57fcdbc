/*
 * Declares a Hashtable subtype that adds no fields or methods.
 */
package unnamed;

import java.util.Hashtable;

public final class ValueTable extends Hashtable{
}
