package com.oblatec.core.manager.log;

/**
 * How much the log engine prints: everything, or nothing.
 */
public enum LogLevel {
    /**
     * Declaration order fixes ordinal() and values(); keep FULL first.
     */
    FULL,
    NONE
}
