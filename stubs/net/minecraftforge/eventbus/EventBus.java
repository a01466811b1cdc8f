package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Stand-in for the loader's EventBus, written from the mod's calls: listeners in registration order. */
public final class EventBus implements IEventBus {
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getDeclaredMethods()) {
            // Unlike Forge's bus, nothing here checks that the method takes exactly one Event
            // parameter.
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == statics) {
                method.setAccessible(true);
                Type parameter = method.getGenericParameterTypes()[0];
                Type generic = parameter instanceof ParameterizedType p ? p.getActualTypeArguments()[0] : null;
                listeners.add(new Listener(method.getParameterTypes()[0], generic, method, statics ? null : target));
            }
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            // Cancellation stops every later listener here, while Forge skips only the listeners
            // not set to receive canceled events.
            if (event.isCanceled()) {
                break;
            }
            if (listener.type.isInstance(event) && (listener.generic == null
                    || event instanceof GenericEvent<?> g && g.getGenericType().equals(listener.generic))) {
                listener.invoke(event);
            }
        }
        return event.isCanceled();
    }

    private record Listener(Class<?> type, Type generic, Method method, Object target) {
        void invoke(Event event) {
            try {
                method.invoke(target, event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException r) {
                    throw r;
                }
                if (e.getCause() instanceof Error error) {
                    throw error;
                }
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
