// Stand-in for an R8 lambda group holding a PreviewView; library internal that no job reaches; compiles only.
package tasks;

public class PreviewHolder {
    public Object target;
}
