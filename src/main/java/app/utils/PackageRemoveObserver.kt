/*
 * Receives package data removal callbacks and ignores their result.
 */
package app.utils

import android.content.pm.IPackageDataObserver

class PackageRemoveObserver : IPackageDataObserver.Stub() {
    override fun onRemoveCompleted(packageName: String, succeeded: Boolean) {

    }
}
