/*
 * Subclasses the AndroidX FileProvider without adding members, so it behaves exactly like its
 * parent.
 */
package com.ixlavan.mudown.provider;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
