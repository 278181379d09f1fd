/*
 * Declares the contract a view uses to hand out an AutoDispose converter.
 */
package app.feed.base;

import com.uber.autodispose.AutoDisposeConverter;

public interface AutoDisposeProvider{
    <X> AutoDisposeConverter<X> bindAutoDispose();
}
