// Stand-in for an R8 lambda group; library internal that no job reaches; compiles only.
package tasks;

public class IndexedTask implements Runnable {
    public IndexedTask(int kind, Object target) {
    }

    @Override
    public void run() {
    }
}
