package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

/** Stand-in for Fabric API's client networking: a receiver for each payload id. */
public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> receivers = new HashMap<>();

    public interface Context { class_310 client(); }
    public interface PlayPayloadHandler<T extends class_8710> { void receive(T payload, Context context); }

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        receivers.put(id.id(), handler);
    }

    /** Decodes a packet arriving on a channel with that id's codec and hands it to that id's receiver. */
    @SuppressWarnings("unchecked")
    public static void deliver(class_2960 channel, class_9129 buf) {
        class_8710 payload = PayloadTypeRegistry.playS2C().codecs.get(channel).decode(buf);
        ((PlayPayloadHandler<class_8710>) receivers.get(channel)).receive(payload, class_310::method_1551);
    }
}
