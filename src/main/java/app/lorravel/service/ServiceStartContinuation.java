/*
 * State object for the suspending YakkService.startYakk. It keeps the label, the last result and
 * saved locals across suspensions. invokeSuspend resumes by calling startYakk again with itself.
 */
package app.lorravel.service;

import continuations.ContinuationBase;

import bk.appz.yakk.YakkService;

public final class ServiceStartContinuation extends ContinuationBase {

    public final YakkService service;

    public int label;

    public Object result;

    public YakkService boundService;

    public long savedTime;

    public ServiceStartContinuation(YakkService service, ContinuationBase completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label before calling startYakk again, while the lower bits still
        // hold the resume point.
        this.label |= Integer.MIN_VALUE;
        return YakkService.startYakk(this.service, this);
    }
}
