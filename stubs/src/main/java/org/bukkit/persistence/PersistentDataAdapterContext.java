// Stand-in for Paper's org.bukkit.persistence.PersistentDataAdapterContext: not the real Paper API.
package org.bukkit.persistence;

/** What a PersistentDataType converts within. */
public interface PersistentDataAdapterContext {}
