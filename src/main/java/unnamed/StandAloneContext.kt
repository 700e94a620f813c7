/*
 * Keeps one shared KoinInstance: the first start call creates it, and every start call, under a
 * lock, adds its modules to that same instance and returns it; reading koin before any start
 * throws IllegalStateException.
 */
package unnamed

object StandAloneContext {
    private var instance: KoinInstance? = null

    val koin: KoinInstance
        get() = instance ?: error("StandAloneContext Koin instance is null")

    fun startKoin(vararg modules: ModuleContext.() -> ModuleBuilder): KoinInstance {
        return initKoin(modules.toList())
    }

    fun startKoinList(modules: List<ModuleContext.() -> ModuleBuilder>): KoinInstance {
        return startKoin(*modules.toTypedArray())
    }

    @Synchronized
    private fun initKoin(modules: List<ModuleContext.() -> ModuleBuilder>): KoinInstance {
        if (instance == null) {
            instance = KoinInstance.create()
        }
        instance?.addModules(modules)
        return koin
    }
}
