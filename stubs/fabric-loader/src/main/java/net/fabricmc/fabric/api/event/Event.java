// Stand-in for Fabric API's Event: the listeners in the order they registered.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Event<T> {
	private final List<T> listeners = new ArrayList<>();

	public void register(T listener) {
		listeners.add(listener);
	}

	/**
	 * The game's part: calls every listener when the event happens.
	 */
	public void invoke(Consumer<T> call) {
		listeners.forEach(call);
	}
}
