/*
 * Marker interface with no methods for objects held in ListenerGroup slots.
 */
package app.registry;

public interface Listener {
}
