package app.feed.base;

import com.uber.autodispose.I1I;

/**
 * Implemented by views so streams can be bound through bindAutoDispose.
 */
public interface AutoDisposeProvider{
    <X> I1I<X> bindAutoDispose();
}
