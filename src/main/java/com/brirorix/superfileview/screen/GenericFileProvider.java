/*
 * Adds nothing to FileProvider, so it serves content URIs exactly as the library class does.
 */
package com.brirorix.superfileview.screen;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
