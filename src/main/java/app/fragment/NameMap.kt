/*
 * Map holding a single "name" entry set to a fixed label.
 */
package app.fragment

class NameMap : HashMap<String, String>() {
    init {
        put("name", "耗电优化")
    }
}
