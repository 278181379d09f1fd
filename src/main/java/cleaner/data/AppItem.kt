/*
 * Serializable record of an app's display name, package name, optional icon and open flag.
 */
package cleaner.data

import android.graphics.drawable.Drawable
import java.io.Serializable

data class AppItem(
        var name: String,
        var pkgName: String = "",
        var icon: Drawable?,
        var isOpen: Boolean = false
) : Serializable
