/*
 * Creates bean values: createDefinition evaluates the parameters lambda, passes the resulting
 * scope to the binding from getScope and casts the result, turning any failure into a
 * DefinitionException.
 */
package unnamed

/**
 * Bean Definition
 */
interface BeanDefinition<out T> {

    fun <T> createInstance(parameters: () -> ProviderScope): BeanInstance<T>

    fun release()

    fun getScope(): Binding<T>

    fun <T> createDefinition(parameters: () -> ProviderScope): T {
        try {
            val scope = parameters()
            return getScope().definition(scope) as Any as T
        } catch (e: Throwable) {
            // Stops at the first sun.reflect frame, keeping only the frames above it.
            val errorStack = e.stackTrace
                    .takeWhile { !it.className.contains("sun.reflect") } // limit the output to user's code
                    .joinToString("\n\t\t")
            throw DefinitionException(
                    "Can't create definition for '${this.getScope()}' due to error :\n\t\t${e.message}\n\t\t$errorStack")
        }
    }
}
