/*
 * Serializable holder for a single image string.
 */
package com.lanralor.apps.wallpapers.Model;

import java.io.Serializable;

public class StockImagePkg implements Serializable {
    public String img;

    public StockImagePkg() {
    }
}
