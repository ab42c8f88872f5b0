/*
 * A FileProvider subclass with no added behaviour.
 */
package com.lanralor.apps.wallpapers.Utils;

import androidx.core.content.FileProvider;

public class AndroWallFileProvider extends FileProvider {
}
