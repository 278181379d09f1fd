/*
 * Wraps one file that is reached either through java.io.File or through a DocumentFile from a
 * content Uri. Each accessor runs the same test: a non-null path that AndroidDataUtil does not
 * treat as an Android data path uses the File, and everything else uses the DocumentFile.
 * Instances built from a Uri have a null path, so they always take the DocumentFile branch.
 */
package cleaner.data

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import app.utils.AndroidDataUtil
import java.io.File

open class CompatFile {

    val path: String?

    val context: Context?

    private val file: File?

    private val uri: Uri?

    private val documentFile: DocumentFile?

    constructor(path: String?, context: Context) {
        this.context = context
        this.path = path
        file = File(path)
        // A null path makes this `!!`, or the File constructor just above, throw, so the path
        // constructor needs a non-null path.
        if (AndroidDataUtil.isAndroidDataPath(path!!)) {
            uri = AndroidDataUtil.pathToUri(path)
            documentFile = DocumentFile.fromSingleUri(context, uri!!)
        } else {
            documentFile = null
            uri = null
        }
    }

    constructor(uri: Uri?, context: Context) {
        // the context is not kept for uri-based files
        this.context = null
        this.uri = uri
        path = null
        file = null
        // requireNotNull throws IllegalArgumentException for a null uri before any DocumentFile is
        // built.
        documentFile = DocumentFile.fromSingleUri(context, requireNotNull(uri))
    }

    fun exists(): Boolean = if (path != null && !AndroidDataUtil.isAndroidDataPath(path)) file!!.exists() else documentFile!!.exists()

    fun listChildren(context: Context): Array<CompatFile>? {
        // Returns null both for an empty directory and after a caught exception, never an empty
        // array, so callers cannot tell the two cases apart.
        return if (path != null && !AndroidDataUtil.isAndroidDataPath(path)) try {

            val files = file!!.listFiles()
            if (files.isNullOrEmpty()) {
                null
            } else {
                // Each child is rebuilt from its path, so it runs the Android-data check again on
                // its own.
                files.map { CompatFile(it.path, context) }.toTypedArray()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            null
        } else {
            // On this branch uri is non-null only when the instance has a data path or was built
            // from a Uri.
            val array = AndroidDataUtil.listChildDocuments(context, uri)
            if (array.isNullOrEmpty()) {
                null
            } else {
                // Children are built from document Uris, so they have null path and null context.
                array.map { CompatFile(it.uri, context) }.toTypedArray()
            }
        }
    }

    fun isDirectory(): Boolean = if (path != null &&
            !AndroidDataUtil.isAndroidDataPath(path))
        File(path).isDirectory else documentFile!!.isDirectory

    /**
     * Gives an absolute filesystem path for File-backed instances and a Uri string otherwise, so
     * the result cannot always be opened as a File.
     */
    fun getFullPath(): String = if (path != null && !AndroidDataUtil.isAndroidDataPath(path)) file!!.absolutePath else documentFile!!.uri.toString()
    fun lastModified() = if (path != null &&
            !AndroidDataUtil.isAndroidDataPath(path)) file!!.lastModified() else documentFile!!.lastModified()

    fun length() = if (path != null &&
            !AndroidDataUtil.isAndroidDataPath(path)) file!!.length() else documentFile!!.length()

    fun getName(): String? = if (path != null &&
            !AndroidDataUtil.isAndroidDataPath(path)) file!!.name else documentFile!!.name

    fun delete() {
        if (path != null &&
                !AndroidDataUtil.isAndroidDataPath(path)) {
            file!!.delete()
        } else {
            documentFile!!.delete()
        }
    }

    override fun toString(): String {
        return "YoYoCompatFile(path=$path, file=$file, context=$context, filePathUri=$uri, documentFile=$documentFile)"
    }


}
