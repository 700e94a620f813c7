/*
 * Stand-in for Koin 1.0's ModuleDefinition: the definitions a module adds, and the container it is
 * loaded into (used by the creators for their own lookups).
 */
package org.koin.dsl.context;

import java.util.ArrayList;

import org.koin.core.KoinContext;
import org.koin.core.definition.BeanDefinition;

public class ModuleDefinition {

    private final ArrayList<BeanDefinition<?>> definitions = new ArrayList<>();
    private final KoinContext koinContext;

    public ModuleDefinition(String path, boolean createOnStart, boolean override, KoinContext koinContext) {
        this.koinContext = koinContext;
    }

    public ArrayList<BeanDefinition<?>> getDefinitions() {
        return definitions;
    }

    public KoinContext getKoinContext() {
        return koinContext;
    }
}
