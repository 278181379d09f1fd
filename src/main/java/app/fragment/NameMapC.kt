/*
 * Map holding a single "name" entry with a third fixed label.
 */
package app.fragment

class NameMapC : HashMap<String, String>() {
    init {
        put("name", "手机降温")
    }
}
