/*
 * Keeps only the cameras whose Camera2 camera id equals the controller's configured camera
 * selection, so the camera selector sees only the chosen device.
 */
package app.lorravel.service;

import androidx.core.util.Preconditions;

import camera.CameraSelectorFilter;
import camera2.CameraInfoImpl;
import camerainfo.CameraDetails;
import camerainfo.FilterId;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class Camera2Filter implements CameraSelectorFilter {

    public final YakkController service;

    public Camera2Filter(YakkController service) {
        this.service = service;
    }

    @Override
    public final ArrayList filter(List list) {
        Intrinsics.checkNotNull(list);
        ArrayList list2 = new ArrayList();
        for (Object obj : list) {
            CameraDetails implementation = ((CameraDetails) obj).getImplementation();
            // Every entry must wrap a Camera2 implementation; any other entry fails the whole call
            // with an IllegalArgumentException instead of being skipped.
            Preconditions.checkArgument(implementation instanceof CameraInfoImpl, "CameraInfo doesn't contain Camera2 implementation.");
            // This is an exact string match against the live config, so a new cameraSelect value
            // applies on the next call. Input order is kept, and an empty list gives an empty
            // result.
            if (Intrinsics.areEqual(((CameraInfoImpl) implementation).camera2Info.impl.cameraId, service.config.cameraSelect)) {
                list2.add(obj);
            }
        }
        return list2;
    }

    @Override
    public final FilterId getIdentifier() {
        // Reports the interface's default identifier rather than one of its own.
        return CameraSelectorFilter.DEFAULT_ID;
    }
}
