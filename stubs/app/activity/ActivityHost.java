// Stand-in for an androidx activity/fragment host lambda target; library internal that no job reaches; compiles only.
package app.activity;

public class ActivityHost {
    public static void refresh(ActivityHost host) {
    }
}
