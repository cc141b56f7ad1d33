/*
 * Carries a free-form label that toString returns unchanged; the tests show it arriving as the
 * saved crashNode value.
 */
package com.valronor.ex;

/**
 * Names where an exception arose, e.g. the thread of an uncaught exception or the caller's place.
 */
public class ExNode {
    private final String node;

    public ExNode(String node) {
        this.node = node;
    }

    @Override
    public String toString() {
        return node;
    }
}
