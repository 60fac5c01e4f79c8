/*
 * Adapts option updates to the Resolver callback: resolve hands the completer to an
 * OptionsApplyTask on the control's executor and returns at once with a label naming the
 * operation. Kind 0 schedules OptionsApplyTask kind 1, and any other kind schedules kind 0. The
 * completer is settled later, not here.
 */
package app.camera;

import app.concurrent.CompleterRef;
import app.concurrent.Resolver;

public final class CaptureOptionsTask implements Resolver {
    public final int kind;
    public final Camera2Control control;

    public CaptureOptionsTask(Camera2Control camera2Control, int i) {
        this.kind = i;
        this.control = camera2Control;
    }

    @Override // app.concurrent.Resolver
    public final Object resolve(CompleterRef completer) {
        switch (this.kind) {
            case 0:
                Camera2Control camera2Control = this.control;
                camera2Control.executor.execute(new OptionsApplyTask(camera2Control, completer, 1));
                return "addCaptureRequestOptions";
            default:
                Camera2Control targetControl = this.control;
                targetControl.executor.execute(new OptionsApplyTask(targetControl, completer, 0));
                return "clearCaptureRequestOptions";
        }
    }
}
