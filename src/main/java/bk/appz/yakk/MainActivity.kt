/*
 * Hosts the app's settings screen: the activity inflates a layout, adds a preference fragment to
 * it only on first creation, and closes itself at start when launched with a boot-start extra. The
 * fragment builds its entries from an XML resource, fills the camera choices from the camera
 * service, and wires click handlers for links, the feedback mail and the battery-optimization
 * screen. Permission state flows one way: missingPermissions() works out what is needed from the
 * switch settings and the SDK level. updatePermissionPreferences() and updateConfigErrors() turn
 * that state and the stored values into visible entries, icons and an error entry, on every resume
 * and on every preference change while resumed.
 */
package bk.appz.yakk

import android.Manifest
import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.content.pm.PackageManager
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
import android.text.InputType
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import callbacks.DialogSettingsErrorClickListener
import device.PermissionHelper
import app.lorravel.service.LabelTranslator
import app.lorravel.service.MainActivityHandler
import app.lorravel.service.NumberPreferenceChangeListener
import app.lorravel.service.PermissionDialogListener
import app.lorravel.service.PermissionRequestClickListener
import app.lorravel.service.PreferenceChangeHandler
import app.lorravel.service.PreferenceDefaults
import service.PreferenceLookup
import app.lorravel.service.StoreOrPermissionClickHandler
import timber.log.Timber

