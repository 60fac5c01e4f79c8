// Stand-in for ComponentActivity.ReportFullyDrawnExecutorImpl; library internal that no job reaches; compiles only.
package app.activity;

public class ActionRunner {
    public Runnable pendingAction;
}
