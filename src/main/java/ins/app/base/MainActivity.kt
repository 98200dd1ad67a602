/*
 * Runs the app's main screen: it draws edge to edge, colors the system bars, and shows the user
 * name and level held by the UserData view model. A button raises the level. A toolbar-driven
 * navigation drawer routes item picks to onNavigationItemSelected, which renames the user, checks
 * for or downloads and installs an update, or opens the web site. Back presses close an open
 * drawer before finishing. watch appends beacon signal strengths to a list for as long as its
 * calling coroutine runs.
 */
package ins.app.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.WindowManager
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.material.navigation.NavigationView
import ins.app.base.databinding.MainLayoutBinding
import ins.lib.base.ble.HelperBluetooth
import ins.lib.base.logs.HelperLogs
import ins.lib.base.update.HelperUpdate
import java.net.URL

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    // View Binding
    private lateinit var binding: MainLayoutBinding
    /**
     * viewModels() scopes UserData to this activity, so it survives configuration changes and the
     * observers below receive its current values again after recreation.
     */
    private val userData: UserData by viewModels()

    // tmp
    private val list = mutableListOf<Int>()

    override fun onSaveInstanceState(outState: Bundle) {
        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.let{
            it.putString("test", "hello")
        }
        HelperLogs.addLog(this,"test", "onCreate Launched")


        //Define the view binding
        // Inflate the generated binding class, which creates the
        // View hierarchy described in the XML file.

        binding = MainLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // With decor fitting off, content draws behind the system bars, so the insets listener
        // below has to pad the drawer itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)


        // Runs on each insets dispatch. It sets the bar colors and light-colored icons (light
        // appearance off), and pushes the drawer content below the status bar. Returning the
        // insets unconsumed lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val windowInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            WindowCompat.getInsetsController(window, window.decorView).apply {
                isAppearanceLightStatusBars = false
                isAppearanceLightNavigationBars = false
            }
            window.statusBarColor = getColor(R.color.olyntech_background)
            window.navigationBarColor = getColor(R.color.olyntech_background)
            // Update padding for your specific views
            binding.navView.updatePadding(top = windowInsets.top)

            insets
        }


        // LiveData Part

        userData.user.observe(this) { user ->
            // Update the UI, in this case, a TextView.
            binding.headerText.text = user ?: "Pas de user"
        }

        // Each addLevel call bumps the value, so starting from 1 one tap shows "Level: 2".
        userData.level.observe(this) { level ->
            // Update the UI, in this case, a TextView.
            binding.footerText.text = "Level: $level"
        }

        binding.dummyBTN.setOnClickListener {
            userData.addLevel()
        }

        // Drawer part
        setSupportActionBar(binding.toolbar)
        // The toolbar shows only the drawer icon, not the activity title.
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // animation icon menu<-->arrow
        val toggle: ActionBarDrawerToggle = ActionBarDrawerToggle(
            this@MainActivity,
            binding.drawerView,
            binding.toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        // A custom icon replaces the default toggle indicator.
        toggle.setHomeAsUpIndicator(R.drawable.menu_icon)
        binding.drawerView.addDrawerListener(toggle)
        // This click listener replaces the toggle's own navigation handling, so the drawer is
        // opened explicitly here.
        binding.toolbar.setNavigationOnClickListener {
            binding.drawerView.openDrawer(binding.navView)
        }


        // The activity receives drawer item picks, the first item starts checked, and the drawer
        // starts closed.
        binding.navView.setNavigationItemSelectedListener(this)
        binding.navView.setCheckedItem(R.id.nav_1)
        binding.drawerView.closeDrawer(binding.navView)

        // Drawer back press manager
        onBackPressedDispatcher.addCallback(this, true) {
            // Back first closes an open drawer and only finishes the activity once it is closed.
            if (binding.drawerView.isDrawerOpen(binding.navView)) {
                binding.drawerView.closeDrawer(binding.navView)
            } else {
                finish()
            }
        }


    }
    /**
     * Suspends until the beacon flow completes or the calling coroutine is cancelled, appending
     * each beacon's rssi to list as it arrives.
     */
    suspend fun watch() {
        HelperBluetooth.realTimeBeacon(this).collect { beacon ->
            list.add(beacon.rssi)
        }
    }

    /**
     * Every branch falls through to closing the drawer, and returning true marks the picked item
     * as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_1 -> {
                // update option
                userData.setUserName("Sam")
                // The callback receives whether an update is available and an error message
                // string.
                HelperUpdate.searchUpdate(this, URL("https://downloads.example/test_appli/update.json")) { update_available, error_message ->
                    if (update_available) {
                        // Action to do
                        if (error_message != "") {
                            // Error
                        }
                    }
                }

            }
            R.id.nav_2 -> {
                userData.setUserName("Sam2")
                // The callback gives a done flag and the file's uri; installation is attempted
                // only when the download finished and the uri differs from the one parsed from an
                // empty string.
                HelperUpdate.downloadUpdate(this,URL("https://downloads.example/test_appli/update.json")) { download_done, uri ->
                    Log.d("APK",download_done.toString())
                    Log.d("APK",uri.toString())
                    if (download_done) {
                        // Update is available to be installed
                        if(uri != Uri.parse("")) {
                            HelperUpdate.installUpdate(this, uri)
                        }
                    }
                }
                // Download Option
            }
            R.id.nav_3 -> {
                userData.setUserName("Sam3")
            }
            R.id.prof_1 ->{
                userData.setUserName("Sam4")
            }
            R.id.prof_2 -> {
                userData.setUserName("Sam5")
            }
            R.id.prof_3 ->{
                userData.setUserName("Sam6")
            }
            R.id.preferences -> {
                userData.setUserName("Sam7")
            }
            R.id.logs -> {
                userData.setUserName("Sam8")
            }
            R.id.web_site -> {
                // Prefixes the site name from resources with http, and ACTION_VIEW lets the system
                // choose an app to open it.
                val url = "http://${ resources.getString(R.string.web_site) }"
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(i)
            }
        }
        binding.drawerView.closeDrawer(binding.navView)
        return true
    }
}
