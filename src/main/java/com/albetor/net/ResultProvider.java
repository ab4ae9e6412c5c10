/*
 * Declares one callback that receives a task's result; DialogTask implements it.
 */
package com.albetor.net;

public interface ResultProvider<Result> {
    void doStuffWithResult(Result result);
}
