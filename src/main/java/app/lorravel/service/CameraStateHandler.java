/*
 * Function reference to YakkService.onCameraStateChange. It turns a camera state into a
 * notification title and posts it with the hint "Tap to change settings". The state's type is
 * mapped through StateOrdinals to an index from 0 to 4. Indexes 3 and 4 share the "Stopped" title,
 * and any other index throws.
 */
package app.lorravel.service;

import android.app.NotificationManager;

import camera.CameraStatus;
import camera2.StateOrdinals;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import bk.appz.yakk.YakkService;

public final class CameraStateHandler extends FunctionReferenceImpl implements Function1 {

    public CameraStateHandler(YakkService service) {
        // Arity 1 with the given service as receiver. The strings are only the referenced method's
        // name and signature.
        super(1, service, YakkService.class, "onCameraStateChange", "onCameraStateChange(Landroidx/camera/core/CameraState;)V", 0);
    }

    @Override
    public final Object invoke(Object p0) {
        CameraStatus cameraState = (CameraStatus) p0;
        Intrinsics.checkNotNullParameter(cameraState, "p0");
        YakkService service = (YakkService) this.receiver;
        String itemName;
        // For example, index 2 gives "Yakk: Running". A type with no mapped index reaches default
        // and throws NoWhenBranchMatchedException.
        switch (StateOrdinals.indexOf(cameraState.type)) {
            case 0:
                itemName = "Yakk: Initializing";
                break;
            case 1:
                itemName = "Yakk: Starting";
                break;
            case 2:
                itemName = "Yakk: Running";
                break;
            case 3:
            case 4:
                itemName = "Yakk: Stopped";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        NotificationManager notificationManager = service.getNotificationManager();
        // Without a notification manager, the state change is dropped with no notice.
        if (notificationManager != null) {
            YakkService.showErrorNotification(service, notificationManager, itemName, "Tap to change settings");
        }
        return Unit.INSTANCE;
    }
}
