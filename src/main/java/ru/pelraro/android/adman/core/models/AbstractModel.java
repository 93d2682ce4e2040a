package ru.pelraro.android.adman.core.models;

/**
 * Абстрактная модель объектов, обработка которых реализована в Adman.
 */
public abstract class AbstractModel {
}
