package xxx.data

import java.io.Serializable

/**
 * 微信路径信息
 * @param type 所属类型
 * @param filePath 文件路径或者文件夹路径
 */
data class WechatPathInfo(
    var type:Int,
    var filePath:String
) : Serializable
