/*
 * Runs a camera foreground service that hosts one Yakk instance at a time and acts as its own
 * LifecycleOwner, with the Android callbacks driving a LifecycleRegistry by hand. onCreate checks
 * permissions, goes foreground with a status notification and launches a coroutine that drains a
 * one-slot request channel. Each onStartCommand offers a request, and each request consumed runs
 * startYakk, which releases any current Yakk, wires a new controller, bridge and wake-up listener,
 * then creates a fresh Yakk. Start failures replace the ongoing notification with an error text,
 * while permission failures post a separate notification and stop the service. onDestroy closes
 * the channel, releases Yakk and then dispatches ON_STOP and ON_DESTROY.
 */
package bk.appz.yakk

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.text.Html
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import app.lorravel.service.LifecycleBridge
import camera.CameraBusyException
import camera.CameraInitException
import core.Yakk
import app.lorravel.service.YakkBinder
import app.lorravel.service.CameraStateHandler
import app.lorravel.service.YakkController
import app.lorravel.service.CameraPreferenceConfigurer
import app.lorravel.service.WakeUpManager
import java.net.BindException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The mutable fields yakk, bridge and initRequestsChannel are read and replaced by both the
 * companion's startYakk and the instance callbacks.
 */
class YakkService : Service(), LifecycleOwner {

    companion object {

        /**
         * Performs one start attempt and is called one at a time from the consumer loop in
         * onCreate. An existing Yakk is awaited to release before the new session is built, and
         * service.yakk is only reassigned when Yakk.create succeeds. Every exception is caught
         * here, so a failed start never ends the consumer loop.
         */
        @JvmStatic
        suspend fun startYakk(service: YakkService) {
            if (service.yakk == null) {
                Timber.i("Initializing Yakk")
            } else {
                val start = System.currentTimeMillis()
                service.yakk?.awaitRelease()
                val elapsed = System.currentTimeMillis() - start
                Timber.i("Closing Yakk took %d ms", elapsed)
            }
            try {
                val start = System.currentTimeMillis()
                val ctx = YakkController(service, service)
                val lifecycleObserver = CameraPreferenceConfigurer()
                val sessionBridge = LifecycleBridge(lifecycleObserver, ctx)
                // The bridge is registered on the service lifecycle before Yakk exists, so the
                // observer sees the lifecycle events dispatched from then on. The previous
                // session's bridge is unbound first, so only the new session follows the settings.
                service.bridge?.onDestroy(service)
                service.bridge = sessionBridge
                service.lifecycle.addObserver(sessionBridge)
                // The wake-up listener is attached before Yakk.create receives ctx.
                ctx.stateListener = WakeUpManager(service)
                // coroutineScope returns only after any children launched inside it complete and
                // rethrows their failures, so errors from create reach the catch blocks below.
                service.yakk = coroutineScope {
                    Yakk.create(ctx)
                }
                service.yakk?.let {
                    // Observing with the service as LifecycleOwner keeps the observer active only
                    // while the registry is at least STARTED, and removes it at ON_DESTROY. If the
                    // camera or any part of its info is null, no observer is added.
                    it.cameraSource.session.camera?.cameraInfo?.cameraState?.observe(
                        service
                    ) { state ->
                        Timber.d("Camera state: %s", state)
                        // A new CameraStateHandler is built for every state change.
                        CameraStateHandler(service).invoke(state)
                    }
                }
                Timber.i("Starting Yakk took %d ms", System.currentTimeMillis() - start)
            } catch (e: CancellationException) {
                // Start was cancelled, nothing to report
            } catch (e: CameraInitException) {
                // A busy camera gets a user-facing hint and is not logged. Any other cause is
                // logged with its stack trace and gets the generic text.
                val content = if (e.cause is CameraBusyException) {
                    "Failed to open camera, please stop all other Apps that might use the camera and restart Yakk"
                } else {
                    Timber.e(e, "Failed to initialize camera")
                    "Unable to access camera due to an unknown error, please restart Yakk and try again."
                }
                // Id 1 is the id used by startForeground, so this replaces the ongoing
                // notification's content rather than adding a second one.
                service.getNotificationManager()?.let { notificationManager ->
                    try {
                        notificationManager.notify(
                            1,
                            service.buildNotification(
                                title = "Yakk: Error",
                                smallIcon = 2131230877,
                                content = content
                            )
                        )
                    } catch (err: Exception) {
                        Timber.e(err, "Failed to update ongoing notification")
                    }
                }
            } catch (e: IllegalArgumentException) {
                // Per its log message, an IllegalArgumentException here is taken to mean there is
                // no front camera.
                Timber.w(e, "Can not bind to camera, no FRONT_CAMERA present")
                service.getNotificationManager()?.let { notificationManager ->
                    showErrorNotification(
                        service = service,
                        notificationManager = notificationManager,
                        title = "Yakk: Error",
                        content = "No Front camera detected"
                    )
                }
            } catch (e: BindException) {
                Timber.w(e, "Failed to bind to MJPEG streaming port")
                service.getNotificationManager()?.let { notificationManager ->
                    showErrorNotification(
                        service = service,
                        notificationManager = notificationManager,
                        title = "Yakk: Error",
                        content = "MJPEG streaming port is already in use, camera streaming is disabled. Please restart Yakk and try again."
                    )
                }
            } catch (e: Exception) {
                Timber.e(
                    e,
                    "Could not initialize Yakk due to an unexpected error %s",
                    e.message
                )
                service.getNotificationManager()?.let { notificationManager ->
                    showErrorNotification(
                        service = service,
                        notificationManager = notificationManager,
                        title = "Yakk: Error",
                        content = "Could not start Yakk due to an unexpected error, please restart app and try again."
                    )
                }
            }
        }

        /**
         * Posts under id 1, so the foreground notification itself shows the error. Any failure
         * while building or posting is logged and swallowed, so the error paths in startYakk
         * cannot throw from here.
         */
        @JvmStatic
        fun showErrorNotification(
            service: YakkService,
            notificationManager: NotificationManager,
            title: String,
            content: String
        ) {
            try {
                notificationManager.notify(
                    1,
                    service.buildNotification(
                        title = title,
                        smallIcon = R.drawable.ic_outline_warning_24,
                        content = content
                    )
                )
            } catch (err: Exception) {
                Timber.e(err, "Failed to update ongoing notification")
            }
        }

        /**
         * Maps a preference flag to a label and a colour name that buildNotification passes as
         * format arguments. For example, true gives ("Enabled", "green").
         */
        fun statusFor(enabled: Boolean): Pair<String, String> {
            return when (enabled) {
                true -> Pair(
                    "Enabled",
                    "green"
                )

                false -> Pair(
                    "Disabled",
                    "lighter_gray"
                )
            }
        }
    }

