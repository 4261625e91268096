/*
 * Adds nothing to FileProvider; only its distinct class name sets it apart.
 */
package com.dorrivan.integrate.update;

import android.support.v4.content.FileProvider;

public class DybUpdateFileProvider extends FileProvider {
}
