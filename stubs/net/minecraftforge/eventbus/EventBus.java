// Stand-in for Forge 47.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.IModBusEvent;

/** A bus that calls each registered public @SubscribeEvent method whose parameter takes the posted event. */
public class EventBus implements IEventBus {
    private final boolean modBus;
    private final List<Map.Entry<Object, Method>> listeners = new ArrayList<>();

    public EventBus(boolean modBus) { this.modBus = modBus; }

    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        for (Method m : (statics ? (Class<?>) target : target.getClass()).getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]) != modBus)
                throw new IllegalArgumentException(m + " listens for an event of the other bus");
            listeners.add(Map.entry(target, m));
        }
    }

    public boolean post(Event event) {
        for (Map.Entry<Object, Method> l : listeners) {
            // Listeners run in registration order, while Forge sorts them by priority first.
            if (!l.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                l.getValue().invoke(l.getKey(), event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // This stub always returns false, where Forge returns whether the event was canceled.
        return false;
    }
}
