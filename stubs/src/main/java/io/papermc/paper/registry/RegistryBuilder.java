// Stand-in for Paper's io.papermc.paper.registry.RegistryBuilder: not the real Paper API.
package io.papermc.paper.registry;

/** Collects the values of a registry entry of type T. */
public interface RegistryBuilder<T> {
}
