/* Plain stand-in of the sign-in service: MobSDK's com.mob.OperationCallback (not served), the answer to an SDK call. */
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable t);
}
