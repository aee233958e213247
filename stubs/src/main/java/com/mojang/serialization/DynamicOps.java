// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps: not the real library. The codecs
// of this stand-in work on JSON; an ops converts its own format to and from JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface DynamicOps<T> {
    JsonElement toJson(T input);
    T fromJson(JsonElement json);
}
