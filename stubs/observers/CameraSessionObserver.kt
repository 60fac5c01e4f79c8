// The preview screen's name for the app's own LifecycleBridge (binds the settings to the session's config).
package observers

typealias CameraSessionObserver = app.lorravel.service.LifecycleBridge
