/*
 * Map holding a single "name" entry with another fixed label.
 */
package app.fragment

class NameMapB : HashMap<String, String>() {
    init {
        put("name", "省电")
    }
}
