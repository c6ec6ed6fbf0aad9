/*
 * Subclasses the AndroidX FileProvider with no added behavior, giving the app its own provider
 * class.
 */
package com.quataren.xiangtu.fileprovider;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
