/*
 * Empty generic abstract base type with no members or behavior of its own.
 */
package app.quick.security.base;

public abstract class BaseHolder<T> {
}
