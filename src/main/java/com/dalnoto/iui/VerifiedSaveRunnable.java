/*
 * Runs on the UI thread after the bucket check has answered: it hides the loading indicator and
 * saves with create() or edite() according to the callback's flag.
 */
package com.dalnoto.iui;

class VerifiedSaveRunnable implements Runnable {
    final BucketInfoCallback owner;

    VerifiedSaveRunnable(BucketInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.hideLoading();
        if (owner.iscreated) {
            owner.activity.create();
        } else {
            owner.activity.edite();
        }
    }
}