    /**
     * Assigned inside the coroutine launched in onCreate. It stays null if onCreate returned
     * early, and onStartCommand then only logs.
     */
    var initRequestsChannel: Channel<Unit>? = null
    /**
     * The current instance; startYakk replaces it and onDestroy releases it.
     */
    var yakk: Yakk? = null
    /**
     * The current session's observer; startYakk unbinds it before registering the next one.
     */
    var bridge: LifecycleBridge? = null
    /**
     * Backs lifecycle, and through it lifecycleScope and the camera state observer.
     */
    val lifecycleRegistry = LifecycleRegistry(this)
    val binder = YakkBinder()
    /**
     * Lazy, so the system service is only looked up on first use, after the context is attached.
     */
    val notificationManagerLazy = lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
    }

    /**
     * Uses notification id 2 on the "Yakk:errors" channel, so it stands apart from the foreground
     * notification (id 1). Tapping it opens MainActivity.
     */
    fun showCameraPermissionError() {
        val contentIntent = PendingIntent.getActivity(
            this@YakkService,
            1,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(
            this,
            "Yakk:errors"
        ).apply {
            setSmallIcon(R.drawable.ic_baseline_warning_amber_24)
            setContentTitle("Yakk: Error")
            setContentText("Yakk can not start without Camera permission")
            setContentIntent(contentIntent)
        }.build()
        val manager = getNotificationManager()
        manager?.notify(2, notification)
    }

    /**
     * Reads both preferences on every call, so each rebuilt notification shows the current
     * settings, and a missing key counts as false.
     */
    fun buildNotification(
        title: String,
        smallIcon: Int,
        content: String
    ): Notification {
        val contentIntent = PendingIntent.getActivity(
            this@YakkService,
            1,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        val notificationLayout = RemoteViews(packageName, 2131492969)
        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        notificationLayout.setTextViewText(2131296760, title)
        // For example, with motion_detect unset: statusFor(false) gives ("Disabled",
        // "lighter_gray"), those fill the string resource's two placeholders, and the result is
        // parsed as HTML.
        val motionDetect = statusFor(preferences.getBoolean("motion_detect", false))
        val text =
            getString(
                2131755120,
                motionDetect.first,
                motionDetect.second
            )
        // The two-argument fromHtml exists from API 24; older versions use the single-argument
        // form.
        val motionDetectStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
        } else {
            Html.fromHtml(text)
        }
        notificationLayout.setTextViewText(2131296556, motionDetectStatus)
        val cameraStream = statusFor(preferences.getBoolean("camera_stream", false))
        val text2 =
            getString(2131755058, cameraStream.first, cameraStream.second)
        val cameraStreamStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text2, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
        } else {
            Html.fromHtml(text2)
        }
        notificationLayout.setTextViewText(2131296364, cameraStreamStatus)
        // Unlike showCameraPermissionError, this uses the "Yakk:default" channel.
        val builder =
            NotificationCompat.Builder(this, "Yakk:default")
        builder.setContentTitle(title)
        builder.setContentText(content)
        builder.setSmallIcon(smallIcon)
        builder.setContentIntent(contentIntent)
        builder.setContent(notificationLayout)
        builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        return builder.build()
    }

    fun getNotificationManager(): NotificationManager? {
        return notificationManagerLazy.value
    }

    override val lifecycle: Lifecycle get() {
        return lifecycleRegistry
    }

    /**
     * Dispatches ON_START and returns null; onBind ignores that value and returns binder.
     */
    fun handleBind(intent: Intent): IBinder? {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        return null
    }

    /**
     * ON_CREATE is dispatched before super.onCreate.
     */
    fun handleCreate() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        super.onCreate()
    }

    /**
     * ON_DESTROY cancels lifecycleScope and removes lifecycle-bound observers such as the camera
     * state observer.
     */
    fun handleDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? {
        handleBind(intent)
        return binder
    }

    /**
     * A checkSelfPermission result of 0 is PERMISSION_GRANTED.
     */
    override fun onCreate() {
        handleCreate()
        val hasCameraPermission =
            ContextCompat.checkSelfPermission(
                this,
                "android.permission.CAMERA"
            ) == 0
        // From API 34 the foreground camera permission must be granted too, or the service does
        // not start.
        val canStart = if (Build.VERSION.SDK_INT >= 34) {
            hasCameraPermission && ContextCompat.checkSelfPermission(
                this,
                "android.permission.FOREGROUND_SERVICE_CAMERA"
            ) == 0
        } else {
            hasCameraPermission
        }
        if (canStart.not()) {
            Timber.w("YakkService can not start without CAMERA permission")
            showCameraPermissionError()
            stopSelf()
            return
        }
        try {
            val notification = buildNotification(
                title = "Yakk: Starting",
                smallIcon = R.drawable.ic_outline_warning_24,
                content = "Acquiring access to camera"
            )
            // From API 30 the start names the camera foreground-service type, while older versions
            // leave it to the manifest.
            if (Build.VERSION.SDK_INT >= 30) {
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA)
            } else {
                startForeground(1, notification)
            }
            // Starts Yakk for every init request sent from onStartCommand
            lifecycleScope.launch {
                // Capacity 1 lets one request wait while a start runs. For example, three start
                // commands during a running start: the first is buffered, the next two fail as
                // full, and exactly one more start follows.
                val requests = Channel<Unit>(1)
                initRequestsChannel = requests
                // The loop ends when onDestroy closes the channel or when lifecycleScope is
                // cancelled.
                for (request in requests) {
                    startYakk(this@YakkService)
                }
            }
        } catch (securityException: SecurityException) {
            // startForeground throws SecurityException when the foreground start is not permitted;
            // the service then stops, as it does in the permission check above.
            Timber.w("Failed to start YakkService: %s", securityException.message)
            showCameraPermissionError()
            stopSelf()
            return
        }
    }

    override fun onDestroy() {
        Timber.d("onDestroy YakkService")
        // After closing, trySend in onStartCommand reports closed instead of queueing.
        initRequestsChannel?.close()
        // Release is launched before handleDestroy dispatches ON_DESTROY, which cancels
        // lifecycleScope; on the main thread the launch runs at once and awaitRelease closes
        // everything without suspending, so the release is done before that.
        lifecycleScope.launch {
            yakk?.awaitRelease()
        }
        handleDestroy()
    }

    /**
     * The default onStartCommand calls this method, so every start command dispatches ON_START
     * again.
     */
    override fun onStart(intent: Intent?, startId: Int) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        super.onStart(intent, startId)
    }

    /**
     * Offers one init request without blocking. A null result means the channel does not exist
     * yet, a failed but open result means a request is already queued, and a closed result means
     * the service is being destroyed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val result = initRequestsChannel?.trySend(Unit)
        if (result == null) {
            Timber.w("initRequestsChannel is not initialized")
        } else {
            if (result.isFailure && !result.isClosed) {
                Timber.w("Skip dispatching init request, channel is full")
            } else if (result.isClosed) {
                Timber.e("Trying to send init request to a closed channel")
            }
        }
        // The superclass call invokes onStart and returns the default restart mode.
        return super.onStartCommand(intent, flags, startId)
    }
}
