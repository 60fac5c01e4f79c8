/*
 * Turns a CompleterRef into a value; may throw N_2 or v.a_2.
 */
package app.concurrent;

import D.N_2;

public interface Resolver {
	public Object resolve(CompleterRef completer) throws N_2, v.a_2;
}
