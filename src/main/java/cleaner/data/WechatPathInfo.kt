/*
 * Pairs a file path with an integer type, with value equality and Java serialization.
 */
package cleaner.data

import java.io.Serializable

data class WechatPathInfo(var type: Int, var filePath: String) : Serializable
