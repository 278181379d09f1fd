/*
 * Recognizes paths that point into Android/data and turns them into Storage Access Framework tree
 * and document URIs for the external storage provider, then lists a tree's children through the
 * content resolver. isAndroidDataPath is gated on API level R or later through
 * ScopedStorageHelper, pathToUri delegates to buildTreeUri, and listChildDocuments takes a tree
 * URI such as one built there. No state is kept between calls.
 */
package app.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile

/**
 * Android/data特殊目录处理工具类
 */
object AndroidDataUtil {

    /**
     * 判断路径是否为Android/data目录
     */
    fun isAndroidDataPath(path: String): Boolean {
        // Matching ignores case and also accepts the URL-encoded form, so
        // /storage/emulated/0/Android/data/pkg and a content URI string containing Android%2Fdata
        // both count; below API R every path returns false.
        return ScopedStorageHelper.isScopedStorageSupported() && 
               (path.lowercase().contains("/android/data") || 
                path.lowercase() == "/storage/emulated/0/android/data" ||
                path.lowercase().contains("android%2fdata"))
    }

    /**
     * 列出目录下的子文档
     */
    fun listChildDocuments(context: Context, treeUri: Uri?): List<DocumentFile> {
        val contentResolver = context.contentResolver
        val documents = mutableListOf<DocumentFile>()
        
        // Building the children URI or running the query can throw; any exception is printed and
        // becomes a null cursor, so the method returns an empty list instead of failing.
        val cursor: Cursor? = try {
            // 构建子目录URI
            val documentId = DocumentsContract.getDocumentId(treeUri)
            val childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(
                treeUri, documentId
            )
            
            // 查询子文档
            contentResolver.query(
                childrenUri,
                arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID),
                null, null, null
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val childId = cursor.getString(0)
                // Each child ID is joined with the original tree URI, so every returned
                // DocumentFile is addressed through that same tree.
                val childDoc = DocumentFile.fromSingleUri(
                    context,
                    DocumentsContract.buildDocumentUriUsingTree(treeUri, childId)
                )
                if (childDoc != null) {
                    documents.add(childDoc)
                }
            }
            cursor.close()
        }
        
        return documents
    }

    /**
     * 将文件路径转换为Android/data的URI
     */
    fun pathToUri(path: String): Uri {
        return ScopedStorageHelper.buildTreeUri(path)
    }

    /**
     * Android 11+分区存储特殊处理工具
     */
    object ScopedStorageHelper {
        /**
         * Encoded tree root for primary:Android/data, the prefix of every URI built here.
         */
        private const val TREE_URI = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata"

        /**
         * 构建Android/data目录的URI
         */
        fun buildTreeUri(path: String): Uri {
            // 先检查是否已经是正确格式的URI
            if (path.contains("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/")) {
                // A string that already holds a document URI under this tree is parsed and
                // returned unchanged.
                return Uri.parse(path)
            }
            
            // 处理普通路径到URI的转换
            val dataIndex = path.indexOf("/android/data", ignoreCase = true)
            // Only the part after the first /android/data, in any case, is kept and split on
            // slashes; a path without that segment is split whole. Example:
            // /storage/emulated/0/Android/data/com.x/cache gives the segments com.x and cache.
            val standardizedPath = (if (dataIndex >= 0) path.substring(dataIndex + "/android/data".length) else path)
                .split("/")
            
            val builder = StringBuilder(TREE_URI)
            builder.append("/document/primary%3AAndroid%2Fdata")

            // Empty segments from leading, trailing or doubled slashes are dropped, and each
            // remaining one follows an encoded slash, so the example ends in
            // document/primary%3AAndroid%2Fdata%2Fcom.x%2Fcache.
            standardizedPath.filter { it.isNotEmpty() }.forEach {
                builder.append("%2F").append(it)
            }
            
            return Uri.parse(builder.toString())
        }

        /**
         * 检查是否支持分区存储
         */
        fun isScopedStorageSupported(): Boolean {
            // R is API 30, the Android 11 level the class comments refer to.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        }
    }
}
