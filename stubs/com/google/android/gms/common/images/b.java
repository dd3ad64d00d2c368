// Stand-in for an obfuscated Google Play services type, which no registry serves: only the type, so fields of it compile.
package com.google.android.gms.common.images;

/** Type only; has no members. */
public class b {
}
