// Stand-in for the Bukkit API: hands each event to the registered listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private record Handler(Listener listener, Method method) {
	}

	private final List<Handler> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
				handlers.add(new Handler(listener, method));
	}

	/**
	 * Handler exceptions propagate here, while Bukkit logs them and goes on.
	 */
	public void callEvent(Object event) throws ReflectiveOperationException {
		for (Handler handler : handlers)
			if (handler.method().getParameterTypes()[0].isInstance(event))
				handler.method().invoke(handler.listener(), event);
	}
}
