/*
 * Stand-in for Koin 1.0's InstanceRegistry: definitions registered per class; a Single is created
 * once and kept, a Factory is created on every lookup. Lookup is by class, with the request's
 * parameters handed to the creator.
 */
package org.koin.core.instance;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import kotlin.reflect.KClass;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;

public class InstanceRegistry {

    private final Map<KClass<?>, BeanDefinition<?>> definitions = new HashMap<>();
    private final Map<KClass<?>, Object> singles = new HashMap<>();

    public synchronized void declare(Collection<? extends BeanDefinition<?>> beans) {
        for (BeanDefinition<?> bean : beans) {
            definitions.put(bean.getPrimaryType(), bean);
            singles.remove(bean.getPrimaryType());
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T resolve(InstanceRequest request) {
        KClass<?> clazz = request.getClazz();
        BeanDefinition<?> bean = definitions.get(clazz);
        if (bean == null) {
            throw new IllegalStateException("No definition found for " + clazz);
        }
        if (bean.getKind() == Kind.Single && singles.containsKey(clazz)) {
            return (T) singles.get(clazz);
        }
        Object instance = bean.getDefinition().invoke(request.getParameters().invoke());
        if (bean.getKind() == Kind.Single) {
            singles.put(clazz, instance);
        }
        return (T) instance;
    }
}
