/*
 * Holds the state shared by the camera option tasks: the active flag, the single completer waiting
 * for an option update, and whether an update still has to reach the camera. OptionsApplyTask
 * fills these, ActiveStateTask reacts to active changes, and DispatchTask kind 0 settles the
 * request.
 */
package app.camera;

import app.camera.config.CaptureStrategy;
import app.camera.config.Option;
import app.camera.config.OptionsContainer;

import app.concurrent.CompleterRef;

import app.device.Camera;

import app.executor.TaskExecutor;

import java.util.Set;

public final class Camera2Control {
    public boolean active = false;
    public final Object lock = new Object();
    public CompleterRef pendingCompleter;
    public boolean pendingUpdate = false;
    public final Camera camera;
    public OptionsBuilder captureOptions = new OptionsBuilder(3);
    public final TaskExecutor executor;

    public Camera2Control(Camera camera, TaskExecutor executor) {
        this.camera = camera;
        this.executor = executor;
    }

    /**
     * Copies every stored option into the given builder with ALWAYS_OVERRIDE, so these values
     * replace any the builder already holds for the same option. The listing and the reads happen
     * under lock.
     */
    public final void applyOptionsTo(OptionsBuilder optionsBuilder) {
        synchronized (this.lock) {
            OptionsContainer optionsContainer = this.captureOptions.options;
            CaptureStrategy captureStrategy = CaptureStrategy.ALWAYS_OVERRIDE;
            for (Option option : (Set<Option>) optionsContainer.listOptions()) {
                optionsBuilder.options.put(option, captureStrategy, optionsContainer.retrieve(option));
            }
        }
    }
}