/**
 * Activity whose only content is the settings fragment; all settings work happens in the fragment.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // After recreation the fragment manager has already restored the fragment, so replacing
        // only on first creation keeps a second instance from being added.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.settings_layout, SettingsFragment(), null).commit()
        }
        PreferenceChangeHandler.watchedKeys
        PreferenceChangeHandler.refresh(this)

        // Lets the content draw behind the system bars, so the views themselves have to handle the
        // insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    override fun onStart() {
        super.onStart()
        // Only the presence of the extra is checked, not its value; such a launch finishes the
        // activity right after it starts, and the settings screen is never used.
        if(intent.hasExtra("bk.appz.yakk.MainActivity.START_AFTER_BOOT")){
            Timber.e("Calling finish(), no need to run this activity after starting background services")
            finish()
        }
    }

    /**
     * Listens to its own SharedPreferences only between onResume and onPause; changes made while
     * it is paused are covered by the full refresh in onResume instead.
     */
    class SettingsFragment : PreferenceFragmentCompat(), OnSharedPreferenceChangeListener {
        /**
         * Looked up once on first use, and the !! throws if the XML has no entry with this key.
         * The cached object outlives removePreference, which is what lets updateConfigErrors add
         * the same entry back later.
         */
        private val errorPreference by lazy { findPreference<Preference>("settings_error")!!   }
        /**
         * Lazy because the preference manager is only set up once the fragment is created; the !!
         * throws if it has no SharedPreferences.
         */
        private val sharedPreferences by lazy { preferenceManager.sharedPreferences!! }
        /**
         * Cached like the error entry, so updatePermissionPreferences can remove it from the
         * screen and add it back.
         */
        private val grantMissingPermissionsPreference by lazy { findPreference<Preference>("grant")!! }
        /**
         * Launchers are registered in field initializers because the Activity Result API requires
         * registration before the fragment reaches STARTED.
         */
        @JvmField
        val cameraPermissionLauncher =  registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result: Map<String, Boolean> ->
            val rationalePermissions = result.filter { shouldShowRequestPermissionRationale(it.key)  }
            if (rationalePermissions.isNotEmpty()) {
                openAppInfoPage()
            }
            updatePermissionPreferences()
        }
        /**
         * Ignores the granted flag, because updatePermissionPreferences reads the permission state
         * again by itself.
         */
        private val singlePermissionLauncher =  registerForActivityResult(ActivityResultContracts.RequestPermission()) { result: Boolean ->
            updatePermissionPreferences()
        }
        /**
         * A refusal sends the user to the app's details page to switch the permission on by hand;
         * the refresh then comes from onResume when the user returns.
         */
        private val notificationPermissionLauncher =  registerForActivityResult(ActivityResultContracts.RequestPermission()) { result: Boolean ->
            if (!result) {
                openAppInfoPage()
            } else {
                updatePermissionPreferences()
            }
        }
        /** The overlay settings page (start on boot); the result refreshes services and entries. */
        @JvmField
        val overlayPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityHandler(this, 5)::onActivityResult)
        @JvmField
        val batteryOptimizationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MainActivityHandler(this, 6)::onActivityResult)

        private fun getPrefs() : SharedPreferences = sharedPreferences

        override fun onResume() {
            super.onResume()
            // Runs on every resume because permissions and battery settings can change in system
            // screens while this fragment is paused and not listening.
            updatePermissionPreferences()
            updateConfigErrors()
            getPrefs().registerOnSharedPreferenceChangeListener(this)
            // Each numeric entry's text is set from the stored string, with the PreferenceDefaults
            // value when nothing is stored; an entry missing from the screen is skipped.
            val watchedPrefs = arrayOf("motion_threshold", "motion_threshold_ms")
            watchedPrefs.forEach { pref ->
                findPreference<EditTextPreference>(pref)?.also {
                    // Show the stored value without writing it back
                    it.isPersistent = false
                    // The listener is already registered at this point, so a persisted write could
                    // fire onSharedPreferenceChanged and start the permission flow just from
                    // opening the screen.
                    it.text = getPrefs().getString(pref, PreferenceDefaults.getDefault(pref) as String?)
                    it.isPersistent = true
                }
            }
        }

        override fun onPause() {
            super.onPause()
            // Pairs with the registration in onResume, so the listener never runs while the
            // fragment is paused.
            getPrefs().unregisterOnSharedPreferenceChangeListener(this)
        }

        /**
         * Any settings change re-checks permissions. If the user can still be shown a rationale
         * for at least one of them, an explanatory dialog comes first; otherwise the system
         * request is launched directly. A missing overlay permission opens its settings page
         * instead. The grant entry's handler does all of this.
         */
        override fun onSharedPreferenceChanged(pref: SharedPreferences?, key: String?) {
            // Runs for every key, not only permission-related ones, so changing any setting while
            // a permission is still missing goes through the grant entry's click handler again.
            missingPermissions().also {
                if(it.isNotEmpty()){
                    // A fresh handler with the same arguments as the grant entry's own listener is
                    // built each time, and its click method is called directly with that entry.
                    StoreOrPermissionClickHandler(this, grantMissingPermissionsPreference, 1).onPreferenceClick(grantMissingPermissionsPreference)
                }
            }
            // These run right after the grant flow starts, before any dialog or request returns;
            // the launcher callbacks and onResume refresh again afterwards.
            updatePermissionPreferences()
            updateConfigErrors()
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // All entries are inflated first; each findPreference below uses ?., so an entry
            // missing from the XML is skipped and not treated as an error.
            setPreferencesFromResource(R.xml.preferences, rootKey)

            findPreference<EditTextPreference>("motion_threshold")?.also {
                // Numeric keyboard only; the value is still stored as a String, which is why later
                // reads use getString followed by toInt.
                it.setOnBindEditTextListener { editText: EditText ->
                    editText.inputType = InputType.TYPE_CLASS_NUMBER
                }
                it.onPreferenceChangeListener = NumberPreferenceChangeListener(it, 0)
            }

            findPreference<EditTextPreference>("motion_threshold_ms")?.also {
                // Shows the current text with a unit, e.g. a stored "500" is displayed as "500
                // ms".
                it.summaryProvider = Preference.SummaryProvider<EditTextPreference> { preference -> "${preference.text} ms" }
                it.setOnBindEditTextListener { editText: EditText ->
                    editText.inputType = InputType.TYPE_CLASS_NUMBER
                }
                it.onPreferenceChangeListener = NumberPreferenceChangeListener(it, 1)
            }

            // Entries and entryValues are parallel arrays and must keep the same length and order:
            // index 0 is the automatic choice, followed by one item per camera id in cameraIdList
            // order.
            findPreference<ListPreference>("camera_select")?.apply {
                val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                val cameraList: Array<String> = cameraManager.cameraIdList

                // For example, a back camera with id "0" and a 4000 by 3000 active array is
                // labelled "Back Camera (4000 x 3000) [0]".
                entries = arrayOf("Auto Detect", *(cameraList.map { camId ->
                    val camChar = cameraManager.getCameraCharacteristics(camId)
                    // A facing value other than these three constants, or none at all, is labelled
                    // Unknown.
                    val camName = when (camChar.get(CameraCharacteristics.LENS_FACING)) {
                        CameraCharacteristics.LENS_FACING_FRONT -> "Front"
                        CameraCharacteristics.LENS_FACING_BACK -> "Back"
                        CameraCharacteristics.LENS_FACING_EXTERNAL -> "External"
                        else -> "Unknown"
                    }
                    // A missing active-array size falls back to an empty rectangle, so the label
                    // reads "(0 x 0)" and the lookup does not fail.
                    val camSize = camChar.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) ?: Rect(0, 0, 0, 0)

                    """$camName Camera (${camSize.width()} x ${camSize.height()}) [$camId]"""
                }).toTypedArray<String>())

                // The stored value is the raw camera id string, or "auto" for the first entry.
                entryValues = arrayOf("auto", *cameraList)
            }

            findPreference<ListPreference>("camera_rotation")?.apply {
                // Labels and values pair by index: "90°" stores "1", "180°" stores "2" and "270°"
                // stores "3".
                entries = arrayOf("Auto", "90°","180°","270°")
                entryValues = arrayOf("auto", "1", "2", "3")
            }

            findPreference<Preference>("leave_review")?.also {
                // This entry and the grant entry use the same handler class, told apart only by
                // the last argument: 0 here, 1 for grant.
                it.onPreferenceClickListener = StoreOrPermissionClickHandler(this, it, 0)
            }
            findPreference<Preference>("grant")?.also {
                it.onPreferenceClickListener = StoreOrPermissionClickHandler(this, it, 1)
            }
            findPreference<Preference>("send_feedback")?.also {
                it.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    // ACTION_SENDTO with a mailto URI is only matched by mail apps; the subject is
                    // fixed and the body starts empty.
                    Intent(Intent.ACTION_SENDTO).also { intent ->
                        intent.data = Uri.parse("mailto:support@help.example")
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Yakk: Settings Feedback")
                        intent.putExtra(Intent.EXTRA_TEXT, "")
                    }.let {
                        // When no app handles the intent, the click is reported as unhandled and
                        // the failure is only logged; the user is not told.
                        try {
                            startActivity(it)
                            true
                        } catch (e: ActivityNotFoundException) {
                            Timber.e(e, "Error in sending feedback mail")
                            false
                        }
                    }

                }
            }

            findPreference<Preference>("about")?.also {
                it.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    // Opens the app's listing page through ACTION_VIEW; as with feedback, a
                    // missing handler is only logged and the click returns false.
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=bk.appz.yakk"))
                    .let { intent ->
                        try {
                            startActivity(intent)
                            true
                        } catch (e: ActivityNotFoundException) {
                            Timber.e(e, "Error in launching AboutActivity")
                            false
                        }
                    }
                }
            }
            findPreference<Preference>("documentation")?.also {
                it.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    // openFaqUrl handles a missing browser itself, so this listener reports the
                    // click as handled every time.
                    openFaqUrl("https://help.example/docs")
                    true
                }
            }
            findPreference<Preference>("faq")?.also {
                it.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    openFaqUrl("https://help.example/docs/faq")
                    true
                }
            }

            findPreference<Preference>("background_access")?.also {
                it.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    // While optimization is still active, the system dialog to exempt this package
                    // is opened, falling back to the details page if no activity handles it. Once
                    // the app is exempt, the details page opens directly. The listener returns
                    // true in every branch.
                    if(!isBatteryOptimizationDisabled()){
                        Intent(ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${requireActivity().packageName}")).also { intent ->
                            try {
                                startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Timber.e(e, "Error in starting Intent for bypassing battery optimizations")
                                openAppInfoPage()
                                true;
                            }
                            true;
                        }
                    } else {
                        openAppInfoPage()
                    }
                    true
                }
            }
        }

        /**
         * Appends a fixed query string to the given URL, so callers pass a URL without its own
         * query. When no browser is found, a dialog is shown instead of a crash, and its button
         * only dismisses it.
         */
        fun openFaqUrl(url:String) {
            try {
                Intent(Intent.ACTION_VIEW, Uri.parse(url + "?utm_source=yakk&utm_medium=referral")).also { webIntent -> startActivity(webIntent) }
            } catch (e: ActivityNotFoundException) {
                AlertDialog.Builder(requireContext()).run {
                    setTitle("Couldn't launch browser")
                    setMessage("Device has no browser installed, please navigate to https://help.example from another device to view the FAQ section")
                    setPositiveButton("Close") { _, _ -> }
                    create().also { it.show() }
                }
            }
        }

        /**
         * Below API 23 this always returns true, since the optimization check exists only from
         * that level. From API 23 on, a null context or a missing PowerManager makes the safe call
         * skip the query, so the result is false.
         */
        fun isBatteryOptimizationDisabled() : Boolean {
           if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
               val powerManager = context?.let { ContextCompat.getSystemService(it, PowerManager::class.java) }
               val isIgnoringBatteryOptimizations = powerManager?.isIgnoringBatteryOptimizations(requireActivity().packageName) ?: false
               if(! isIgnoringBatteryOptimizations) {
                   return false
               }
           }
            return true
        }

        /**
         * Gives Java callers the name getMissingPermissions().
         */
        @JvmName("getMissingPermissions")
        fun missingPermissions() : LinkedHashSet<String> {
            val lazyPermissions = PreferenceLookup(0, this)
            // The LinkedHashSet drops the duplicates that come from both switches asking for the
            // same permissions, and keeps insertion order: CAMERA, then POST_NOTIFICATIONS, then
            // the overlay action. The dialog lists them in that order.
            val missingPermissions = LinkedHashSet<String>()

            missingPermissions.addAll(lazyPermissions("motion_detect", Manifest.permission.CAMERA))
            missingPermissions.addAll(lazyPermissions("camera_stream", Manifest.permission.CAMERA))

            // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is requested only
            // there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                missingPermissions.addAll(lazyPermissions("motion_detect", Manifest.permission.POST_NOTIFICATIONS))
                missingPermissions.addAll(lazyPermissions("camera_stream", Manifest.permission.POST_NOTIFICATIONS))
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val startOnBootSetting = findPreference<SwitchPreferenceCompat>("start_on_boot")
                // The added value is a settings action string, not a permission name; it is added
                // only on API 29+ when start on boot is checked and drawing over other apps is not
                // allowed. A missing start_on_boot entry counts as unchecked.
                if(startOnBootSetting?.isChecked == true && !Settings.canDrawOverlays(context)){
                    missingPermissions.add(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                }
            }
            return missingPermissions
        }

        fun showPermissionDialog(missingPermissions: LinkedHashSet<String>) {
            // Each element goes through LabelTranslator and gets a "● " prefix on its own line,
            // e.g. two permissions give two bulleted lines.
            val desc = missingPermissions.joinToString("\n● ", "● ", transform = LabelTranslator())
            AlertDialog.Builder(requireContext()).run {
                setTitle("Additional Permissions Requested")
                setMessage(
                "The application requires the following additional permission(s) to function properly:\n\n$desc\n\nPlease note, if you do not grant all the required permissions some features will not work."
                )
                setPositiveButton("Grant", PermissionRequestClickListener(missingPermissions, this@SettingsFragment))
                setNegativeButton("No Thanks", PermissionDialogListener(2, missingPermissions))
                create().also { it.show() }
            }
        }

        /**
         * An empty set gives false; map checks every permission before any looks for a true
         * result.
         */
        fun shouldShowRationaleForAny(permissions: LinkedHashSet<String>) : Boolean {
            // True when one of the permissions was refused before without "don't ask again".
            with(permissions.map { shouldShowRequestPermissionRationale(it) }){
                return this.any { it }
            }
        }
        /**
         * Collects problems in a fixed order: no front camera, motion detection with a secure
         * keyguard, threshold out of range, latch time out of range. The cached error entry is
         * shown when there is at least one problem and removed otherwise.
         */
        fun updateConfigErrors() {
            val settingsErrors = ArrayList<String>()
            val km = requireContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

            if (!PermissionHelper.hasFrontCamera(requireContext())) {
                settingsErrors.add("● Your device does not have a Front facing camera, please select which camera to use")
            }
            // The default is cast to Boolean, so PreferenceDefaults must hold a Boolean for this
            // key or the cast throws.
            if(getPrefs().getBoolean("motion_detect", PreferenceDefaults.getDefault("motion_detect") as Boolean) && km.isKeyguardSecure) {
                settingsErrors.add("● Your device has a secured keyguard, Motion Detection can only unlock the screen if it has no screen lock enabled\n  Resolution: Set screen lock to None under Settings > Security > Screen Lock")
            }

            // The threshold must parse to a value from 1 to 50 inclusive: "0" or "51" adds the
            // error, while "25" adds none, and a null string adds it too. A non-numeric string
            // makes toInt throw NumberFormatException, so the stored value has to stay numeric.
            IntRange(1, 50).also { range -> getPrefs().getString("motion_threshold", PreferenceDefaults.getDefault("motion_threshold") as String?)?.let { num -> if(num.toInt() !in range) settingsErrors.add("● Invalid Threshold configuration, please update your settings") } ?: settingsErrors.add("● Invalid Threshold configuration, please update your settings") }
            // The latch time must be from 10 to 5000 inclusive, e.g. "5" or "6000" adds the error;
            // null and parsing behave as for the threshold.
            IntRange(10, 5000).also { range -> getPrefs().getString("motion_threshold_ms", PreferenceDefaults.getDefault("motion_threshold_ms") as String?)?.let { num -> if(num.toInt() !in range) settingsErrors.add("● Invalid Latch Time configuration, please update your settings") } ?: settingsErrors.add("● Invalid Latch Time configuration, please update your settings") }

            if(settingsErrors.isNotEmpty()) {
                with(errorPreference) {
                    // Both lookups use the error count as the quantity, and the summary also gets
                    // it as a format argument, e.g. 2 errors pick the plural forms with "2" filled
                    // in.
                    this.title = resources.getQuantityString(R.plurals.pref_error_title, settingsErrors.size)
                    this.summary = resources.getQuantityString(R.plurals.pref_error_summary, settingsErrors.size, settingsErrors.size)
                    // The listener is replaced on each refresh, so the dialog shows the current
                    // list of errors.
                    this.setOnPreferenceClickListener(DialogSettingsErrorClickListener(this@SettingsFragment, 10, settingsErrors))
                    preferenceScreen.addPreference(this)
                }
            } else {
                preferenceScreen.removePreference(errorPreference)
            }
        }

        private fun openAppInfoPage(){
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${requireActivity().packageName}")).also {
                startActivity(it)
            }
        }

        /**
         * Called from onResume, on every preference change and from the permission launchers; it
         * starts nothing itself and only shows or hides entries and sets enabled states, summaries
         * and icons.
         */
        fun updatePermissionPreferences() {
            val missingPermissions = missingPermissions()
            with(grantMissingPermissionsPreference) {
                if(missingPermissions.isNotEmpty()){
                    preferenceScreen.addPreference(this)
                } else if (!preferenceScreen.removePreference(this)) {
                    Timber.e("Did not find grantMissingPermissionsPreference on preferenceScreen, nothing to remove")
                }
            }

            // Order matters: the notification pass below can set the same switches again, and
            // because it runs later its state wins.
            updatePermissionSwitch("motion_detect", Manifest.permission.CAMERA)
            updatePermissionSwitch("camera_stream", Manifest.permission.CAMERA)

            // Only with CAMERA granted, so that it does not undo the camera warning above.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                updatePermissionSwitch("motion_detect", Manifest.permission.POST_NOTIFICATIONS)
                updatePermissionSwitch("camera_stream", Manifest.permission.POST_NOTIFICATIONS)
            }

            findPreference<Preference>("background_access")?.also {
                // Shows a check mark once the app is exempt, and the launch icon while a tap would
                // open a settings screen.
                if(isBatteryOptimizationDisabled()){
                    it.summary = it.context.getString(R.string.ignore_battery_optimizations_title_ok)
                    it.setIcon(R.drawable.ic_baseline_checked_24)
                } else {
                    it.summary = it.context.getString(R.string.ignore_battery_optimizations_title_permission)
                    it.setIcon(R.drawable.ic_baseline_launch_24)
                }
            }

            findPreference<SwitchPreferenceCompat>("start_on_boot")?.also {
                // Uses the same three conditions under which missingPermissions adds the overlay
                // action, so the launch icon and the grant entry appear together.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && it.isChecked && !Settings.canDrawOverlays(requireContext())){
                    it.setIcon(R.drawable.ic_baseline_launch_24)
                } else {
                    it.icon = null
                }
            }
        }
        /**
         * With the permission granted, the switch is enabled only if the device has a front
         * camera, whatever its checked state. Without it, the launch icon is shown and only an
         * unchecked switch stays enabled, e.g. motion_detect checked with CAMERA denied gives a
         * disabled switch with the launch icon.
         */
        private fun updatePermissionSwitch(prefKey: String, permission: String){
            findPreference<SwitchPreferenceCompat>(prefKey)?.run {
                // If permission is granted
                if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                    this.icon = null
                    val requiredFeature = PermissionHelper.hasFrontCamera(requireContext())

                    this.isEnabled = requiredFeature
                    // If permission is not granted
                } else {
                    this.icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_baseline_launch_24, null)
                    this.isEnabled = !this.isChecked
                }
            }
        }
    }

    companion object {
        /**
         * Display text for the two runtime permissions; there is no entry for the overlay settings
         * action that missingPermissions can also return.
         */
        @JvmField
        val PERMISSION_DESCRIPTIONS = mapOf(
            Manifest.permission.CAMERA to "Access to Camera",
            Manifest.permission.POST_NOTIFICATIONS to "Send Notifications"
        )
    }
}
