/*
 * Stand-in for Koin 1.0's definition Kind: Single (created once) or Factory (created each time).
 */
package org.koin.core.definition;

public enum Kind {
    Single,
    Factory
}
