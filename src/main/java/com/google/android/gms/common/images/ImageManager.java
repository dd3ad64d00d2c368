/*
 * Declares fields only, with no methods: two static fields shared by every instance and eight
 * per-instance fields.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.pa;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager
{
    static final Object lock = new Object();
    static HashSet pendingUris = new HashSet();
    
    Context context;
    
    Handler handler;
    
    ExecutorService executor;
    
    b callbacks;
    
    pa diskCache;
    
    /**
     * Raw Map types fix no key or value types, so reads need casts.
     */
    Map requestMap;
    
    Map receiverMap;
    
    Map bitmapMap;
}
