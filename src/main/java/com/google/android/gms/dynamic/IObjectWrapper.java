/*
 * Declares a binder interface whose nested Stub hands the interface's descriptor string to its
 * base class.
 */
package com.google.android.gms.dynamic;

import android.os.IInterface;

import com.google.android.gms.internal.common.zzb;

public interface IObjectWrapper extends IInterface {

    class Stub extends zzb implements IObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}
