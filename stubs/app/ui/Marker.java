// Stand-in for an R8 constructor marker; library internal that no job reaches; compiles only.
package app.ui;

public class Marker {
}
