package com.mibenex.image.photo.super_.editor.view;

import android.supporte.v4.g.u;

/**
 * Adds no members of its own to u.f.
 */
public interface PageIndicator extends u.f {
}
