package observers

/** The preview screen's name for LifecycleBridge (binds the settings to the session's config). */
typealias CameraSessionObserver = app.lorravel.service.LifecycleBridge
