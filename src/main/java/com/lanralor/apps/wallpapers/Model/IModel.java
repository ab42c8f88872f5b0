/*
 * Empty generic marker interface that the model classes implement.
 */
package com.lanralor.apps.wallpapers.Model;

public interface IModel<T> {
}
