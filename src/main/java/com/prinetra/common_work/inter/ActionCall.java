package com.prinetra.common_work.inter;

/**
 * One-argument callback; the argument depends on the caller (e.g. the saved file's path).
 */
public interface ActionCall {
    void invoke(Object o);
}
