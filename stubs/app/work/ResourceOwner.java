// Stand-in for a library resource owner; library internal that no job reaches; compiles only.
package app.work;

public class ResourceOwner {
    public Object resources;
}
