// Stand-in for an obfuscated Google Play services type, which no registry serves: only the type, so fields of it compile.
package com.google.android.gms.internal;

/** Type only; has no members. */
public class pa {
}
