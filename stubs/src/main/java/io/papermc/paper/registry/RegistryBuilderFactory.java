// Stand-in for Paper's io.papermc.paper.registry.RegistryBuilderFactory: not the real Paper API.
package io.papermc.paper.registry;

public interface RegistryBuilderFactory<T, B extends RegistryBuilder<T>> {
    /** A builder with nothing set yet. */
    B empty();
}
