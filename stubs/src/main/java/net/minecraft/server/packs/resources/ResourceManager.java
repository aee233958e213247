// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager: not the real class.
// The files of the folder data packs <datapacks>/<pack>/data/<ns>/<path>, located as <ns>:<path>;
// packs are read in name order, a later pack's file replacing an earlier one's.
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public final class ResourceManager {
    private final SortedMap<ResourceLocation, Resource> resources = new TreeMap<>();

    public ResourceManager(Path datapacks) {
        if (!Files.isDirectory(datapacks)) return;
        try (Stream<Path> packs = Files.list(datapacks)) {
            // Unlike Minecraft, which also loads zipped packs and the built-in vanilla pack and
            // orders packs by the world's enabled list, this stub reads only pack folders that
            // have a data subfolder, sorted by path, and needs no pack.mcmeta.
            for (Path data : packs.map(p -> p.resolve("data")).filter(Files::isDirectory).sorted().toList()) {
                try (Stream<Path> files = Files.walk(data)) {
                    files.filter(Files::isRegularFile).map(data::relativize).filter(rel -> rel.getNameCount() > 1).forEach(rel -> {
                        String path = rel.subpath(1, rel.getNameCount()).toString().replace(File.separatorChar, '/');
                        ResourceLocation location = ResourceLocation.tryParse(rel.getName(0) + ":" + path);
                        if (location != null) resources.put(location, new Resource(data.resolve(rel)));
                    });
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The sorted resources under <ns>:<folder>/ that pass the filter. */
    public Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter) {
        SortedMap<ResourceLocation, Resource> found = new TreeMap<>();
        resources.forEach((location, resource) -> {
            if (location.getPath().startsWith(folder + "/") && filter.test(location)) found.put(location, resource);
        });
        return found;
    }

    public Optional<Resource> getResource(ResourceLocation location) { return Optional.ofNullable(resources.get(location)); }
}
