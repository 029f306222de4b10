package base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

/**
 * The app's activities with an action bar; each listens to its fragment back stack.
 */
abstract class BaseActivity : AppCompatActivity(), FragmentManager.OnBackStackChangedListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    /** The up arrow that a screen turns on leaves that screen. */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /** The screens look up views that their layouts hold. */
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!
}
