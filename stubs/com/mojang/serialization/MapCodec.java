// Stand-in for DataFixerUpper's MapCodec (com.mojang.serialization.MapCodec): a type only, nothing encodes blocks here.
package com.mojang.serialization;

public class MapCodec<A> {
}
