// Stand-in for a checked exception named in Resolver.resolve's throws clause; library internal that no job reaches; compiles only.
package D;

public class N_2 extends Exception {
}
