package unnamed

/** A named marker object, compared by identity. */
class Symbol(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
