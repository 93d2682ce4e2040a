/*
 * Empty interface that declares no constants or methods.
 */
package ru.pelraro.android.adman.core.enums;

public interface RBCounters {
}
