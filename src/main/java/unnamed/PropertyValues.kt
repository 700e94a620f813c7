package unnamed

/** Values as PropertyStore keeps them: a property read from java.util.Properties is never null. */
object PropertyValues {
    fun wrap(value: Any?): Any = value ?: ""
}
