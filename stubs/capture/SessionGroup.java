// Stand-in for a camera2 capture-callback group; library internal that no job reaches; compiles only.
package capture;

import java.util.List;

import app.camera.task.StreamOwner;

public class SessionGroup {
    public List<StreamOwner> members;
}
