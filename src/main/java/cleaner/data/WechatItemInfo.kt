/*
 * Describes one file row with its size, selection, visibility, index and level.
 */
package cleaner.data

class WechatItemInfo {

    var file: CompatFile? = null

    var size = 0L

    val name: String? get() = file?.getName()

    var selected = false

    var visible = true

    var index = 0

    var level = 0

}
